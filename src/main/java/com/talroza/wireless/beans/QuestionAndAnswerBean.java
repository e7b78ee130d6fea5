/*
 * Holds one question or answer entry: its type, text, picture address, response time, waiting text
 * and the teacher involved. The empty constructor lets frameworks create an instance and fill it
 * through the setters. The full constructor builds a complete entry in code.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;

public class QuestionAndAnswerBean implements Serializable{
	private String content;//问题内容
	private String pic;//图片地址
	private long responseTime;//回复时间
	private String type;//类型
	private String waiting;
	private TeacherBean teacher;
	
	public QuestionAndAnswerBean(){
		
	}
	
	/**
	 * The parameter order starts with type and differs from the field order, so callers must pass
	 * arguments by this signature.
	 */
	public QuestionAndAnswerBean(String type, String content, String pic, long responseTime, String waiting, TeacherBean teacher) {
		this.type = type;
		this.content = content;
		this.pic = pic;
		this.responseTime = responseTime;
		this.waiting = waiting;
		this.teacher = teacher;
	}
	
	public String getContent() {
		return content;
	}

	public String getPic() {
		return pic;
	}

	public long getResponseTime() {
		return responseTime;
	}

	public TeacherBean getTeacher() {
		return teacher;
	}

	public String getType() {
		return type;
	}

	public String getWaiting() {
		return waiting;
	}

	
	public void setContent(String content) {
		this.content = content;
	}


	public void setPic(String pic) {
		this.pic = pic;
	}


	public void setResponseTime(long responseTime) {
		this.responseTime = responseTime;
	}


	public void setTeacher(TeacherBean teacher) {
		this.teacher = teacher;
	}


	public void setType(String type) {
		this.type = type;
	}


	public void setWaiting(String waiting) {
		this.waiting = waiting;
	}


}
