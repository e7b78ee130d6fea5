package com.talroza.wireless.choosecity;

/**
 * 城市: its name, its province and the pinyin of its name (for the A-Z index and the search).
 */
public class City {
	private String province;
	private String name;
	private String py;

	public City(String province, String name, String py) {
		this.province = province;
		this.name = name;
		this.py = py;
	}

	public String getProvince() {
		return province;
	}

	public String getName() {
		return name;
	}

	public String getPy() {
		return py;
	}
}
