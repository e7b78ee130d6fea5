/*
 * Request to the forum "topics/reply" api that sends reply content and a topic id, with an
 * optional file under "filename". setupApiProperty, after the base setup, makes it a POST with an
 * entity body and a multipart/form-data Content-Type.
 */
package com.talroza.wireless.requests;

import com.talroza.wireless.net.BizRequest;

import java.io.File;

/**
 * 回复某个话题
 */
public class TopicReplyRequest extends BizRequest {

    public TopicReplyRequest(long topicId,String content,File file) {
        setApi("forum","topics/reply");
        
        addParam("content", content);
        addParam("topicId", topicId);
        if(null !=file){
        	addParam("filename", file);
        }
        mEnableCache = false;
        
    }
    
    @Override
    protected void setupApiProperty() {
    	super.setupApiProperty();
    	
    	mApiProperty.setPost(true);
    	mApiProperty.setPostEntity(true);
    	mApiProperty.getConnectionHeader().put("Content-Type", "multipart/form-data");
    }
}
