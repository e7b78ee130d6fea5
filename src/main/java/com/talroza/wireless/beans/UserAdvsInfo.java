/*
 * Holds one promotion shown to a user: a type code, title, picture and URL, plus a handed-in flag,
 * a homework count and three exam-test strings. All of these are set on their own, whatever the
 * type. It is not Serializable.
 */
package com.talroza.wireless.beans;

/**
 * 给用户的推广（课程作业、测试等）
 */
public class UserAdvsInfo {

	private int type; // 2 为课程作业
	private String title;
	private String pic;
	private String url;
	/**
	 * False until setHasHandin(true) is called.
	 */
	private boolean hasHandin;
	/**
	 * A String, so it must be parsed before any arithmetic.
	 */
	private String courseHomeworkCount;
	/**
	 * All three exam-test fields are Strings, including the id, and stay null when not set.
	 */
	private String examTestId;
	private String examTestQuestions;
	private String examTestUrlBefore;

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

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isHasHandin() {
		return hasHandin;
	}

	public void setHasHandin(boolean hasHandin) {
		this.hasHandin = hasHandin;
	}

	public String getCourseHomeworkCount() {
		return courseHomeworkCount;
	}

	public void setCourseHomeworkCount(String courseHomeworkCount) {
		this.courseHomeworkCount = courseHomeworkCount;
	}

	public String getExamTestId() {
		return examTestId;
	}

	public void setExamTestId(String examTestId) {
		this.examTestId = examTestId;
	}

	public String getExamTestQuestions() {
		return examTestQuestions;
	}

	public void setExamTestQuestions(String examTestQuestions) {
		this.examTestQuestions = examTestQuestions;
	}

	public String getExamTestUrlBefore() {
		return examTestUrlBefore;
	}

	public void setExamTestUrlBefore(String examTestUrlBefore) {
		this.examTestUrlBefore = examTestUrlBefore;
	}
}
