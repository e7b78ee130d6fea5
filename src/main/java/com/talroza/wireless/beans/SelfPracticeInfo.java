/*
 * Bundles a user's self-practice summary: ability value, share of users beaten, study streak,
 * question and word counts, the previous, current and next degree, today's ability ranking and two
 * page addresses. It has no logic beyond getters and setters. Because it is Serializable, each
 * nested Degree is serialised with it, and the ranking entries must be serialisable too for that
 * to succeed.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;
import java.util.List;

public class SelfPracticeInfo implements Serializable{

	private int ability;//用户能力值
	/**
	 * Kept as a string; no arithmetic is done on it here.
	 */
	private String beatPercent;//击败的用户比例
	/**
	 * Also a string rather than a number, so callers must parse it before comparing or adding
	 * days.
	 */
	private String continuousStudyDays;//连续学习天数
	private Degree degree;//当前考级
	private int didQuestionCount;//做过的题目数量
	private int masteredWordsCount;//单词掌握数
	/**
	 * The three Degree fields are separate objects; nothing here checks that previous, current and
	 * next are in order or are filled.
	 */
	private Degree nextDegree;//下一级考级
	private Degree prevDegree;//上一级考级
	private List<RankingInfo> ranksToday;// 今日能力值排名
	private String urlAbilityRank;//能力排行
	private String urlDailyExercise;//每日一练
	
	public int getAbility() {
		return ability;
	}
	public String getBeatPercent() {
		return beatPercent;
	}
	public String getContinuousStudyDays() {
		return continuousStudyDays;
	}
	public Degree getDegree() {
		return degree;
	}
	public int getDidQuestionCount() {
		return didQuestionCount;
	}
	public int getMasteredWordsCount() {
		return masteredWordsCount;
	}
	public Degree getNextDegree() {
		return nextDegree;
	}
	public Degree getPrevDegree() {
		return prevDegree;
	}
	public List<RankingInfo> getRanksToday() {
		return ranksToday;
	}
	public String getUrlAbilityRank() {
		return urlAbilityRank;
	}
	public String getUrlDailyExercise() {
		return urlDailyExercise;
	}
	public void setAbility(int ability) {
		this.ability = ability;
	}
	public void setBeatPercent(String beatPercent) {
		this.beatPercent = beatPercent;
	}
	public void setContinuousStudyDays(String continuousStudyDays) {
		this.continuousStudyDays = continuousStudyDays;
	}
	public void setDegree(Degree degree) {
		this.degree = degree;
	}
	public void setDidQuestionCount(int didQuestionCount) {
		this.didQuestionCount = didQuestionCount;
	}
	public void setMasteredWordsCount(int masteredWordsCount) {
		this.masteredWordsCount = masteredWordsCount;
	}
	public void setNextDegree(Degree nextDegree) {
		this.nextDegree = nextDegree;
	}
	public void setPrevDegree(Degree prevDegree) {
		this.prevDegree = prevDegree;
	}
	/**
	 * Stores the list reference as passed, not a copy.
	 */
	public void setRanksToday(List<RankingInfo> ranksToday) {
		this.ranksToday = ranksToday;
	}
	public void setUrlAbilityRank(String urlAbilityRank) {
		this.urlAbilityRank = urlAbilityRank;
	}
	public void setUrlDailyExercise(String urlDailyExercise) {
		this.urlDailyExercise = urlDailyExercise;
	}
	
}
