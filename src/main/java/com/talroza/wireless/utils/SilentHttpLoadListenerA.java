/*
 * Listener whose success and failure callbacks both do nothing, discarding every response.
 */
package com.talroza.wireless.utils;

final class SilentHttpLoadListenerA extends OnHttpLoadListener {

	@Override
	public void onSuccess(String json) {

	}

	@Override
	public void onFailure(String msg) {

	}
}
