/*
 * Groups a course serial, name and phone number for an order, all supplied through its only
 * constructor.
 */
package com.talroza.wireless.beans;

public class OrderInfo {

	public String courseSn;
	public String name;
	public String phone;
	
	public OrderInfo(String courseSn, String name, String phone) {
		this.courseSn = courseSn;
		this.name = name;
		this.phone = phone;
	}
}
