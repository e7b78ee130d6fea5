/*
 * Runs WordTestTaskFragment.recordWordStatus with the given refresh flag on its own thread, off
 * the thread that starts it.
 */
package com.talroza.wireless.fragments;

class WordTestTaskThread extends Thread {
	final WordTestTaskFragment fragment;
	final boolean refresh;
	
	WordTestTaskThread(WordTestTaskFragment fragment, boolean refresh) {
		this.fragment = fragment;
		this.refresh = refresh;
	}
	
	@Override
	public void run() {
		fragment.recordWordStatus(refresh);
	}
}
