package com.talroza.wireless.net;

/**
 * Base for pool jobs; records its creation time in milliseconds, and compareTo treats every task
 * as equal.
 */
public abstract class ThreadTask implements Comparable<ThreadTask>, Runnable {

	public Long currentTime;

	public ThreadTask() {
		this.currentTime = System.currentTimeMillis();
	}

	@Override
	public abstract void run();

	@Override
	public int compareTo(ThreadTask another) {
		return 0;
	}

}
