/*
 * Holds one day's plan content: an id, a summary and its plan items. It is Parcelable, with the
 * nested items written and read through PlanItem's own CREATOR, and PlanDefinitionCreator rebuilds
 * it on the receiving side.
 */
package com.talroza.wireless.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PlanDefinition implements Parcelable{

	private int id;
	// 考级阶段描述，在学习计划-考级规划阶段页面下的规划描述
	private String summary;
	private ArrayList<PlanItem> planItems = new ArrayList<PlanItem>();// 学习计划中的规划项
	
	public PlanDefinition() {
		super();
		planItems = new ArrayList<>();
	}
	
	PlanDefinition(Parcel src) {
		// Calling this() first makes planItems a fresh empty list, which readTypedList needs
		// because it fills an existing list rather than creating one.
		this();
		// Reads id, summary and items in the same order writeToParcel writes them; a mismatch
		// would scramble the values.
		id = src.readInt();
		summary = src.readString();
		src.readTypedList(planItems, PlanItem.CREATOR);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	public int getId() {
		return id;
	}

	public ArrayList<PlanItem> getPlanItems() {
		return planItems;
	}

	public String getSummary() {
		return summary;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPlanItems(ArrayList<PlanItem> planItems) {
		this.planItems = planItems;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(summary);
		dest.writeTypedList(planItems);
	}

	public static final Creator<PlanDefinition> CREATOR = new PlanDefinitionCreator();
}
