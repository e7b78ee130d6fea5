// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves.
package com.lidroid.xutils.http;

import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Query-string parameters (added to the URL), body parameters (sent as a urlencoded form, or as
 * multipart/form-data once a file is among them) or a whole body entity, which wins over them.
 */
public class RequestParams {

	private final List<NameValuePair> queryParams = new ArrayList<NameValuePair>();
	private final List<Object[]> bodyParams = new ArrayList<Object[]>();
	private HttpEntity bodyEntity;

	public void addQueryStringParameter(String name, String value) {
		queryParams.add(new BasicNameValuePair(name, value));
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new Object[] { name, value });
	}

	public void addBodyParameter(String name, File file) {
		bodyParams.add(new Object[] { name, file });
	}

	public void setBodyEntity(HttpEntity bodyEntity) {
		this.bodyEntity = bodyEntity;
	}

	/** The URL with the query-string parameters appended, UTF-8 encoded. */
	String appendQuery(String url) {
		if (queryParams.isEmpty()) {
			return url;
		}
		return url + (url.indexOf('?') < 0 ? '?' : '&') + URLEncodedUtils.format(queryParams, "UTF-8");
	}

	/** The request body, or null when there is none. */
	HttpEntity entity() throws UnsupportedEncodingException {
		if (bodyEntity != null || bodyParams.isEmpty()) {
			return bodyEntity;
		}
		boolean hasFile = false;
		for (Object[] p : bodyParams) {
			hasFile |= p[1] instanceof File;
		}
		if (hasFile) {
			MultipartEntity multipart = new MultipartEntity();
			for (Object[] p : bodyParams) {
				multipart.addPart((String) p[0], p[1] instanceof File ? new FileBody((File) p[1]) : new StringBody((String) p[1]));
			}
			return multipart;
		}
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		for (Object[] p : bodyParams) {
			form.add(new BasicNameValuePair((String) p[0], (String) p[1]));
		}
		return new UrlEncodedFormEntity(form, "UTF-8");
	}
}
