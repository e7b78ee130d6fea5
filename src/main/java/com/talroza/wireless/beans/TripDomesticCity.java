/*
 * A serializable city record whose six private fields map to snake_case columns through ORMLite
 * DatabaseField annotations, each with a getter and a setter. This class names no table itself.
 * The subclass TripDomesticHotelCity supplies the table name, and ORMLite also picks up annotated
 * fields declared in superclasses.
 */
package com.talroza.wireless.beans;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class TripDomesticCity implements Serializable {
	/**
	 * This fixed value keeps serialized instances readable across builds. Changing it makes
	 * previously serialized objects fail to deserialize.
	 */
	private static final long serialVersionUID = -5967534977605624005L;

	@DatabaseField(columnName="city_id")
	private int cityId;
	@DatabaseField(columnName ="city_name")
	private String cityName;
	@DatabaseField(columnName ="city_pinyin")
	private String cityPinyin;
	@DatabaseField(columnName ="city_synonym")
	private String citySynonym;
	@DatabaseField(columnName ="city_level")
	private int cityLevel;
	@DatabaseField(columnName ="hot")
	private int  hot;
	public int getCityId() {
		return cityId;
	}
	public void setCityId(int cityId) {
		this.cityId = cityId;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public String getCityPinyin() {
		return cityPinyin;
	}
	public void setCityPinyin(String cityPinyin) {
		this.cityPinyin = cityPinyin;
	}
	public String getCitySynonym() {
		return citySynonym;
	}
	public void setCitySynonym(String citySynonym) {
		this.citySynonym = citySynonym;
	}
	public int getCityLevel() {
		return cityLevel;
	}
	public void setCityLevel(int cityLevel) {
		this.cityLevel = cityLevel;
	}
	public int getHot() {
		return hot;
	}
	public void setHot(int hot) {
		this.hot = hot;
	}
	 
	

}
