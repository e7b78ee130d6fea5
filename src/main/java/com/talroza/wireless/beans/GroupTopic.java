/*
 * A group post; topicGroupName starts as "英语四级" until replaced.
 */
package com.talroza.wireless.beans;

/**
 * 小组帖子
 */
public class GroupTopic extends GroupContentBaseBean {
    private static final long serialVersionUID = 1L;
    public int topicGroupId;
    public String topicGroupName = "英语四级";
}
