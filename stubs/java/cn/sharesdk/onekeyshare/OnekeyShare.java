// Stand-in for ShareSDK's one-key share (cn.sharesdk.onekeyshare), which can't be had here.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Share sheet: show() lists the platforms, and the one picked gets the params set here (the
 * setter's name, e.g. "titleUrl", "site", "comment", "silent", is the key), reporting to the callback.
 */
public class OnekeyShare {

	/**
	 * Offers four fixed platforms in a plain dialog and shares at once to the one picked. The
	 * library's sheet lists the configured platforms and, unless silent is set, opens an edit page
	 * first.
	 */
	private static final String[] PLATFORMS = { Wechat.NAME, WechatMoments.NAME, SinaWeibo.NAME, QQ.NAME };
	private static final String[] LABELS = { "微信好友", "微信朋友圈", "新浪微博", "QQ" };

	private final Params params = new Params();
	private PlatformActionListener callback;

	public void setTitle(String title) {
		params.setTitle(title);
	}

	public void setTitleUrl(String titleUrl) {
		params.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		params.setText(text);
	}

	public void setImagePath(String imagePath) {
		params.setImagePath(imagePath);
	}

	public void setImageUrl(String imageUrl) {
		params.setImageUrl(imageUrl);
	}

	public void setUrl(String url) {
		params.setUrl(url);
	}

	public void setSite(String site) {
		params.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		params.put("siteUrl", siteUrl);
	}

	public void setComment(String comment) {
		params.put("comment", comment);
	}

	public void setSilent(boolean silent) {
		params.put("silent", silent);
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(final Context context) {
		new AlertDialog.Builder(context).setTitle("分享到").setItems(LABELS, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Platform platform = ShareSDK.getPlatform(context, PLATFORMS[which]);
				platform.setPlatformActionListener(callback);
				platform.share(params);
			}
		}).show();
	}

	private static class Params extends Platform.ShareParams {

		void put(String key, Object value) {
			values.put(key, value);
		}
	}
}
