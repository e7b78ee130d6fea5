// Stand-in for Vitamio (io.vov.vitamio), a media player library that can't be had here; Android's own player plays instead.
package io.vov.vitamio.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;

/** Android's MediaController, plus the full-screen state that the screens ask about. */
public class MediaController extends android.widget.MediaController {

	private View scrollView;

	public MediaController(Context context) {
		super(context);
	}

	/** The name of what plays, given to accessibility services (Android's controller shows no title). */
	public void setFileName(String name) {
		setContentDescription(name);
	}

	/** The page that scrolls under the player; quitFullScreen scrolls it back to the top, where the player is. */
	public void setScrollView(View scrollView) {
		this.scrollView = scrollView;
	}

	/** Full screen is landscape; portrait is the normal page. */
	public boolean isPortrait() {
		return getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
	}

	public void quitFullScreen() {
		((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		if (scrollView != null) {
			scrollView.scrollTo(0, 0);
		}
	}
}
