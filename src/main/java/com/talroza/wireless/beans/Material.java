/*
 * Holds the media of a question or plan item: an audio URL, an image URL and an optional nested
 * Content with the text. Parcelable is written by hand, so writeToParcel and the Parcel
 * constructor must keep the same order: two strings, a presence flag, then the three Content
 * strings only when the flag is 1.
 */
package com.talroza.wireless.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 题目或学习计划内容的材料：音频、图片和文字
 */
public class Material implements Parcelable {

	public String audioUrl;
	public String imageUrl;
	public Content content;

	/**
	 * 材料的文字：标题、正文，以及拼词题的答案（以 _BKZ_ 分隔）
	 */
	public static class Content {
		public String title;
		public String content;
		public String answers;
	}

	public Material() {
	}

	/**
	 * Order as in writeToParcel; content is preceded by a 1 when present.
	 */
	Material(Parcel in) {
		audioUrl = in.readString();
		imageUrl = in.readString();
		// A 0 flag leaves content null; reading the three strings anyway would consume the data of
		// whatever follows in the Parcel.
		if (in.readInt() == 1) {
			content = new Content();
			content.title = in.readString();
			content.content = in.readString();
			content.answers = in.readString();
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(audioUrl);
		dest.writeString(imageUrl);
		// The flag lets a null content come back as null rather than as an empty Content.
		dest.writeInt(content != null ? 1 : 0);
		if (content != null) {
			dest.writeString(content.title);
			dest.writeString(content.content);
			dest.writeString(content.answers);
		}
	}

	/**
	 * Parcel finds this static CREATOR to rebuild a Material, as PlanItemTab does through
	 * readParcelable.
	 */
	public static final Creator<Material> CREATOR = new Creator<Material>() {

		@Override
		public Material createFromParcel(Parcel source) {
			return new Material(source);
		}

		@Override
		public Material[] newArray(int size) {
			return new Material[size];
		}
	};
}
