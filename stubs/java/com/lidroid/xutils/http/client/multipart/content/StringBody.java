// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves.
package com.lidroid.xutils.http.client.multipart.content;

import org.apache.http.Consts;

import java.io.UnsupportedEncodingException;

/** A text part of a multipart body, written as UTF-8. */
public class StringBody extends org.apache.http.entity.mime.content.StringBody {

	public StringBody(String text) throws UnsupportedEncodingException {
		super(text, Consts.UTF_8);
	}
}
