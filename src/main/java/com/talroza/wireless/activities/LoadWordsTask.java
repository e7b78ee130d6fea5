package com.talroza.wireless.activities;

import android.os.AsyncTask;

/**
 * 载入词库: the word data file is read off the main thread, then the list is shown.
 */
class LoadWordsTask extends AsyncTask<Void, Void, Void> {
	final WordListActivity activity;

	LoadWordsTask(WordListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.startLoadingStatus();
	}

	@Override
	protected Void doInBackground(Void... params) {
		activity.loadWordsFromDb();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		activity.stopLoadingStatus();
		activity.refreshWordList();
	}
}
