/*
 * Request to the forum api at "reply/info", sending the given id as "topicid".
 */
package com.talroza.wireless.requests;

import com.talroza.wireless.net.BizRequest;

/**
 * 获取某个回复的子回复列表
 */
public class GetReplySubRepliesRequest extends BizRequest {

    public GetReplySubRepliesRequest(long topicId) {
        setApi("forum","reply/info");
        addParam("topicid", topicId);
    }

}
