/*
 * Holds one student's evaluation of a teacher: the student's id, alias and icon, an evaluation
 * time as a long, the evaluation text, and the total score kept as a string rather than a number.
 * It is Serializable, so it can go into an Intent extra or Bundle.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;

/**
 * 学生对老师的评价
 */
public class EvaluationInfo implements Serializable {

	private int userId;
	private String alias;
	private String icon;
	private long evaluateTime;
	private String evaluationContent;
	private String totalStudentScore;

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setEvaluateTime(long evaluateTime) {
		this.evaluateTime = evaluateTime;
	}

	public void setEvaluationContent(String evaluationContent) {
		this.evaluationContent = evaluationContent;
	}

	public void setTotalStudentScore(String totalStudentScore) {
		this.totalStudentScore = totalStudentScore;
	}
}
