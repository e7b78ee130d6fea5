/*
 * Holds one square message: the author, creation time, an optional top image, audio with its
 * duration, message text, quoted text, a picture and a link. Nothing here requires any field, so a
 * message may carry any mix of audio, picture and text. It is not Serializable.
 */
package com.talroza.wireless.beans;

/**
 * 广场消息
 */
public class SquareMessage {

	private int id;
	private User user;
	private long ctime;
	private String topUrl;
	private String audio;
	/**
	 * An int kept apart from the audio URL; this class does not fix its unit.
	 */
	private int audioDuration;
	private String mesage;
	/**
	 * Only the quoted text is kept, not a whole quoted object as in PostReplyInfo.refer.
	 */
	private String referMesage;
	private String pic;
	private String url;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public long getCtime() {
		return ctime;
	}

	public void setCtime(long ctime) {
		this.ctime = ctime;
	}

	public String getTopUrl() {
		return topUrl;
	}

	public void setTopUrl(String topUrl) {
		this.topUrl = topUrl;
	}

	public String getAudio() {
		return audio;
	}

	public void setAudio(String audio) {
		this.audio = audio;
	}

	public int getAudioDuration() {
		return audioDuration;
	}

	public void setAudioDuration(int audioDuration) {
		this.audioDuration = audioDuration;
	}

	public String getMesage() {
		return mesage;
	}

	public void setMesage(String mesage) {
		this.mesage = mesage;
	}

	public String getReferMesage() {
		return referMesage;
	}

	public void setReferMesage(String referMesage) {
		this.referMesage = referMesage;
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
}
