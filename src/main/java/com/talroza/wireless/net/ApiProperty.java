package com.talroza.wireless.net;

import java.util.HashMap;
import java.util.Map;

/**
 * 接口请求属性: how HttpHelper sends a BizRequest (GET by default; POST with the parameters in
 * the URL, or as a multipart entity; PUT; or an XML body) and the headers it adds.
 */
public class ApiProperty {
    public boolean m_bPost = false;
    public boolean m_bPut = false;
    public boolean m_postEntity = false;
    public String m_postXml;
    public Map<String, String> m_connHeaders;

    public void setPost(boolean post) {
        m_bPost = post;
    }

    public void setPut(boolean put) {
        m_bPut = put;
    }

    public void setPostEntity(boolean postEntity) {
        m_postEntity = postEntity;
    }

    public String getPostXml() {
        return m_postXml;
    }

    public void setPostXml(String postXml) {
        m_postXml = postXml;
    }

    /**
     * The header map, created empty on first use so callers can put into it.
     */
    public Map<String, String> getConnectionHeader() {
        if (m_connHeaders == null) {
            m_connHeaders = new HashMap<String, String>();
        }
        return m_connHeaders;
    }
}
