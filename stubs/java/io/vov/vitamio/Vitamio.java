// Stand-in for Vitamio (io.vov.vitamio), a media player library that can't be had here; Android's own player plays instead.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

	private Vitamio() {
	}

	/** Android's own player needs no native libraries unpacked, so it is always ready. */
	public static boolean isInitialized(Context context) {
		return true;
	}

	/** Nothing to unpack from {@code rawLibraries} for Android's own player (see isInitialized): ready. */
	public static boolean initialize(Context context, int rawLibraries) {
		return isInitialized(context);
	}
}
