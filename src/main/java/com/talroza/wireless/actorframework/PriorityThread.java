package com.talroza.wireless.actorframework;

import android.os.Process;

/**
 * A pool thread that runs at its factory's priority (an android.os.Process thread priority).
 */
class PriorityThread extends Thread {
	final PriorityThreadFactory factory;

	PriorityThread(PriorityThreadFactory factory, Runnable runnable, String name) {
		super(runnable, name);
		this.factory = factory;
	}

	@Override
	public void run() {
		Process.setThreadPriority(factory.priority);
		super.run();
	}
}
