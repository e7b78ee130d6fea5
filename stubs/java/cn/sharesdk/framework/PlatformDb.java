// Stand-in for ShareSDK (cn.sharesdk), the sharing and third-party sign-in service, which can't be had here.
package cn.sharesdk.framework;

import java.util.HashMap;

/** The signed-in account of a platform: the profile put with Platform.setProfile. */
public class PlatformDb {

	private final HashMap<String, Object> profile;

	PlatformDb(HashMap<String, Object> profile) {
		this.profile = profile;
	}

	public String getUserId() {
		return value("userId");
	}

	public String getUserName() {
		return value("userName");
	}

	public String getUserGender() {
		return value("userGender");
	}

	public String getUserIcon() {
		return value("userIcon");
	}

	private String value(String key) {
		Object value = profile.get(key);
		return value == null ? null : String.valueOf(value);
	}
}
