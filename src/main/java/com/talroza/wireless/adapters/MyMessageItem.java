/*
 * A message row holding sender name, avatar, text and time, with a string dump of all four.
 */
package com.talroza.wireless.adapters;

public class MyMessageItem extends BaseItem{
	public String name;
	public String avata;
	public String message;
	public String time;
	
	@Override
	public String toString(){
		return "name = " + name + "avata = " + avata +"message = " + message + "time = " +time ;
	}

}
