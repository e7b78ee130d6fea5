// Stand-in for ShareSDK (cn.sharesdk), the sharing and third-party sign-in service, which can't be had here.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/** Hands out the platforms by name. Nothing needs starting or stopping here. */
public class ShareSDK {

	private ShareSDK() {
	}

	/** No service to start: the platforms keep their state in memory. */
	public static void initSDK(Context context) {
	}

	/** No service to stop: the platforms keep their state for the process. */
	public static void stopSDK(Context context) {
	}

	public static Platform getPlatform(String name) {
		return getPlatform(null, name);
	}

	/** The platform named {@code name} (a platform class's NAME), or null for another name. */
	public static Platform getPlatform(Context context, String name) {
		if (Wechat.NAME.equals(name)) {
			return new Wechat(context);
		} else if (WechatMoments.NAME.equals(name)) {
			return new WechatMoments(context);
		} else if (SinaWeibo.NAME.equals(name)) {
			return new SinaWeibo(context);
		} else if (QQ.NAME.equals(name)) {
			return new QQ(context);
		} else if (Renren.NAME.equals(name)) {
			return new Renren(context);
		}
		return null;
	}
}
