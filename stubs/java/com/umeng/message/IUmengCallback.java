// Stand-in for Umeng push (com.umeng.message), a push service that can't be had here.
package com.umeng.message;

/** Result of PushAgent.enable. */
public interface IUmengCallback {

	void onSuccess();

	void onFailure(String code, String message);
}
