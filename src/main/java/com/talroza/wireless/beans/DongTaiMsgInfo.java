/*
 * Carries one activity message from a circle: the comment's own id, text, pictures, time and
 * author, plus the item it replies to with that item's id, type, title, content and user. There is
 * no logic beyond private fields with getters and setters. It is Serializable, so the picture list
 * travels with the object when it is stored or passed as a whole.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class DongTaiMsgInfo implements Serializable{

    private int circleId;// 圈子ID
    private String circleName;// 圈子名称
    private String content;// 内容
    /**
     * Kept as a string, unlike the int ids beside it; callers must not assume it is numeric.
     */
    private String forumId;
    private String huanxinId;
    private int id;// 评论ID
    /**
     * Plain string entries; the list is not created here, so it stays null until setPics is
     * called.
     */
    private ArrayList<String> pics;
    private String referContent;// 回复的内容
    private int referId;// 回复的ID
    private String referTitle;// 回复的题目
    /**
     * An int code; this class fixes no meaning for its values and does not check them.
     */
    private int referType;// 回复对象的类型
    private String referUserIcon;// 回复人ICON
    private int referUserId;// 回复的用户
    private String referUserName;// 回复的用户
    private long subTime;// 评论时间
    private String title;// 标题
    private String userIcon; //用户头像
    private int userId;// 评论的用户
    private String userName;// 评论的用户
    /**
     * An int code with no range check here; it is stored exactly as set.
     */
    private int userRole;// 用户角色
	public int getCircleId() {
		return circleId;
	}
	public String getCircleName() {
		return circleName;
	}
	public String getContent() {
		return content;
	}
	public String getForumId() {
		return forumId;
	}
	public String getHuanxinId() {
		return huanxinId;
	}
	public int getId() {
		return id;
	}
	public ArrayList<String> getPics() {
		return pics;
	}
	public String getReferContent() {
		return referContent;
	}
	public int getReferId() {
		return referId;
	}
	public String getReferTitle() {
		return referTitle;
	}
	public int getReferType() {
		return referType;
	}
	public String getReferUserIcon() {
		return referUserIcon;
	}
	public int getReferUserId() {
		return referUserId;
	}
	public String getReferUserName() {
		return referUserName;
	}
	public long getSubTime() {
        return subTime;
    }
	
    public String getTitle() {
		return title;
	}
	public String getUserIcon() {
		return userIcon;
	}
	public int getUserId() {
		return userId;
	}
	public String getUserName() {
		return userName;
	}
	public int getUserRole() {
		return userRole;
	}
	public void setCircleId(int circleId) {
		this.circleId = circleId;
	}
	public void setCircleName(String circleName) {
		this.circleName = circleName;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setForumId(String forumId) {
		this.forumId = forumId;
	}
	public void setHuanxinId(String huanxinId) {
		this.huanxinId = huanxinId;
	}
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * Stores the given ArrayList reference, so later changes to that list show through this
	 * object.
	 */
	public void setPics(ArrayList<String> pics) {
		this.pics = pics;
	}
	public void setReferContent(String referContent) {
		this.referContent = referContent;
	}
	public void setReferId(int referId) {
		this.referId = referId;
	}
	public void setReferTitle(String referTitle) {
		this.referTitle = referTitle;
	}
	public void setReferType(int referType) {
		// Accepts any int; nothing here ties referType to which refer fields are filled.
		this.referType = referType;
	}
	public void setReferUserIcon(String referUserIcon) {
		this.referUserIcon = referUserIcon;
	}
	public void setReferUserId(int referUserId) {
		this.referUserId = referUserId;
	}
	public void setReferUserName(String referUserName) {
		this.referUserName = referUserName;
	}
	public void setSubTime(long subTime) {
        this.subTime = subTime;
    }
	
    public void setTitle(String title) {
		this.title = title;
	}
	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setUserRole(int userRole) {
		this.userRole = userRole;
	}

    
	
    
    
    
}
