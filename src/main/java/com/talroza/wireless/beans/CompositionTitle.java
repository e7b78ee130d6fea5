/*
 * Describes one composition exam question with its category, text, supplement, attachment, prices
 * and coin cost. It is Parcelable so Android can pass it between components, with
 * CompositionTitleCreator rebuilding it from a Parcel.
 */
package com.talroza.wireless.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 作文试题
 */
public class CompositionTitle implements Parcelable{

	public int id;
	public String category;// 考级类型
	public String title;// 题目
	public String appendage;// 附录/补充
	public String attachment;//附件
	public Double amount;//原价
	public Double discountAmount;//折扣价
	public int bitCoin; //金币
	
	public CompositionTitle() {
		super();
	}
	
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them; changing one side without the
	 * other shifts every later value into the wrong field.
	 */
	CompositionTitle(Parcel src) {
		id = src.readInt();
		category = src.readString();
		title = src.readString();
		appendage = src.readString();
		attachment = src.readString();
		amount = src.readDouble();
		discountAmount = src.readDouble();
		bitCoin = src.readInt();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(category);
		dest.writeString(title);
		dest.writeString(appendage);
		dest.writeString(attachment);
		dest.writeDouble(amount);
		dest.writeDouble(discountAmount);
		dest.writeInt(bitCoin);
	}
	
	/**
	 * Android looks up this public static CREATOR field to rebuild instances, and it hands the
	 * work to CompositionTitleCreator.
	 */
	public static final Creator<CompositionTitle> CREATOR = new CompositionTitleCreator();

}
