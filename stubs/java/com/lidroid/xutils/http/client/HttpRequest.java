// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves.
package com.lidroid.xutils.http.client;

public final class HttpRequest {

	/** The request methods HttpUtils.send takes. */
	public enum HttpMethod {
		GET, POST
	}

	private HttpRequest() {
	}
}
