/*
 * Parameterless request to the forum api at "groups/user", keeping inherited defaults.
 */
package com.talroza.wireless.requests;

import com.talroza.wireless.net.BizRequest;

/**
 * 获取我加入和创建的小组
 */
public class GetMyGroupsRequest extends BizRequest {

    public GetMyGroupsRequest() {
        setApi("forum","groups/user");
    }

}
