/*
 * Represents one entry inside a plan item, with its label, description, icon, attachment, share
 * text, tabs and a viewType that picks among the four TYPE constants. It is Parcelable:
 * writeToParcel and the Parcel constructor move id, index, label, description, sharedMsg,
 * attachment, icon, viewType and the tab list, in that order. The tabs go through PlanItemTab's
 * CREATOR.
 */
package com.talroza.wireless.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PlanItemClass implements Parcelable{

	private int id;
	private String label;
	private String description;
	public String icon;// 显示图标的地址
	private boolean hasAttachment = false;// 是否有附件 true为有，false为没有
	private String attachment;// 附件内容
	public String sharedMsg;//分享的消息用
	public int index; //打开计划Item时的位置索引
	/**
	 * 和PlanItem相关的属性
	 */
	private PlanItem planItem;
	private ArrayList<PlanItemTab> tabs = new ArrayList<PlanItemTab>();

	/**
	 * The field default of 0 means a new object counts as TYPE_WORD until viewType is set.
	 */
	public int viewType;//默认为0
	public final static int TYPE_WORD = 0;
	public final static int TYPE_RICHTEXT = 1;
	public final static int TYPE_QUIZ = 2;
	public final static int TYPE_PUZZLE = 3;
	
	public PlanItemClass() {
		super();
		tabs = new ArrayList<>();
	}
	
	PlanItemClass(Parcel src) {
		// this() supplies an empty tabs list, which readTypedList needs so it can fill that list
		// in place.
		this();
		// The reads follow writeToParcel's order exactly; any mismatch would put values into the
		// wrong fields.
		id = src.readInt();
		index = src.readInt();
		label = src.readString();
		description = src.readString();
		sharedMsg = src.readString();
		attachment = src.readString();
		icon = src.readString();
		viewType = src.readInt();
		src.readTypedList(tabs, PlanItemTab.CREATOR);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}	

	public String getAttachment() {
		return attachment;
	}

	public String getDescription() {
		return description;
	}

	public int getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	public PlanItem getPlanItem() {
		return planItem;
	}

	public ArrayList<PlanItemTab> getTabs() {
		return tabs;
	}

	public boolean isHasAttachment() {
		return hasAttachment;
	}

	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setHasAttachment(boolean hasAttachment) {
		this.hasAttachment = hasAttachment;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setPlanItem(PlanItem planItem) {
		this.planItem = planItem;
	}

	/**
	 * Replaces the list reference; writeToParcel later writes whatever list is held here, so it
	 * must not be null then.
	 */
	public void setTabs(ArrayList<PlanItemTab> tabs) {
		this.tabs = tabs;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeInt(index);
		dest.writeString(label);
		dest.writeString(description);
		dest.writeString(sharedMsg);
		dest.writeString(attachment);
		dest.writeString(icon);
		dest.writeInt(viewType);
		dest.writeTypedList(tabs);
	}
	
	public static final Creator<PlanItemClass> CREATOR = new PlanItemClassCreator();
}
