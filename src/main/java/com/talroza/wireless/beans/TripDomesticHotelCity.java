/*
 * Adds a city_code column to the inherited city fields. The DatabaseTable annotation points
 * ORMLite at trip_domestic_hotel_city_view, so queries through this class read from that name.
 */
package com.talroza.wireless.beans;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 国内酒店城市
 */
@DatabaseTable(tableName = "trip_domestic_hotel_city_view")
public class TripDomesticHotelCity extends TripDomesticCity implements
		Serializable {

	private static final long serialVersionUID = 3856492319121459300L;
	
	
	@DatabaseField(columnName="city_code")
   private int cityCode;

	public int getCityCode() {
		return cityCode;
	}

	public void setCityCode(int cityCode) {
		this.cityCode = cityCode;
	}

	 

}
