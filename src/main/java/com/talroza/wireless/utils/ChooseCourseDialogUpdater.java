/*
 * Runnable that calls ChooseCourseDialog.refresh on the dialog given to its constructor whenever
 * it is run.
 */
package com.talroza.wireless.utils;

class ChooseCourseDialogUpdater implements Runnable {
	final ChooseCourseDialog dialog;

	ChooseCourseDialogUpdater(ChooseCourseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		ChooseCourseDialog.refresh(this.dialog);
	}
}
