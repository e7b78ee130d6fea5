/*
 * Chooses the larger square image size when the screen width is above 700, and 250x250 otherwise.
 */
package com.talroza.wireless.utils;

public class CommonUtils {
	public static String getImageSize() {
		return PhoneInfo.getScreenWidth() > 700 ? "310x310" : "250x250";
	}
}
