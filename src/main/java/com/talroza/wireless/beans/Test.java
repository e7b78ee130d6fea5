/*
 * A practice set made of an id and a list of QuizItem entries, and Parcelable so it can be passed
 * between Android components.
 */
package com.talroza.wireless.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 专项练习（一套题）
 */
public class Test implements Parcelable {

	public int id;
	/**
	 * Starts empty, so readTypedList in the Parcel constructor has a list to append into; the
	 * field is public and can be replaced.
	 */
	public ArrayList<QuizItem> items = new ArrayList<QuizItem>();

	public Test() {
	}

	/**
	 * Reads the id and then the list through QuizItem.CREATOR, in writeToParcel's order.
	 */
	Test(Parcel in) {
		id = in.readInt();
		in.readTypedList(items, QuizItem.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeTypedList(items);
	}

	public static final Creator<Test> CREATOR = new Creator<Test>() {

		@Override
		public Test createFromParcel(Parcel source) {
			return new Test(source);
		}

		@Override
		public Test[] newArray(int size) {
			return new Test[size];
		}
	};
}
