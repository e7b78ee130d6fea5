/*
 * Feeds both the response body and the failure text into WordHomePage.parseResponse, so one parser
 * sees either outcome.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.utils.OnHttpLoadListener;

class WordPageLoadListener extends OnHttpLoadListener{

	final WordHomePage page;
	WordPageLoadListener(WordHomePage page){
		this.page = page;
	}
	@Override
	public void onSuccess(String t) {
		page.parseResponse(t);
	}
	@Override
	public void onFailure(String error) {
		page.parseResponse(error);
	}
}
