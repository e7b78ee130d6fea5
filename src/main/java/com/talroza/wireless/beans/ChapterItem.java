package com.talroza.wireless.beans;

import android.os.Parcel;

/**
 * 试卷中章的标题页，和题一起排在题目列表里（uiType 为 TYPE_CHAPTER）
 */
public class ChapterItem extends QuizItem {

	public String title;
	public String desc;

	public ChapterItem() {
		super();
	}

	/**
	 * Reads QuizItem's fields first, then title and desc, as writeToParcel writes them.
	 */
	ChapterItem(Parcel in) {
		super(in);
		title = in.readString();
		desc = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(title);
		dest.writeString(desc);
	}

	/**
	 * Its own CREATOR, so a parcelled chapter comes back as a ChapterItem and not a QuizItem.
	 */
	public static final Creator<ChapterItem> CREATOR = new Creator<ChapterItem>() {

		@Override
		public ChapterItem createFromParcel(Parcel source) {
			return new ChapterItem(source);
		}

		@Override
		public ChapterItem[] newArray(int size) {
			return new ChapterItem[size];
		}
	};
}
