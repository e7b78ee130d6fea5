/*
 * Wraps ChooseCategoryDialog.showPanel in a Runnable so it can be posted or scheduled.
 */
package com.talroza.wireless.utils;

class ChooseCategoryDialogShowRunnable implements Runnable {

	final ChooseCategoryDialog dialog;
	
	ChooseCategoryDialogShowRunnable(ChooseCategoryDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void run() {
		dialog.showPanel();
	}
	
}
