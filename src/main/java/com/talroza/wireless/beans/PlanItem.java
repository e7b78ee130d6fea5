/*
 * Represents one day of a study plan as an id, a day index and a list of PlanItemClass entries. It
 * is Parcelable so it can be handed between Android components. The list is written with
 * writeTypedList and rebuilt through PlanItemClass.CREATOR.
 */
package com.talroza.wireless.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 学习计划中的一天（一关），由若干构成点组成
 */
public class PlanItem implements Parcelable {

	private int id;
	private int index; // 第几天
	/**
	 * Starts as an empty list, so readTypedList in the Parcel constructor has a list to fill, and
	 * getClazz returns non-null unless setClazz(null) is called.
	 */
	private ArrayList<PlanItemClass> clazz = new ArrayList<PlanItemClass>();

	public PlanItem() {
	}

	/**
	 * Reads id, index and the classes in writeToParcel's order.
	 */
	PlanItem(Parcel in) {
		id = in.readInt();
		index = in.readInt();
		in.readTypedList(clazz, PlanItemClass.CREATOR);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public ArrayList<PlanItemClass> getClazz() {
		return clazz;
	}

	public void setClazz(ArrayList<PlanItemClass> clazz) {
		// Stores the caller's list reference rather than a copy, so later changes to that list
		// change this item.
		this.clazz = clazz;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeInt(index);
		dest.writeTypedList(clazz);
	}

	public static final Creator<PlanItem> CREATOR = new Creator<PlanItem>() {

		@Override
		public PlanItem createFromParcel(Parcel source) {
			return new PlanItem(source);
		}

		@Override
		public PlanItem[] newArray(int size) {
			return new PlanItem[size];
		}
	};
}
