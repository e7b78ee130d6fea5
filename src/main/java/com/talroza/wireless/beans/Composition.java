/*
 * Holds one essay the user submitted, with its title, status, submit time, text and the teacher's
 * correction advice. It implements Parcelable so it can travel in an Intent, writing and reading
 * its six fields in one fixed order.
 */
package com.talroza.wireless.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 我提交的作文及老师的批改
 */
public class Composition implements Parcelable {

	private int id;
	private CompositionTitle title;
	private String status; // "1"为已批改
	private String submitTime;
	private String content;
	private String adviceContent; // 批改意见

	public Composition() {
	}

	/**
	 * Reads the fields in writeToParcel's order.
	 */
	Composition(Parcel in) {
		id = in.readInt();
		// The title goes through writeParcelable, so reading it needs a class loader that can find
		// CompositionTitle's CREATOR; a null title is written as null and comes back as null.
		title = in.readParcelable(CompositionTitle.class.getClassLoader());
		status = in.readString();
		submitTime = in.readString();
		content = in.readString();
		adviceContent = in.readString();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public CompositionTitle getTitle() {
		return title;
	}

	public void setTitle(CompositionTitle title) {
		this.title = title;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSubmitTime() {
		return submitTime;
	}

	public void setSubmitTime(String submitTime) {
		this.submitTime = submitTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAdviceContent() {
		return adviceContent;
	}

	public void setAdviceContent(String adviceContent) {
		this.adviceContent = adviceContent;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A new field must be added here and in the Parcel constructor at the same position, or
		// every later field is read from the wrong place.
		dest.writeInt(id);
		dest.writeParcelable(title, flags);
		dest.writeString(status);
		dest.writeString(submitTime);
		dest.writeString(content);
		dest.writeString(adviceContent);
	}

	public static final Creator<Composition> CREATOR = new Creator<Composition>() {

		@Override
		public Composition createFromParcel(Parcel source) {
			return new Composition(source);
		}

		@Override
		public Composition[] newArray(int size) {
			return new Composition[size];
		}
	};
}
