/*
 * Describes one course section and covers both playback and offline download. For playback it
 * keeps the video or live URL, start time, countdown, watch status and timeline. For download it
 * keeps a downloading flag, a file size and progress. It is Serializable, and its id carries
 * xUtils DbUtils annotations, so the same object can be passed between screens and saved as a
 * table row.
 */
package com.talroza.wireless.beans;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;

import java.io.Serializable;
import java.util.List;

/**
 * 课程章节（一节课）；缓存的视频以它存在 cache_video.db 中
 */
public class SectionInfo implements Serializable {

	@Id
	@NoAutoIncrement
	private int id;
	/**
	 * courseId is a String while id is an int, so a section refers to its course by text.
	 */
	private String courseId;
	private String title;
	private String video;
	private boolean forFree;
	private String liveUrl;
	private String startTimeStr;
	private long countDown; // 距开课的秒数
	/**
	 * A flag on the section itself, separate from forFree; nothing here ties the two together.
	 */
	private boolean privateClz;
	private String teacherCourseName;
	private int watchStatus;
	private String videoDuration;
	private int questionCount;
	/**
	 * Returned as the same list that was set, so a caller's changes affect this section; it is
	 * null until set.
	 */
	private List<VTimeLine> vtimelines;
	/**
	 * The download fields live on the bean itself, so a saved row also records whether a download
	 * was running and how far it got.
	 */
	private boolean downLoading;
	private long fileSize;
	/**
	 * Nothing here keeps downloadProgress within fileSize, and fileSize may be 0, so a caller
	 * computing a ratio must guard the division.
	 */
	private long downloadProgress;

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public boolean isForFree() {
		return forFree;
	}

	public void setForFree(boolean forFree) {
		this.forFree = forFree;
	}

	public String getLiveUrl() {
		return liveUrl;
	}

	public void setLiveUrl(String liveUrl) {
		this.liveUrl = liveUrl;
	}

	public String getStartTimeStr() {
		return startTimeStr;
	}

	public void setStartTimeStr(String startTimeStr) {
		this.startTimeStr = startTimeStr;
	}

	public long getCountDown() {
		return countDown;
	}

	public void setCountDown(long countDown) {
		this.countDown = countDown;
	}

	public boolean isPrivateClz() {
		return privateClz;
	}

	public void setPrivateClz(boolean privateClz) {
		this.privateClz = privateClz;
	}

	public String getTeacherCourseName() {
		return teacherCourseName;
	}

	public void setTeacherCourseName(String teacherCourseName) {
		this.teacherCourseName = teacherCourseName;
	}

	public int getWatchStatus() {
		return watchStatus;
	}

	public void setWatchStatus(int watchStatus) {
		this.watchStatus = watchStatus;
	}

	public String getVideoDuration() {
		return videoDuration;
	}

	public void setVideoDuration(String videoDuration) {
		this.videoDuration = videoDuration;
	}

	public int getQuestionCount() {
		return questionCount;
	}

	public void setQuestionCount(int questionCount) {
		this.questionCount = questionCount;
	}

	public List<VTimeLine> getVtimelines() {
		return vtimelines;
	}

	public void setVtimelines(List<VTimeLine> vtimelines) {
		this.vtimelines = vtimelines;
	}

	public boolean isDownLoading() {
		return downLoading;
	}

	public void setDownLoading(boolean downLoading) {
		this.downLoading = downLoading;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public long getDownloadProgress() {
		return downloadProgress;
	}

	public void setDownloadProgress(long downloadProgress) {
		this.downloadProgress = downloadProgress;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
