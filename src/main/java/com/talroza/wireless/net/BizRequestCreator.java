package com.talroza.wireless.net;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a BizRequest from a parcel. Only the parameters travel (see writeToParcel), so the
 * receiver must call setApi again before sending.
 */
class BizRequestCreator implements Parcelable.Creator<BizRequest> {

    @Override
    public BizRequest createFromParcel(Parcel source) {
        BizRequest request = new BizRequest();
        source.readMap(request.params, BizRequest.class.getClassLoader());
        return request;
    }

    @Override
    public BizRequest[] newArray(int size) {
        return new BizRequest[size];
    }
}
