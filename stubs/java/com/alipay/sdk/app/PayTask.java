// Stand-in for the Alipay SDK (com.alipay.sdk), a billing service that can't be had here.
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Payment with Alipay. No payment can be made here: pay answers unpaid (resultStatus 6001, the
 * user cancelled), unless a test set another answer with setTestResult.
 */
public class PayTask {

	private static final String CANCELLED = "resultStatus={6001};memo={用户中途取消};result={}";

	private static String testResult;

	public PayTask(Activity activity) {
	}

	/** For a test only: the raw answer that pay gives from now on; null gives back the unpaid one. */
	public static synchronized void setTestResult(String result) {
		testResult = result;
	}

	/** The raw result, "resultStatus={..};memo={..};result={..}". */
	public String pay(String orderInfo) {
		synchronized (PayTask.class) {
			return testResult != null ? testResult : CANCELLED;
		}
	}
}
