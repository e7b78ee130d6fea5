/*
 * Topic group entry with public id, name, description and count fields.
 */
package com.talroza.wireless.beans;

public class ForumTopicGroup extends BaseBean {

	public int id;
	public String name;
	public String description;
	public int count;

}
