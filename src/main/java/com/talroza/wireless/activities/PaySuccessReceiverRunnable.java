/*
 * A Runnable tied to a StudentsCourses.PaySuccessReceiver whose run method has an empty body, so
 * running it changes nothing.
 */
package com.talroza.wireless.activities;

class PaySuccessReceiverRunnable implements Runnable {
	PaySuccessReceiverRunnable(StudentsCourses.PaySuccessReceiver receiver) {
		this.receiver = receiver;
	}

	final StudentsCourses.PaySuccessReceiver receiver;

	@Override
	public void run() {
	}
}
