package com.talroza.wireless.views;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

/**
 * Parcel creator for CustomViewPager.SavedState. The given class loader is passed on so the state
 * is rebuilt with it.
 */
final class CustomViewPagerSavedStateCreator implements ParcelableCompatCreatorCallbacks {
    CustomViewPagerSavedStateCreator() {
    }

    public Object createFromParcel(Parcel parcel, ClassLoader loader) {
        return this.createSavedState(parcel, loader);
    }

    public Object[] newArray(int size) {
        return this.newSavedStateArray(size);
    }

    public CustomViewPager.SavedState createSavedState(Parcel parcel, ClassLoader loader) {
        return new CustomViewPager.SavedState(parcel, loader);
    }

    /**
     * Returns an array of nulls for Parcelable array unmarshalling.
     */
    public CustomViewPager.SavedState[] newSavedStateArray(int size) {
        return new CustomViewPager.SavedState[size];
    }
}
