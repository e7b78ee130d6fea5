// Stand-in for StickyListHeaders (se.emilsjolander.stickylistheaders), served only as an AAR.
package se.emilsjolander.stickylistheaders;

/** Same contract as the older package's adapter, whose list shows it. */
public interface StickyListHeadersAdapter extends com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter {
}
