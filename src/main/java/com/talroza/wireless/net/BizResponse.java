package com.talroza.wireless.net;

import org.json.JSONObject;

/**
 * 接口返回: the parsed JSON answer. The server marks success with "success" (true or "true"),
 * and on failure gives "messages" and an error "code" (200: 需要重新登录).
 */
public class BizResponse {
    private JSONObject mRawResponse;

    public BizResponse(JSONObject rawResponse, ApiProperty property) {
        mRawResponse = rawResponse;
    }

    public JSONObject getRawResponse() {
        return mRawResponse;
    }

    public boolean isSuccess() {
        return mRawResponse.optBoolean("success", false);
    }

    /**
     * The error this answer carries when isSuccess is false.
     */
    HttpErrorBean getError() {
        return new HttpErrorBean(mRawResponse.optInt("code", HttpErrorBean.ERROR_SERVER),
                mRawResponse.optString("messages", "请求失败"));
    }
}
