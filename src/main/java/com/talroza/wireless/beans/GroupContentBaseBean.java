/*
 * Shared post and reply fields; BaseBean is not Serializable, so its success, msg and content come
 * back unset after deserialization.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;

public class GroupContentBaseBean extends BaseBean implements Serializable{
	private static final long serialVersionUID = -5247943486082844663L;
	public int id;
	public User author; // 发帖或者回复的作者
	/**
	 * Hides BaseBean's content; getContent() still returns the inherited String, not this field.
	 */
	public ForumContent content; // 帖子内容
	public String strLastReplyTime; // 帖子最后回复时间
	public int likeCount = -1; // 点赞的总人数 -1表示没有点过赞
	public int replyCount = -1; // 帖子总回复数
    public boolean ismyself; // 是否自己帖或者自己回复
    public boolean ismaster; // 是否教练帖或者教练回复
}
