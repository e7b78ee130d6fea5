/*
 * Builds xUtils request parameters that always carry the platform and app version as query
 * parameters, plus the current user's token when one exists.
 */
package com.talroza.wireless.common;

import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.PhoneInfo;
import com.talroza.wireless.utils.UserAccount;
import com.lidroid.xutils.http.RequestParams;

public class MyRequestParams extends RequestParams {

	public MyRequestParams() {
		this.addQueryStringParameter("platform", "android");
		this.addQueryStringParameter("version", PhoneInfo.getAppInfo().versionName);
		User user =  UserAccount.getInstance().getUser();
		// With no user or an empty token, the token parameter is left out rather than sent blank.
		if(user != null){
			if(!StringUtils.isEmpty(user.token)){
				this.addQueryStringParameter("token", user.token);
			}
		}
	}

}
