// Stand-in for Umeng update (com.umeng.update), an update service that can't be had here.
package com.umeng.update;

/** Result of UmengUpdateAgent.update: status 0 update, 1 no update, 2 no wifi, 3 time out. */
public interface UmengUpdateListener {

	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
