/*
 * Request to the forum api at "topics/info", sending the topic id as "topicid".
 */
package com.talroza.wireless.requests;

import com.talroza.wireless.net.BizRequest;

/**
 * 获取一个贴子详情和评论列表
 */
public class GetTopicRepliesRequest extends BizRequest {

    public GetTopicRepliesRequest(long topicId) {
        setApi("forum","topics/info");
        addParam("topicid",topicId);
    }
}
