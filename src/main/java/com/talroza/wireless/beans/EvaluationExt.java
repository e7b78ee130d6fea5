/*
 * Diagnosis figures held in public fields; isValid starts true, while the counts default to 0 and
 * the strings to null.
 */
package com.talroza.wireless.beans;

/**
 * 用户考试诊断的分析数据
 * 
 */
public class EvaluationExt extends BaseBean {

	public boolean isValid = true;
	
	public int count;
	public int predictScore;
	public int wrongCount;
	public int countIndexInCategory;
	public int scoreIndexInCategory;
	public int totalUserCount;

	public String description;
	public String calcDate;

}
