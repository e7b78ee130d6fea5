/*
 * Parameterless request to the forum api at "groups/hot", keeping inherited defaults.
 */
package com.talroza.wireless.requests;

import com.talroza.wireless.net.BizRequest;

/**
 * 获取热门小组
 */
public class GetHotGroupsRequest extends BizRequest {

    public GetHotGroupsRequest() {
        setApi("forum","groups/hot");
    }
}
