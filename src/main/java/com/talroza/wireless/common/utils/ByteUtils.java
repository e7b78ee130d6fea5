/*
 * Compares length bytes of one array, starting at offset_src, with length bytes of another,
 * starting at offset_dest. It returns false for a null array or a range that runs past either end.
 */
package com.talroza.wireless.common.utils;

public class ByteUtils {

	public static boolean isEqual(byte[] src, int offset_src, byte[] dest, int offset_dest, int length) {
		boolean result = false;
		if (null == src || null == dest || src.length < offset_src + length
				|| dest.length < offset_dest + length) {
			return result;
		}

		boolean failFlag = false;
		for (int i = 0; i < length; i++) {
			if (src[offset_src + i] != dest[offset_dest + i]) {
				failFlag = true;
				break;
			}
		}
		result = !failFlag;
		return result;
	}

}
