/*
 * Groups a study type's days under one label and category; the day list starts empty, not null.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class PlanType implements Serializable{

	public int id;// 学习类型id
	public String label;// 例子：五级听力
	public ArrayList<PlanTotalDay> planTotalDays = new ArrayList<PlanTotalDay>();
	public CategoryInfo category;
}
