/*
 * Chapter of a pre-test that can travel in an Android Parcel. CREATOR rebuilds it through the
 * package-private Parcel constructor, which reads id, index, description, label and the wrappers
 * list in exactly the order writeToParcel writes them.
 */
package com.talroza.wireless.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 预测试章节
 *
 */
public class ExaminationQuizChapter extends BaseBean implements Parcelable {

    public int id;
    public int index;
    public String description;
    public ArrayList<ExaminationQuizWrapper> wrappers = new ArrayList<ExaminationQuizWrapper>();
    /**
     * Not written to the parcel, so it is null in an unparceled copy.
     */
    public Examination exam;
    public String label; // exam章下的小节label

    public ExaminationQuizChapter() {
        wrappers = new ArrayList<ExaminationQuizWrapper>();
    }

	public static final Parcelable.Creator<ExaminationQuizChapter> CREATOR = new Parcelable.Creator<ExaminationQuizChapter>() {
	
		@Override
		public ExaminationQuizChapter createFromParcel(Parcel source) {
			return new ExaminationQuizChapter(source);
		}
		
		@Override
		public ExaminationQuizChapter[] newArray(int size) {
			return new ExaminationQuizChapter[size];
		}
		
	};
	
	ExaminationQuizChapter(Parcel input) {
		// Runs the no-arg constructor first so wrappers is a list that readTypedList can fill.
		this();
		
		id = input.readInt();
		index = input.readInt();
		description = input.readString();
		label = input.readString();
		input.readTypedList(wrappers, ExaminationQuizWrapper.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeInt(this.index);
		dest.writeString(this.description);
		dest.writeString(this.label);
		dest.writeTypedList(this.wrappers);
	}
}
