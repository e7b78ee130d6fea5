// Stand-in for ShareSDK (cn.sharesdk), the sharing and third-party sign-in service, which can't be had here.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;

/**
 * One sharing/sign-in platform. A share keeps its params (see getLastShare) and reports onComplete.
 * Sign-in (authorize, showUser) reports onComplete with the profile that a run or test put with
 * setProfile, and onError while there is none. Results reach the listener on the main thread,
 * after the call returns, so a listener set right after the call still gets them.
 */
public abstract class Platform {

	public static final int ACTION_AUTHORIZING = 1;
	/** showUser reports with this action. */
	static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	public static final int SHARE_TEXT = 1;
	public static final int SHARE_WEBPAGE = 4;

	private static final HashMap<String, HashMap<String, Object>> profiles = new HashMap<String, HashMap<String, Object>>();
	private static final HashSet<String> signedIn = new HashSet<String>();
	private static final HashMap<String, ShareParams> lastShares = new HashMap<String, ShareParams>();

	private PlatformActionListener listener;

	protected Platform(Context context) {
	}

	public abstract String getName();

	/**
	 * For a run or a test: the profile that signing in to the platform named {@code name} answers
	 * with (null takes it away). The app reads its platform keys ("unionid", "openid",
	 * "figureurl_qq_2", "avatar_large"); PlatformDb reads "userId", "userName", "userGender" and
	 * "userIcon".
	 */
	public static synchronized void setProfile(String name, HashMap<String, Object> profile) {
		profiles.put(name, profile);
	}

	/** For a run or a test: the params last shared to the platform named {@code name}, or null. */
	public static synchronized ShareParams getLastShare(String name) {
		return lastShares.get(name);
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** No platform client is installed here, so sign-in never goes through one, whatever the flag. */
	public void SSOSetting(boolean disabled) {
	}

	public boolean isValid() {
		synchronized (Platform.class) {
			return signedIn.contains(getName());
		}
	}

	public void removeAccount() {
		synchronized (Platform.class) {
			signedIn.remove(getName());
		}
	}

	public void authorize() {
		signIn(ACTION_AUTHORIZING);
	}

	public void showUser(String account) {
		signIn(ACTION_USER_INFOR);
	}

	public void share(ShareParams params) {
		synchronized (Platform.class) {
			lastShares.put(getName(), params);
		}
		report(ACTION_SHARE, new HashMap<String, Object>(params.values), null);
	}

	public PlatformDb getDb() {
		synchronized (Platform.class) {
			HashMap<String, Object> profile = profiles.get(getName());
			return new PlatformDb(profile == null ? new HashMap<String, Object>() : profile);
		}
	}

	private void signIn(int action) {
		HashMap<String, Object> profile;
		synchronized (Platform.class) {
			profile = profiles.get(getName());
			if (profile != null) {
				signedIn.add(getName());
			}
		}
		if (profile != null) {
			report(action, new HashMap<String, Object>(profile), null);
		} else {
			report(action, null, new IllegalStateException(getName() + ": no account to sign in with"));
		}
	}

	private void report(final int action, final HashMap<String, Object> result, final Throwable error) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (error != null) {
					listener.onError(Platform.this, action, error);
				} else {
					listener.onComplete(Platform.this, action, result);
				}
			}
		});
	}

	/** What a share carries; the platforms' own ShareParams extend it. */
	public static class ShareParams {

		protected final HashMap<String, Object> values = new HashMap<String, Object>();

		public void setTitle(String title) {
			values.put("title", title);
		}

		public void setText(String text) {
			values.put("text", text);
		}

		public void setUrl(String url) {
			values.put("url", url);
		}

		public void setImageUrl(String imageUrl) {
			values.put("imageUrl", imageUrl);
		}

		public void setImagePath(String imagePath) {
			values.put("imagePath", imagePath);
		}

		public void setShareType(int shareType) {
			values.put("shareType", shareType);
		}

		/** One value by its setter's name: "title", "text", "url", "imageUrl", "imagePath", "shareType". */
		public Object get(String key) {
			return values.get(key);
		}
	}
}
