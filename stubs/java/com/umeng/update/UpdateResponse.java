// Stand-in for Umeng update (com.umeng.update), an update service that can't be had here.
package com.umeng.update;

/** A newer version on offer. The stand-in never offers one. */
public class UpdateResponse {

	public String version;
	public String updateLog;
}
