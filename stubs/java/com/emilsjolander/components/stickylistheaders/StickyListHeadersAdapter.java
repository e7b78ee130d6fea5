// Stand-in for StickyListHeaders (com.emilsjolander.components.stickylistheaders), served only as an apklib.
package com.emilsjolander.components.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/** A list adapter whose rows fall into groups: consecutive rows with one header id share one header. */
public interface StickyListHeadersAdapter extends ListAdapter {

	View getHeaderView(int position, View convertView, ViewGroup parent);

	long getHeaderId(int position);
}
