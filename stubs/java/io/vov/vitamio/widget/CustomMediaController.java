// Stand-in for Vitamio (io.vov.vitamio), a media player library that can't be had here; Android's own player plays instead.
package io.vov.vitamio.widget;

import android.app.Activity;
import android.content.Context;

/** The full-screen player's controller; the screen attaches it with VideoView.setMediaController. */
public class CustomMediaController extends MediaController {

	public CustomMediaController(Context context, VideoView videoView, Activity activity) {
		super(context);
	}

	public void setVideoName(String name) {
		setFileName(name);
	}
}
