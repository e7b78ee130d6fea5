/*
 * SAX handler that builds a list of ProvinceModel objects from province, city and district
 * elements. startElement creates a fresh model for the element that opens, and endElement adds
 * that model to its parent's list. Because of this, a district is only kept if it closes while its
 * city is current, and a city only if it closes inside its province. The results build up in
 * provinces and are read through getDataList once parsing ends.
 */
package com.talroza.wireless.provincecity;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析省市区数据
 */
public class XmlParserHandler extends DefaultHandler {

	/**
	 * 存储所有的解析对象
	 */
	private List<ProvinceModel> provinces = new ArrayList<ProvinceModel>();

    public List<ProvinceModel> getDataList(){
    	return provinces;
    }
    
    public XmlParserHandler(){
    	
    }
    
    @Override
	public void startDocument() {

	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Names are read from attribute index 0 by position, not by attribute name. Districts also
		// take index 1 as the zip code, so the attribute order in the XML matters.
		if (qName.equals("province")) {
			currentProvince = new ProvinceModel();
			currentProvince.setName(attributes.getValue(0));
			currentProvince.setCityList(new ArrayList<CityModel>());
		} else if (qName.equals("city")) {
			currentCity = new CityModel();
			currentCity.setName(attributes.getValue(0));
			currentCity.setDistrictList(new ArrayList<DistrictModel>());
		} else if (qName.equals("district")) {
			currentDistrict = new DistrictModel();
			currentDistrict.setName(attributes.getValue(0));
			currentDistrict.setZipcode(attributes.getValue(1));
		}
	}
	/**
	 * These hold the most recently started element of each level. They are the shared state
	 * between startElement, which replaces them, and endElement, which attaches them.
	 */
	ProvinceModel currentProvince = new ProvinceModel();
	CityModel currentCity = new CityModel();
	DistrictModel currentDistrict = new DistrictModel();
	
	@Override
	public void endElement(String uri, String localName, String qName) {
		if (qName.equals("district")) {
			currentCity.getDistrictList().add(currentDistrict);
		} else if (qName.equals("city")) {
			currentProvince.getCityList().add(currentCity);
		} else if (qName.equals("province")) {
			// A province is added only when its end tag arrives, after all its cities were
			// attached.
			provinces.add(currentProvince);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
	}
}
