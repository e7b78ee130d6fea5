/*
 * Wraps a single QuizItem so it can be parcelled. writeParcelable stores the quiz's class name, so
 * a ChapterItem or another subclass is rebuilt through its own CREATOR and not as a plain
 * QuizItem.
 */
package com.talroza.wireless.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 预测试章节中的一道题
 */
public class ExaminationQuizWrapper implements Parcelable {

	public QuizItem quiz;

	public ExaminationQuizWrapper() {
	}

	ExaminationQuizWrapper(Parcel in) {
		// A null quiz is written as null and comes back as null.
		quiz = in.readParcelable(QuizItem.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(quiz, flags);
	}

	public static final Creator<ExaminationQuizWrapper> CREATOR = new Creator<ExaminationQuizWrapper>() {

		@Override
		public ExaminationQuizWrapper createFromParcel(Parcel source) {
			return new ExaminationQuizWrapper(source);
		}

		@Override
		public ExaminationQuizWrapper[] newArray(int size) {
			return new ExaminationQuizWrapper[size];
		}
	};
}
