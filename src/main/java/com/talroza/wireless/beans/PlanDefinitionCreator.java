/*
 * Rebuilds PlanDefinition objects from a Parcel via its package-private constructor, and allocates
 * typed arrays of the asked size.
 */
package com.talroza.wireless.beans;

import android.os.Parcel;
import android.os.Parcelable;

final class PlanDefinitionCreator implements Parcelable.Creator<PlanDefinition> {
	@Override
	public PlanDefinition createFromParcel(Parcel source) {
		return new PlanDefinition(source);
	}
	@Override
	public PlanDefinition[] newArray(int size) {
		return new PlanDefinition[size];
	}
}
