/*
 * Rebuilds PlanItemClass objects from a Parcel via its package-private constructor, and allocates
 * typed arrays of the asked size.
 */
package com.talroza.wireless.beans;

import android.os.Parcel;
import android.os.Parcelable;

final class PlanItemClassCreator implements Parcelable.Creator<PlanItemClass> {
	@Override
	public PlanItemClass createFromParcel(Parcel source) {
		return new PlanItemClass(source);
	}
	@Override
	public PlanItemClass[] newArray(int size) {
		return new PlanItemClass[size];
	}
}
