/*
 * Sends one word's memorization result to the server as a multipart POST. The short overload fixes
 * stageType and groupType at 2 and passes no listener. The body carries the word, the remembered
 * flag, an optional hwid, and wsrc and cid chosen from source. The reply goes to
 * WordMemorizeLoadListener together with hwid, stageType, groupType and the callback.
 */
package com.talroza.wireless.utils;

import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.common.BkzRequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.lidroid.xutils.util.LogUtils;

/**
 * 
 * 单词记忆
 * 
 */
public class WordMemorizeUtil {

	/**
	 * 记忆新单词或者复习记忆单词
	 * 
	 * @param word
	 * @param isRemembered
	 *            是否记住了
	 * @param hwid
	 *            背单词计划内的单词，则传hwid，否则传负数
	 */
	public static void remembered(String word, int isRemembered, int hwid, int source) {
		remembered(word, isRemembered, hwid, source, 2, 2, null);
	}

	public static void remembered(String word, int isRemembered, int hwid, int source, int stageType, int groupType, WordMemorizeListener memorizeListener) {
		// A null word or no connection returns before any request is made, so memorizeListener is
		// not called in that case.
		if (word == null || !TDevice.hasInternet()) {
			return;
		}
		LogUtils.w(hwid + "----hwid-------------------");
		HttpUtil httpUtil = new HttpUtil();
		BkzRequestParams requestParams = new BkzRequestParams();
		MultipartEntity entity = new MultipartEntity();
		try {
			entity.addPart("w", new StringBody(word));
			entity.addPart("rmb", new StringBody(isRemembered + ""));
			// A negative hwid leaves the part out entirely.
			if (hwid >= 0) {
				entity.addPart("hwid", new StringBody(hwid + ""));
			}
			/**
			 * 按来源设置单词来源 wsrc 和 cid
			 */
			if (source > 8) {
				// 单词测试
				entity.addPart("wsrc", new StringBody("3"));
				// A source above 8 sends wsrc 3. Sources 9, 10 and 11 add cid 6, 5 and 4: source
				// 10 sends wsrc 3 with cid 5, while 12 or more sends no cid.
				if (source == 9) {
					entity.addPart("cid", new StringBody("6"));
				} else if (source == 10) {
					entity.addPart("cid", new StringBody("5"));
				} else if (source == 11) {
					entity.addPart("cid", new StringBody("4"));
				}
			} else if (source > 5) {
				// 单词记忆
				entity.addPart("wsrc", new StringBody("2"));
				// Sources 6 to 8 send wsrc 2 with cid 6, 5 and 4 in that order. A source of 5 or
				// below, negatives included, sends wsrc 1 with no cid.
				if (source == 6) {
					entity.addPart("cid", new StringBody("6"));
				} else if (source == 7) {
					entity.addPart("cid", new StringBody("5"));
				} else if (source == 8) {
					entity.addPart("cid", new StringBody("4"));
				}
			} else {
				// 单词列表
				entity.addPart("wsrc", new StringBody("1"));
			}
		} catch (Exception e) {
			// If adding a part fails, the error is only printed, and the request still goes out
			// with the parts added so far.
			e.printStackTrace();
		}
		requestParams.setBodyEntity(entity);

		httpUtil.send(HttpMethod.POST, AppConfig.URL_WORD_REMEMBER, requestParams, new WordMemorizeLoadListener(hwid, stageType, memorizeListener, groupType));
	}

	/**
	 * 
	 * 单词任务完成回调
	 * 
	 */
	public interface WordMemorizeListener {

		/**
		 * When this fires is decided by WordMemorizeLoadListener, which receives the callback.
		 */
		public abstract void onWordTaskComplete();

	}
}
