/*
 * Describes an institution: id, logo, name, place and description, a teacher count, and lists of
 * its subject categories and teachers. It is Serializable so it can be passed whole. Serializing
 * it also writes both lists, which works only if their elements are Serializable too; SubjectInfo
 * is.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 机构
 */
public class OrganizationInfo implements Serializable {

	private int id;
	private String logo;
	private String name;
	private String place;
	private String description;
	/**
	 * teacherCount is stored apart from teachers, so nothing keeps it equal to teachers.size().
	 */
	private int teacherCount;
	/**
	 * Both list getters return the stored reference, so a caller's changes show up in this object;
	 * either list is null until set.
	 */
	private List<SubjectInfo> categorys;
	private List<User> teachers;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getTeacherCount() {
		return teacherCount;
	}

	public void setTeacherCount(int teacherCount) {
		this.teacherCount = teacherCount;
	}

	public List<SubjectInfo> getCategorys() {
		return categorys;
	}

	public void setCategorys(List<SubjectInfo> categorys) {
		this.categorys = categorys;
	}

	public List<User> getTeachers() {
		return teachers;
	}

	public void setTeachers(List<User> teachers) {
		this.teachers = teachers;
	}
}
