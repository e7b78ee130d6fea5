/*
 * Holds one class: an id, a name, a student count and the students as User objects. The count is
 * its own field and is not derived from the list, so it can differ from students.size(), and
 * students stays null until set. Serializing a non-empty list needs User to be Serializable as
 * well.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 班级
 */
public class ClassInfo implements Serializable {

	private int id;
	private String name;
	private int countStudent;
	private List<User> students;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCountStudent() {
		return countStudent;
	}

	public void setCountStudent(int countStudent) {
		this.countStudent = countStudent;
	}

	public List<User> getStudents() {
		return students;
	}

	public void setStudents(List<User> students) {
		this.students = students;
	}
}
