// Stand-in for Umeng push (com.umeng.message), a push service that can't be had here.
package com.umeng.message;

/** Result of PushAgent.register. */
public interface IUmengRegisterCallback {

	void onSuccess(String deviceToken);

	void onFailure(String code, String message);
}
