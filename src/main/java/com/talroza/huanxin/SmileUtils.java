/*
 * Maps expression text codes such as "[:D]" to drawable names and turns those codes in text into
 * inline pictures. A static block reads the ee_N constants by reflection into the emoticons map. A
 * new code therefore needs a field following the ee_N naming within the counted range, and a
 * drawable of the same name. getSmiledText wraps the text in a Spannable and hands it to
 * addSmiles, which scans it once per code.
 */
package com.talroza.huanxin;

import android.content.Context;
import android.text.Spannable;
import android.text.Spannable.Factory;
import android.text.style.ImageSpan;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情文字与表情图片的对应。 Each public field ee_N holds the text code of the picture drawable/ee_N;
 * the expression panels look the field up by the picture's name.
 */
public class SmileUtils {

	public static final String ee_1 = "[):]";
	public static final String ee_2 = "[:D]";
	public static final String ee_3 = "[;)]";
	public static final String ee_4 = "[:-o]";
	public static final String ee_5 = "[:p]";
	public static final String ee_6 = "[(H)]";
	public static final String ee_7 = "[:@]";
	public static final String ee_8 = "[:s]";
	public static final String ee_9 = "[:$]";
	public static final String ee_10 = "[:(]";
	public static final String ee_11 = "[:'(]";
	public static final String ee_12 = "[:|]";
	public static final String ee_13 = "[(a)]";
	public static final String ee_14 = "[8o|]";
	public static final String ee_15 = "[8-|]";
	public static final String ee_16 = "[+o(]";
	public static final String ee_17 = "[<o)]";
	public static final String ee_18 = "[|-)]";
	public static final String ee_19 = "[*-)]";
	public static final String ee_20 = "[:-#]";
	public static final String ee_21 = "[:-*]";
	public static final String ee_22 = "[^o)]";
	public static final String ee_23 = "[8-)]";
	public static final String ee_24 = "[(|)]";
	public static final String ee_25 = "[(u)]";
	public static final String ee_26 = "[(S)]";
	public static final String ee_27 = "[(*)]";
	public static final String ee_28 = "[(#)]";
	public static final String ee_29 = "[(R)]";
	public static final String ee_30 = "[({)]";
	public static final String ee_31 = "[(})]";
	public static final String ee_32 = "[(k)]";
	public static final String ee_33 = "[(F)]";
	public static final String ee_34 = "[(W)]";
	public static final String ee_35 = "[(D)]";

	private static final Factory spannableFactory = Spannable.Factory.getInstance();

	/** 文字代码 -> 图片名 */
	private static final Map<String, String> emoticons = new HashMap<String, String>();

	static {
		// The bound 35 must match the highest ee_N field. A missing field is only logged and
		// skipped.
		for (int i = 1; i <= 35; i++) {
			try {
				emoticons.put((String) SmileUtils.class.getField("ee_" + i).get(null), "ee_" + i);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Puts a picture over every known code in text. Spans already set are kept, so the method can
	 * be run again on its own result.
	 */
	public static boolean addSmiles(Context context, Spannable spannable) {
		boolean hasChanges = false;
		for (Map.Entry<String, String> entry : emoticons.entrySet()) {
			// Pattern.quote makes characters such as ( ) [ * | match literally. The pattern is
			// compiled anew for every code on every call.
			Matcher matcher = Pattern.compile(Pattern.quote(entry.getKey())).matcher(spannable);
			while (matcher.find()) {
				boolean set = true;
				// An ImageSpan lying wholly within the match is replaced. One reaching beyond the
				// match leaves this match without a picture.
				for (ImageSpan span : spannable.getSpans(matcher.start(), matcher.end(), ImageSpan.class)) {
					if (spannable.getSpanStart(span) >= matcher.start() && spannable.getSpanEnd(span) <= matcher.end()) {
						spannable.removeSpan(span);
					} else {
						set = false;
						break;
					}
				}
				if (set) {
					hasChanges = true;
					// The map's value is the ee_N name, which is looked up as a drawable of this
					// package.
					int resId = context.getResources().getIdentifier(entry.getValue(), "drawable", context.getPackageName());
					spannable.setSpan(new ImageSpan(context, resId), matcher.start(), matcher.end(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		// True when at least one picture was set.
		return hasChanges;
	}

	/**
	 * 文字转为带表情图片的文本
	 */
	public static Spannable getSmiledText(Context context, CharSequence text) {
		Spannable spannable = spannableFactory.newSpannable(text);
		addSmiles(context, spannable);
		return spannable;
	}

	/**
	 * Whether key is the text code of an expression, e.g. "[:D]".
	 */
	public static boolean containsKey(String key) {
		return emoticons.containsKey(key);
	}
}
