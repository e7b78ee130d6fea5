/*
 * Ignores both success and failure, for requests sent without any handling of their reply.
 */
package com.talroza.wireless.utils;

final class NoOpHttpLoadListener extends OnHttpLoadListener {
	
	@Override
	public void onSuccess(String success) {
	}

	@Override
	public void onFailure(String msg) {
	}

}
