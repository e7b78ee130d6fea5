/*
 * Request for forum topics; groupid is sent only for a positive id, otherwise the request carries
 * no parameters.
 */
package com.talroza.wireless.requests;

import com.talroza.wireless.net.BizRequest;

/**
 * 小组贴子列表
 */
public class GetGroupTopicsRequest extends BizRequest {

    public GetGroupTopicsRequest(long groupId) {
        setApi("forum","topics");
        if(groupId > 0){
        	addParam("groupid",groupId);
        }
    }
}
