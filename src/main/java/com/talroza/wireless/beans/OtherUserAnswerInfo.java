/*
 * Stores one answer entry as a Serializable bean with plain accessors. It holds typed text in
 * userInputAnswer, an audio reference with its duration, a float score, and display data.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;

public class OtherUserAnswerInfo implements Serializable{
	private String userInputAnswer;
	private String audio;
	private float score;
	
	/**
	 * icon and alias are stored beside the User bean and are not read from it, so they can differ
	 * from that user's own data.
	 */
	private String icon;
	private String alias;
	private int audioDuration;
    
	private User user;
	
	public String getUserInputAnswer() {
		return userInputAnswer;
	}
	public void setUserInputAnswer(String userInputAnswer) {
		this.userInputAnswer = userInputAnswer;
	}
	public String getAudio() {
		return audio;
	}
	public void setAudio(String audio) {
		this.audio = audio;
	}
	public float getScore() {
		return score;
	}
	public void setScore(float score) {
		this.score = score;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getAlias() {
		return alias;
	}
	public void setAlias(String alias) {
		this.alias = alias;
	}
	public int getAudioDuration() {
		return audioDuration;
	}
	public void setAudioDuration(int audioDuration) {
		this.audioDuration = audioDuration;
	}
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
	
	
}
