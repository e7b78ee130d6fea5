/*
 * Describes one study plan stage with its summary, label, category and plan items; the item list
 * starts empty, not null.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class Plan implements Serializable{

	public int id;
	// 考级阶段描述，在学习计划-考级规划阶段页面下的规划描述
	public String summary;
	public String label;
	public ArrayList<PlanItem> planItems = new ArrayList<PlanItem>();// 学习计划中的规划项
	public CategoryInfo category;
	
}
