/*
 * Request to the forum api at "topics/byuid", sending the user id as "uid".
 */
package com.talroza.wireless.requests;

import com.talroza.wireless.net.BizRequest;

/**
 * 获取某个用户的小组帖子
 */
public class GetUserTopicsRequest extends BizRequest {

    public GetUserTopicsRequest(long uid) {
        setApi("forum","topics/byuid");
        addParam("uid",uid);
    }
}
