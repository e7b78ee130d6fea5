/*
 * Request parameters that stamp every xUtils request built from them with the client platform, the
 * app version name and the terminal type as query-string values. The logged-in user's token is
 * added only when a user exists and that token is non-empty.
 */
package com.talroza.wireless.common;

import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.PhoneInfo;
import com.talroza.wireless.utils.UserAccount;
import com.lidroid.xutils.http.RequestParams;

public class BkzRequestParams extends RequestParams {

    public BkzRequestParams() {
        this.addQueryStringParameter("platform", "android");
        this.addQueryStringParameter("version", PhoneInfo.getAppInfo().versionName);
        this.addQueryStringParameter("terminal", "student");
        User user = UserAccount.getInstance().getUser();
        if (user != null && !StringUtils.isEmpty(user.getToken())) {
            this.addQueryStringParameter("token", user.getToken());
        }
    }
}
