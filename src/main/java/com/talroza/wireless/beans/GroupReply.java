/*
 * A post reply: the shared content fields plus a reference to its topic.
 */
package com.talroza.wireless.beans;

/**
 * 帖子回复
 */
public class GroupReply extends GroupContentBaseBean {
    private static final long serialVersionUID = 1L;
    public GroupTopic topic;
}
