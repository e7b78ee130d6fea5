package com.talroza.wireless.utils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * 网络请求工具: xUtils' HttpUtils with two cache switches. The memory cache is HttpUtils'
 * sHttpCache of GET answers; the disc cache keeps the last good answer of each URL in the
 * preferences (see CachedStringCallback), which an OnHttpLoadListener gets when the request fails.
 */
public class HttpUtil extends HttpUtils {

	/** 是否在内存中缓存GET请求的结果 */
	private boolean memoryCacheEnabled = true;
	/** 是否缓存请求结果到本地, read by CachedStringCallback */
	boolean cacheEnabled = true;

	public void cacheInMemory(boolean enabled) {
		memoryCacheEnabled = enabled;
	}

	public void cacheOnDisc(boolean enabled) {
		cacheEnabled = enabled;
	}

	@Override
	public <T> HttpHandler<T> send(HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
		if (memoryCacheEnabled) {
			return super.send(method, url, params, callBack);
		}
		// Without the memory cache the request neither reads nor fills sHttpCache.
		HttpHandler<T> handler = new HttpHandler<T>(method, url, params, callBack, null, null, false, false);
		Thread thread = new Thread(handler, "HttpUtil");
		thread.setDaemon(true);
		thread.start();
		return handler;
	}

	public HttpHandler<String> send(HttpMethod method, String url, OnHttpLoadListener listener) {
		return send(method, url, null, listener);
	}

	/**
	 * 发送请求, the answer goes to the listener as text.
	 */
	public HttpHandler<String> send(HttpMethod method, String url, RequestParams params, OnHttpLoadListener listener) {
		return send(method, url, params, new CachedStringCallback(this, listener));
	}

	/**
	 * @param cache 是否缓存请求结果到本地
	 */
	public HttpHandler<String> send(HttpMethod method, String url, RequestParams params, boolean cache,
			OnHttpLoadListener listener) {
		HttpUtil owner = this;
		if (cache != cacheEnabled) {
			owner = new HttpUtil();
			owner.cacheEnabled = cache;
		}
		return send(method, url, params, new CachedStringCallback(owner, listener));
	}
}
