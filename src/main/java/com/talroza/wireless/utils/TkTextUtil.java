package com.talroza.wireless.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Map;

/**
 * 文本工具
 */
public class TkTextUtil {

	/**
	 * 是否为空: null, an empty text, or an empty collection or map. Any other object counts as
	 * present.
	 */
	public static boolean isNullOrEmpty(Object value) {
		if (value == null) {
			return true;
		}
		if (value instanceof CharSequence) {
			return ((CharSequence) value).length() == 0;
		}
		if (value instanceof Collection) {
			return ((Collection<?>) value).isEmpty();
		}
		if (value instanceof Map) {
			return ((Map<?, ?>) value).isEmpty();
		}
		return false;
	}

	/**
	 * 拼接字符串, each part as String.valueOf gives it
	 */
	public static String getAppendString(Object... parts) {
		StringBuilder builder = new StringBuilder();
		for (Object part : parts) {
			builder.append(part);
		}
		return builder.toString();
	}

	/**
	 * null转为空字符串
	 */
	public static String getNoneNullString(String value) {
		return value == null ? "" : value;
	}

	/**
	 * UTF-8 URL编码
	 */
	public static String utf8UrlEncode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
