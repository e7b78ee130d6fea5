/*
 * Builds a forum "topics/info" request that posts a topic's content and group id, attaching a file
 * as "filename" when one is given. setupApiProperty, after the base setup, makes it a POST with an
 * entity body and a multipart/form-data Content-Type header. The constructor also keeps content
 * and groupId in fields, which buildTopicXml serializes into a topic document.
 */
package com.talroza.wireless.requests;

import android.util.Xml;

import com.talroza.wireless.net.BizRequest;

import java.io.File;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * 在一个小组中发布话题
 */
public class GroupTopicPostRequest extends BizRequest {

    String xmlText;
    String content;
    long groupId;
    public GroupTopicPostRequest(long groupId,String content,File file) {
        setApi("forum","topics/info");
        addParam("content", content);
        addParam("groupId",groupId);
        //如果有文件就把它加到param中
        if(null != file){
        	addParam("filename",file);
        }
        mEnableCache = false;
        this.content = content;
        this.groupId = groupId;
    }
    
    private String buildTopicXml(){
    	StringWriter writer = new StringWriter();
        XmlSerializer xmlSer = Xml.newSerializer();
        try {
            xmlSer.setOutput(writer);
            xmlSer.startDocument("utf-8",null);//xml头
            
            xmlSer.startTag("", "topic");
            xmlSer.startTag("", "content");
            xmlSer.text(content);
            xmlSer.endTag("", "content");
            
            xmlSer.startTag("", "groupId");
            xmlSer.text(String.valueOf(groupId));
            xmlSer.endTag("", "groupId");
            
            xmlSer.endTag("", "topic");
            
            xmlSer.endDocument();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If serialization throws, the exception is printed and whatever was written so far is
        // returned.
        return writer.toString();
    	
    }
    
    @Override
    protected void setupApiProperty() {
    	super.setupApiProperty();
    	mApiProperty.setPost(true);
    	mApiProperty.setPostEntity(true);
    	mApiProperty.getConnectionHeader().put("Content-Type", "multipart/form-data");
    }
    
}
