/*
 * Request to the forum "topics/unorlike" api carrying the topic id and option, turned into a PUT
 * by setupApiProperty after it calls the base setup.
 */
package com.talroza.wireless.requests;

import com.talroza.wireless.net.BizRequest;

/**
 * 赞或取消赞贴子
 */
public class LikeTopicRequest extends BizRequest {

    public LikeTopicRequest(long topicId,String option) {
        setApi("forum","topics/unorlike");
        addParam("topicid", topicId);
        addParam("option", option);
    }
    
    @Override
    protected void setupApiProperty() {
    	super.setupApiProperty();
    	mApiProperty.setPut(true);
    }

}
