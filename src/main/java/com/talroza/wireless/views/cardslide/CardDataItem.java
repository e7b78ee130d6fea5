/*
 * Holds a word and its meaning as a plain bean with getters and setters.
 */
package com.talroza.wireless.views.cardslide;

public class CardDataItem {
	private String word;
	private String wordmean;
	public String getWord() {
		return word;
	}
	public String getWordmean() {
		return wordmean;
	}
	public void setWord(String word) {
		this.word = word;
	}
	public void setWordmean(String wordmean) {
		this.wordmean = wordmean;
	}
	
}
