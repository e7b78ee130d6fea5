/*
 * Serializable record of one homework item, used as the element type of the homework lists in
 * ClassTaskInfo and CourseHomeworkByDayInfo. It carries identity and display fields, completion
 * and difficulty ints, a custom category link and a group of examTest fields for simulated exams.
 * All of them are set and read through getters and setters with no checks.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;

/**
 * 我的听课里面作业布局 对应服务端的实体类
 */
public class CourseHomework implements Serializable{
	
	private int id; //  作业id
	private int type;	//	作业类型
	private String title;	//	 作业名称
	private String h5url;	//	 h5url
	/**
	 * Held as a plain int; this class defines none of the codes it may take.
	 */
	private int didStatus;	//	 作业完成状态
	private boolean doValid;
	private int wdegree; 		// 作业难度
	private int wpart; 		// 作业部分难度
	private int categoryIdCustom; 	//自由规划，关联的分类ID
	/**
	 * Unlike id, this id is held as a String, so comparing it with numeric ids needs a conversion.
	 */
	private String examTestId; 	//	模拟的试卷id
	private boolean analogExam; 	//是否模拟题
	/**
	 * The after and before URLs are two separate strings; nothing here chooses between them.
	 */
	private String examTestUrlAfter; 	//	模拟题的url
	private String examTestUrlBefore; 	//	模拟题的url
	private String examTestQuestions; 	//	模拟题的题目
	
	/**
	 * These three carry no comments. courseHomeworkCount is a String, so it must be parsed before
	 * any arithmetic, and deadLine is text rather than a time value.
	 */
	private String courseName;
	private String deadLine;
	private String courseHomeworkCount;
	
	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getH5url() {
		return h5url;
	}
	public void setH5url(String h5url) {
		this.h5url = h5url;
	}
	public int getDidStatus() {
		return didStatus;
	}
	public void setDidStatus(int didStatus) {
		this.didStatus = didStatus;
	}
	public boolean isDoValid() {
		return doValid;
	}
	public void setDoValid(boolean doValid) {
		this.doValid = doValid;
	}
	public int getWdegree() {
		return wdegree;
	}
	public void setWdegree(int wdegree) {
		this.wdegree = wdegree;
	}
	public int getWpart() {
		return wpart;
	}
	public void setWpart(int wpart) {
		this.wpart = wpart;
	}
	public int getCategoryIdCustom() {
		return categoryIdCustom;
	}
	public void setCategoryIdCustom(int categoryIdCustom) {
		this.categoryIdCustom = categoryIdCustom;
	}
	public String getExamTestId() {
		return examTestId;
	}
	public void setExamTestId(String examTestId) {
		this.examTestId = examTestId;
	}
	public String getExamTestUrlAfter() {
		return examTestUrlAfter;
	}
	public void setExamTestUrlAfter(String examTestUrlAfter) {
		this.examTestUrlAfter = examTestUrlAfter;
	}
	public String getExamTestUrlBefore() {
		return examTestUrlBefore;
	}
	public void setExamTestUrlBefore(String examTestUrlBefore) {
		this.examTestUrlBefore = examTestUrlBefore;
	}
	public String getExamTestQuestions() {
		return examTestQuestions;
	}
	public void setExamTestQuestions(String examTestQuestions) {
		this.examTestQuestions = examTestQuestions;
	}
	/**
	 * The boolean getter uses the is prefix, so bean tools expose the property as analogExam.
	 */
	public boolean isAnalogExam() {
		return analogExam;
	}
	public void setAnalogExam(boolean analogExam) {
		this.analogExam = analogExam;
	}
	public String getCourseName() {
		return courseName;
	}
	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
	public String getDeadLine() {
		return deadLine;
	}
	public void setDeadLine(String deadLine) {
		this.deadLine = deadLine;
	}
	public String getCourseHomeworkCount() {
		return courseHomeworkCount;
	}
	public void setCourseHomeworkCount(String courseHomeworkCount) {
		this.courseHomeworkCount = courseHomeworkCount;
	}
	
}
