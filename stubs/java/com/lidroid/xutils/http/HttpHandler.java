// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One request or download over HttpURLConnection, run on a HttpUtils pool thread. Its callbacks
 * are posted to the main thread; after cancel() only onCancelled comes.
 */
public class HttpHandler<T> implements Runnable {

	private static final int TIMEOUT_MS = 15 * 1000;

	private final Handler main = new Handler(Looper.getMainLooper());
	private final HttpMethod method;
	private final String url;
	private final RequestParams params;
	private final RequestCallBack<T> callback;
	private final HttpCache cache;
	private final File target;
	private final boolean autoResume;
	private final boolean autoRename;
	private volatile boolean cancelled;
	private volatile boolean done;
	private volatile HttpURLConnection connection;

	/** target null: the answer is read as text (and kept in cache, if given); else it is written to target. */
	public HttpHandler(HttpMethod method, String url, RequestParams params, RequestCallBack<T> callback,
			HttpCache cache, String target, boolean autoResume, boolean autoRename) {
		this.method = method;
		this.url = params == null ? url : params.appendQuery(url);
		this.params = params;
		this.callback = callback;
		this.cache = cache;
		this.target = target == null ? null : new File(target);
		this.autoResume = autoResume;
		this.autoRename = autoRename;
		callback.setRequestUrl(this.url);
	}

	/** Stops the request; nothing happens once it has succeeded or failed. */
	public void cancel() {
		if (cancelled || done) {
			return;
		}
		cancelled = true;
		HttpURLConnection c = connection;
		if (c != null) {
			c.disconnect();
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				callback.onCancelled();
			}
		});
	}

	@Override
	public void run() {
		post(false, new Runnable() {
			@Override
			public void run() {
				callback.onStart();
			}
		});
		try {
			String cached = cache == null ? null : cache.get(url);
			if (cached != null) {
				succeed(cached, HttpURLConnection.HTTP_OK);
				return;
			}
			// A failed connection or read is not retried in this stub; xUtils 2's HttpUtils
			// retries a request up to three times by default.
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			connection = c;
			c.setConnectTimeout(TIMEOUT_MS);
			c.setReadTimeout(TIMEOUT_MS);
			c.setRequestMethod(method.name());
			long offset = target != null && autoResume ? target.length() : 0;
			if (offset > 0) {
				c.setRequestProperty("Range", "bytes=" + offset + "-");
			}
			HttpEntity body = method == HttpMethod.GET || params == null ? null : params.entity();
			if (body != null) {
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", body.getContentType().getValue());
				long length = body.getContentLength();
				if (length >= 0) {
					c.setFixedLengthStreamingMode(length);
				} else {
					c.setChunkedStreamingMode(0);
				}
				OutputStream out = c.getOutputStream();
				body.writeTo(out);
				out.close();
			}
			int code = c.getResponseCode();
			if (offset > 0 && code == 416) {
				// The range starts at the end of the file: it is already whole.
				fail(new HttpException(code, "maybe the file has downloaded completely"));
				return;
			}
			if (code < 200 || code > 299) {
				fail(new HttpException(code, c.getResponseMessage()));
				return;
			}
			long length = c.getContentLengthLong();
			InputStream in = c.getInputStream();
			if (target == null) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				copy(in, out, 0, length);
				String text = new String(out.toByteArray(), charset(c.getContentType()));
				if (cache != null && !cancelled) {
					cache.put(url, text);
				}
				succeed(text, code);
				return;
			}
			if (code != HttpURLConnection.HTTP_PARTIAL) {
				offset = 0;
			}
			target.getAbsoluteFile().getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(target, offset > 0);
			try {
				copy(in, out, offset, length < 0 ? -1 : offset + length);
			} finally {
				out.close();
			}
			if (cancelled) {
				return;
			}
			File file = target;
			String name = autoRename ? fileName(c.getHeaderField("Content-Disposition")) : null;
			if (name != null && target.renameTo(new File(target.getAbsoluteFile().getParentFile(), name))) {
				file = new File(target.getAbsoluteFile().getParentFile(), name);
			}
			succeed(file, code);
		} catch (Exception e) {
			if (!cancelled) {
				fail(new HttpException(e));
			}
		} finally {
			HttpURLConnection c = connection;
			if (c != null) {
				c.disconnect();
			}
		}
	}

	/** Copies the answer, posting onLoading at each whole percent (each 256 KB when the size is unknown). */
	private void copy(InputStream in, OutputStream out, long current, final long total) throws IOException {
		byte[] buffer = new byte[8192];
		// Progress is posted at each whole percent here, however fast that comes; xUtils 2 limits
		// onLoading by the callback's rate, one second by default.
		long step = total > 0 ? Math.max(total / 100, 1) : 256 * 1024;
		long reported = current;
		int n;
		while (!cancelled && (n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
			current += n;
			if (current - reported >= step || current == total) {
				reported = current;
				final long now = current;
				post(false, new Runnable() {
					@Override
					public void run() {
						callback.onLoading(total, now, false);
					}
				});
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void succeed(Object result, int code) {
		final ResponseInfo<T> info = new ResponseInfo<T>((T) result, code);
		post(true, new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(info);
			}
		});
	}

	private void fail(final HttpException error) {
		post(true, new Runnable() {
			@Override
			public void run() {
				callback.onFailure(error, error.getMessage());
			}
		});
	}

	/** Posts to the main thread; the event is dropped if the request is cancelled before it runs. */
	private void post(boolean last, final Runnable event) {
		if (cancelled) {
			return;
		}
		done |= last;
		main.post(new Runnable() {
			@Override
			public void run() {
				if (!cancelled) {
					event.run();
				}
			}
		});
	}

	private static String charset(String contentType) {
		int i = contentType == null ? -1 : contentType.toLowerCase().indexOf("charset=");
		return i < 0 ? "UTF-8" : contentType.substring(i + 8).split(";")[0].trim().replace("\"", "");
	}

	/** The file name of a Content-Disposition header, or null. */
	private static String fileName(String disposition) {
		int i = disposition == null ? -1 : disposition.indexOf("filename=");
		if (i < 0) {
			return null;
		}
		String name = disposition.substring(i + 9).split(";")[0].trim().replace("\"", "");
		return name.length() == 0 ? null : new File(name).getName();
	}
}
