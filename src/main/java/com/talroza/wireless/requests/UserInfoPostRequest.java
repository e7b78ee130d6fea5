/*
 * Uploads alias, gender and signature text to the "user" "modify" api, plus an optional "filename"
 * file, as a multipart/form-data POST with an entity body set up in setupApiProperty.
 */
package com.talroza.wireless.requests;

import com.talroza.wireless.net.BizRequest;

import java.io.File;

/**
 * 上传个人信息
 */
public class UserInfoPostRequest extends BizRequest {
	String signs;

	public UserInfoPostRequest(String alias, String gender, String signs,
			File file) {
		setApi("user", "modify");
		addParam("alias", alias);
		addParam("gender", gender);
		addParam("signs", signs);
		// 如果有文件就把它加到param中
		if (null != file) {
			addParam("filename", file);
		}
		mEnableCache = false;

	}

	@Override
	protected void setupApiProperty() {
		super.setupApiProperty();

		mApiProperty.setPost(true);
		mApiProperty.setPostEntity(true);
		mApiProperty.getConnectionHeader().put(
				"Content-Type",
				"multipart/form-data");
	}
}
