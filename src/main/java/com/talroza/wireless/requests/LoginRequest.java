package com.talroza.wireless.requests;

import com.talroza.wireless.net.BizRequest;

/**
 * 账号密码登录
 */
public class LoginRequest extends BizRequest {

    public LoginRequest(String username, String password) {
        setApi("login");
        addParam("username", username);
        addParam("password", password);
        // A login is never answered from the cache.
        mEnableCache = false;
    }

    @Override
    protected void setupApiProperty() {
        super.setupApiProperty();
        // Sent as a multipart body, so the password stays out of the address; the entity sets its
        // own Content-Type with the boundary, so the common XML one is dropped.
        mApiProperty.setPost(true);
        mApiProperty.setPostEntity(true);
        mApiProperty.getConnectionHeader().remove("Content-Type");
    }
}
