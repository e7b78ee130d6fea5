/*
 * Ignores successful responses and, on failure, shows the network_exception string as a short
 * toast; the failure message itself is not shown.
 */
package com.talroza.wireless.utils;

import android.content.Context;
import android.widget.Toast;

import com.talroza.wireless.R;

final class ToastFailureListener extends OnHttpLoadListener {
	final Context context;

	ToastFailureListener(Context context) {
		this.context = context;
	}

	@Override
	public void onSuccess(String json) {

	}

	@Override
	public void onFailure(String msg) {
		Toast.makeText(context, R.string.network_exception, Toast.LENGTH_SHORT).show();
	}
}
