/*
 * Click listener that opens the post detail screen, passing the OnlineQuestionInfo given at
 * construction as the "onlineQuestionInfo" extra through the stored context.
 */
package com.talroza.wireless.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talroza.wireless.activities.PostDetailActivity;
import com.talroza.wireless.beans.OnlineQuestionInfo;

public class ClickPostTextUtil implements View.OnClickListener{
	private Context context;
	private OnlineQuestionInfo questionInfo;
	public ClickPostTextUtil(Context context, OnlineQuestionInfo questionInfo) {
		this.questionInfo = questionInfo;
		this.context = context;
	}
	@Override
	public void onClick(View v) {
		Intent intent=new Intent(context, PostDetailActivity.class);
		intent.putExtra("onlineQuestionInfo", questionInfo);
		context.startActivity(intent);
	}

}
