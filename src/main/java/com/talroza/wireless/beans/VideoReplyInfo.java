/*
 * Holds one reply: its text, pictures, optional voice clip and duration, author, the reply it
 * refers to, reply and like counts, and acceptance flags. Every method reads or writes one field
 * with no checks, so related values stay consistent only if callers keep them so.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoReplyInfo implements Serializable {
    private int id;
    private String content;
    private long subTime;
    private User user;
    /**
     * Points to another VideoReplyInfo, so replies can form a chain; code following refer must
     * stop at null, and serializing a reply writes every reply it reaches.
     */
    private VideoReplyInfo refer;
    private ArrayList<String> pics;
    /**
     * countReply and countReplys are two independent counters; no method here sets one from the
     * other.
     */
    private int countReply;
    private int countReplys;
    /**
     * accept and qaAccepted are separate flags, each changed only by its own setter.
     */
    private boolean accept;
    private boolean qaAccepted;
    private int qaSubmitUserId; //审题的老师
    private String qaId; 
    private String audio; //语音评论
    private int audioDuration; //语音时长
    /**
     * Changing hasAdmire does not alter admireCount, so a like or unlike needs both setters
     * called.
     */
    private int admireCount; //点赞数
    private boolean hasAdmire; //标记赞
    
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public long getSubTime() {
        return subTime;
    }
    public void setSubTime(long subTime) {
        this.subTime = subTime;
    }
    public User getUser() {
        return user;
    }
    public void setUser(User user) {
        this.user = user;
    }
    public VideoReplyInfo getRefer() {
        return refer;
    }
    public void setRefer(VideoReplyInfo refer) {
        this.refer = refer;
    }
    public ArrayList<String> getPics() {
        return pics;
    }
    public void setPics(ArrayList<String> pics) {
        this.pics = pics;
    }
    public int getCountReply() {
        return countReply;
    }
    public void setCountReply(int countReply) {
        this.countReply = countReply;
    }
    public int getCountReplys() {
        return countReplys;
    }
    public void setCountReplys(int countReplys) {
        this.countReplys = countReplys;
    }
    public boolean isAccept() {
        return accept;
    }
    public void setAccept(boolean accept) {
        this.accept = accept;
    }
    public boolean isQaAccepted() {
        return qaAccepted;
    }
    public void setQaAccepted(boolean qaAccepted) {
        this.qaAccepted = qaAccepted;
    }
    public int getQaSubmitUserId() {
        return qaSubmitUserId;
    }
    public void setQaSubmitUserId(int qaSubmitUserId) {
        this.qaSubmitUserId = qaSubmitUserId;
    }
    public String getQaId() {
        return qaId;
    }
    public void setQaId(String qaId) {
        this.qaId = qaId;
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
    public int getAdmireCount() {
        return admireCount;
    }
    public void setAdmireCount(int admireCount) {
        this.admireCount = admireCount;
    }
    public boolean isHasAdmire() {
        return hasAdmire;
    }
    public void setHasAdmire(boolean hasAdmire) {
        this.hasAdmire = hasAdmire;
    }
}
