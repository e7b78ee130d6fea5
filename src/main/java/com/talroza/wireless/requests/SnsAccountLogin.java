/*
 * Login request for the "loginext" api that sends a third-party account's platform, uid, icon,
 * alias and gender as an XML body. The constructor stores the five values before building
 * loginXml, because buildLoginXml reads those fields. setupApiProperty hands the finished string
 * to setPostXml.
 */
package com.talroza.wireless.requests;

import android.util.Xml;

import com.talroza.wireless.net.BizRequest;

import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * 第三方登陆
 */
public class SnsAccountLogin extends BizRequest {
    String platform;
    String uid;
    String icon;
    String alias;
    String gender;
    String loginXml;
    public SnsAccountLogin(String platform,String uid,String icon,String alias,String gender) {
        setApi("loginext");
        mEnableCache = false;
        
        this.platform = platform;
        this.uid = uid;
        this.icon = icon;
        this.alias = alias;
        this.gender = gender;
        loginXml = buildLoginXml();
    }
    
    private String buildLoginXml(){
    	StringWriter writer = new StringWriter();
    	XmlSerializer xmlSer = Xml.newSerializer();
    	try {
    		xmlSer.setOutput(writer);
    		// Declares gb2312 as the document encoding; output goes to a StringWriter of
    		// characters, so this only labels the header.
    		xmlSer.startDocument("gb2312",null);
    		
    		xmlSer.startTag("", "user");
    		xmlSer.startTag("", "uid");
    		xmlSer.text(uid);
    		xmlSer.endTag("", "uid");
    		xmlSer.startTag("", "platform");
    		xmlSer.text(platform);
    		xmlSer.endTag("", "platform");
    		xmlSer.startTag("", "alias");
    		xmlSer.text(alias);
    		xmlSer.endTag("", "alias");
    		xmlSer.startTag("", "icon");
    		xmlSer.text(icon);
    		xmlSer.endTag("", "icon");
    		xmlSer.startTag("", "gender");
    		xmlSer.text(gender);
    		xmlSer.endTag("", "gender");
    		xmlSer.endTag("", "user");
    		
    		xmlSer.endDocument();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
		// On a serializer error, the partial text written so far is returned.
		return writer.toString();
    	
    }
    
    @Override
    protected void setupApiProperty() {
    	super.setupApiProperty();
    	mApiProperty.setPostXml(loginXml);
    }

}
