/*
 * Rebuilds CompositionTitle objects from a Parcel through their package-private constructor, and
 * makes typed arrays of the requested size.
 */
package com.talroza.wireless.beans;

import android.os.Parcel;
import android.os.Parcelable;

final class CompositionTitleCreator implements Parcelable.Creator<CompositionTitle> {
	@Override
	public CompositionTitle createFromParcel(Parcel source) {
		return new CompositionTitle(source);
	}
	@Override
	public CompositionTitle[] newArray(int size) {
		return new CompositionTitle[size];
	}
}
