// Stand-in for StickyListHeaders (se.emilsjolander.stickylistheaders), served only as an AAR.
package se.emilsjolander.stickylistheaders;

import android.content.Context;
import android.util.AttributeSet;

/** The newer package's name for the same list (see the older package's stand-in). */
public class StickyListHeadersListView extends com.emilsjolander.components.stickylistheaders.StickyListHeadersListView {

	public StickyListHeadersListView(Context context) {
		super(context);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
