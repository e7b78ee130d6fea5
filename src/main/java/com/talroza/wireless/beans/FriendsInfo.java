/*
 * Holds the same fields as ExamDiaryInfoBean through getters and setters. It is not Serializable,
 * does not extend BaseBean and has no toString of its own, so printing it shows Object's
 * class-and-hash form.
 */
package com.talroza.wireless.beans;

public class FriendsInfo {
	private int count; //做题数量
	private String lastDyna;//最新动态文案
	private int orderScore;//21.5
	private String score;//:21.5
	private int words;//日记字数
	private User user;//coach信息
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getLastDyna() {
		return lastDyna;
	}
	public void setLastDyna(String lastDyna) {
		this.lastDyna = lastDyna;
	}
	public int getOrderScore() {
		return orderScore;
	}
	public void setOrderScore(int orderScore) {
		this.orderScore = orderScore;
	}
	public int getWords() {
		return words;
	}
	public void setWords(int words) {
		this.words = words;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}

}
