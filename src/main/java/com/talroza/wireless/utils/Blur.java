package com.talroza.wireless.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 高斯模糊: three box-blur passes across and down, which come close to a Gaussian.
 */
public class Blur {

	/**
	 * @param radius 模糊半径(像素)
	 * @return a new blurred bitmap; the given one is left as it is
	 */
	public static Bitmap apply(Context context, Bitmap source, int radius) {
		int w = source.getWidth();
		int h = source.getHeight();
		int[] pixels = new int[w * h];
		int[] buffer = new int[w * h];
		source.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int pass = 0; pass < 3; pass++) {
			boxBlur(pixels, buffer, w, h, radius, 1, w);
			boxBlur(buffer, pixels, h, w, radius, w, 1);
		}
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, w, 0, 0, w, h);
		return result;
	}

	/**
	 * Averages each pixel with its neighbours within radius along one direction (a running sum):
	 * a line holds length pixels step apart, and the lines start lineStep apart.
	 */
	private static void boxBlur(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
		for (int line = 0; line < lines; line++) {
			int start = line * lineStep;
			int a = 0, r = 0, g = 0, b = 0, n = 0;
			for (int k = 0; k < Math.min(radius, length); k++) {
				int c = in[start + k * step];
				a += c >>> 24; r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff; n++;
			}
			for (int i = 0; i < length; i++) {
				int enter = i + radius;
				if (enter < length) {
					int c = in[start + enter * step];
					a += c >>> 24; r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff; n++;
				}
				int leave = i - radius - 1;
				if (leave >= 0) {
					int c = in[start + leave * step];
					a -= c >>> 24; r -= (c >> 16) & 0xff; g -= (c >> 8) & 0xff; b -= c & 0xff; n--;
				}
				out[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
			}
		}
	}
}
