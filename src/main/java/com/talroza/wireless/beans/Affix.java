/*
 * A serializable data holder that gathers one record's counters, scores, grade descriptors,
 * category and ability objects and two lists of text, all set and read through plain getters and
 * setters with no checks or derived values. Nothing ties the fields together: categoryId and
 * category are stored separately, as are the current and next LevelDes. The getters return the
 * stored list and object references themselves, so a caller that changes a returned list changes
 * this object. toString prints only some of the fields, one per line.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;
import java.util.List;

public class Affix implements Serializable{

	/**
	 * Fixed version for Java serialization; changing it makes streams written with the old value
	 * fail to read back with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Serializing an Affix also serializes these referenced objects and the lists, so each must be
	 * Serializable or writeObject throws NotSerializableException.
	 */
	private Ability ability;
	private CategoryInfo category;
	private int count;
	private int countDyna;
	private int countFriend;
	private int countQA;
	private int categoryId;
	private String user;
	private int platform;
	private int score;
	private int words;
	private String lastDyna;
	private String systemRmd;
	private int forecasScore;
	private String credit;
	private LevelDes nextGrade;
	private LevelDes currentGrade;
	private int id;
	private List<String> dynas;
	private List<String> forumDynas;
	private String college;

	
	public String getCollege() {
		return college;
	}

	public void setCollege(String college) {
		this.college = college;
	}

	public List<String> getForumDynas() {
		return forumDynas;
	}

	public void setForumDynas(List<String> forumDynas) {
		this.forumDynas = forumDynas;
	}

	public List<String> getDynas() {
		return dynas;
	}

	public void setDynas(List<String> dynas) {
		this.dynas = dynas;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public int getPlatform() {
		return platform;
	}

	public void setPlatform(int platform) {
		this.platform = platform;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getWords() {
		return words;
	}

	public void setWords(int words) {
		this.words = words;
	}

	public String getLastDyna() {
		return lastDyna;
	}

	public void setLastDyna(String lastDyna) {
		this.lastDyna = lastDyna;
	}

	public String getSystemRmd() {
		return systemRmd;
	}

	public void setSystemRmd(String systemRmd) {
		this.systemRmd = systemRmd;
	}

	public int getForecasScore() {
		return forecasScore;
	}

	public void setForecasScore(int forecasScore) {
		this.forecasScore = forecasScore;
	}

	public LevelDes getCurrentGrade() {
		return currentGrade;
	}

	public void setCurrentGrade(LevelDes currentGrade) {
		this.currentGrade = currentGrade;
	}

	public LevelDes getNextGrade() {
		return nextGrade;
	}

	public void setNextGrade(LevelDes nextGrade) {
		this.nextGrade = nextGrade;
	}

	public CategoryInfo getCategory() {
		return category;
	}

	public void setCategory(CategoryInfo category) {
		this.category = category;
	}

	public Ability getAbility() {
		return ability;
	}

	public void setAbility(Ability ability) {
		this.ability = ability;
	}

	public String getCredit() {
		return credit;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}
	
	public int getCountFriend() {
		return countFriend;
	}

	public void setCountFriend(int countFriend) {
		this.countFriend = countFriend;
	}

	public int getCountDyna() {
		return countDyna;
	}

	public void setCountDyna(int countDyna) {
		this.countDyna = countDyna;
	}

	public int getCountQA() {
		return countQA;
	}

	public void setCountQA(int countQA) {
		this.countQA = countQA;
	}

	/**
	 * Joins id, count, categoryId, user, platform, score, words, lastDyna, systemRmd and
	 * forecasScore with newlines. The objects, lists, countDyna, countFriend, countQA, credit and
	 * college are left out, and null strings print as null.
	 */
	@Override
	public String toString() {
		return "id = " + id + "\n count = " + count + "\n categoryId = " + categoryId + "\n user = " + user + "\n platform = " + platform
				+ "\n score = " + score + "\n words = " + words + "\n lastDyna = " + lastDyna + "\n systemRmd = " + systemRmd + "\n forecasScore = "
				+ forecasScore;
	}

}
