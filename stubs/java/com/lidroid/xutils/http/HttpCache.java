// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves.
package com.lidroid.xutils.http;

import java.util.HashMap;
import java.util.Map;

/** Bodies of successful GET answers by full URL, each reused for a minute unless cleared. */
public class HttpCache {

	private static final long EXPIRY_MS = 60 * 1000;

	private final Map<String, String> bodies = new HashMap<String, String>();
	private final Map<String, Long> times = new HashMap<String, Long>();

	public synchronized void clear() {
		bodies.clear();
		times.clear();
	}

	synchronized String get(String url) {
		Long time = times.get(url);
		return time != null && System.currentTimeMillis() - time < EXPIRY_MS ? bodies.get(url) : null;
	}

	synchronized void put(String url, String body) {
		bodies.put(url, body);
		times.put(url, System.currentTimeMillis());
	}
}
