/*
 * Request to the forum "topics/replynd" api with reply content and a topic id, plus an optional
 * file under "filename". setupApiProperty, after the base setup, turns it into a
 * multipart/form-data POST with an entity body.
 */
package com.talroza.wireless.requests;

import com.talroza.wireless.net.BizRequest;

import java.io.File;

/**
 * 回复某个话题
 */
public class ReplySubReplyRequest extends BizRequest {

    public ReplySubReplyRequest(long topicId,String content,File file) {
        setApi("forum","topics/replynd");
        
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
