/*
 * Public-field exam record whose chapters list starts empty rather than null; category and
 * description stay null until assigned.
 */
package com.talroza.wireless.beans;

import java.util.ArrayList;

/**
 * 预测试
 * 
 */
public class Examination extends BaseBean {

	public int id;
	public String description;

	public String label;
	
	public Category category;
	public ArrayList<ExaminationQuizChapter> chapters = new ArrayList<ExaminationQuizChapter>();

}
