/*
 * Request to the forum "groups" api carrying groupId and option, sent as PUT by overriding
 * setupApiProperty after the base setup runs.
 */
package com.talroza.wireless.requests;

import com.talroza.wireless.net.BizRequest;

/**
 * 关注或取消关注 小组
 */
public class FollowGroupRequest extends BizRequest {

    public FollowGroupRequest(long groupId,String option) {
        setApi("forum","groups");
        addParam("groupId", groupId);
        addParam("option",option);
    }
    
    @Override
    protected void setupApiProperty() {
    	super.setupApiProperty();
    	mApiProperty.setPut(true);
    }
}
