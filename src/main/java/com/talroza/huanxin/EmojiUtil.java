package com.talroza.huanxin;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Texts may carry emoji (characters beyond the basic plane) as "\\uXXXX" escapes; decodeEmoji
 * turns them back into the characters, e.g. "\\ud83d\\ude00" into one smiling face.
 */
public class EmojiUtil {

	private static final Pattern ESCAPE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

	public static String decodeEmoji(String text) {
		if (text == null) {
			return null;
		}
		Matcher matcher = ESCAPE.matcher(text);
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			matcher.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(matcher.group(1), 16))));
		}
		matcher.appendTail(sb);
		return sb.toString();
	}
}
