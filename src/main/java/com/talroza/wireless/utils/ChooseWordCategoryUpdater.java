/*
 * Runnable that calls ChooseWordCategoryDialog.refresh on the dialog given to its constructor
 * whenever it is run.
 */
package com.talroza.wireless.utils;

class ChooseWordCategoryUpdater implements Runnable {
	final ChooseWordCategoryDialog dialog;

	ChooseWordCategoryUpdater(ChooseWordCategoryDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		ChooseWordCategoryDialog.refresh(dialog);
	}
}
