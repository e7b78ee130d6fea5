/*
 * Holds one ranking entry: a user with an ability value, reward count, tag, link and cc count,
 * each behind a plain getter and setter with no checks. The User is stored as given, so changes
 * made to that User elsewhere show through here, and serializing an entry writes its User too.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;

public class RankingInfo implements Serializable {
    private int ability;
    private User user;
    private String link;
    private int countAward; //奖励数
    private String tag;
    private int cc; //学生打卡数
    
    public int getAbility() {
        return ability;
    }
    public void setAbility(int ability) {
        this.ability = ability;
    }
    public User getUser() {
        return user;
    }
    public void setUser(User user) {
        this.user = user;
    }
    public String getLink() {
        return link;
    }
    public void setLink(String link) {
        this.link = link;
    }
    public int getCountAward() {
        return countAward;
    }
    public void setCountAward(int countAward) {
        this.countAward = countAward;
    }
    public String getTag() {
        return tag;
    }
    public void setTag(String tag) {
        this.tag = tag;
    }
    public int getCc() {
        return cc;
    }
    public void setCc(int cc) {
        this.cc = cc;
    }
    
}
