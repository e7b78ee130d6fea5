/*
 * Sends the answer sheet through AsyncHttpHelper and reports either outcome in a short toast.
 */
package com.talroza.wireless.activities;

import android.content.Context;
import android.widget.Toast;

import com.talroza.wireless.net.AsyncHttpHelper;
import com.talroza.wireless.net.BizResponse;
import com.talroza.wireless.net.HttpErrorBean;

/**
 * 提交答题卡。答题卡页面发出请求后就关闭了，所以结果用应用的 Context 提示
 */
class SubmitExamLoader extends AsyncHttpHelper {
	final Context context;

	SubmitExamLoader(AnswerSheetActivity activity) {
		// The activity is not stored; keeping only the application Context means the finished
		// sheet is not held by this request.
		context = activity.getApplicationContext();
	}

	@Override
	protected void onHttpSucceed(BizResponse response) {
		Toast.makeText(context, "答案已提交", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onHttpFailed(HttpErrorBean error) {
		Toast.makeText(context, "答案提交失败：" + error.getErrorDesc(), Toast.LENGTH_SHORT).show();
	}
}
