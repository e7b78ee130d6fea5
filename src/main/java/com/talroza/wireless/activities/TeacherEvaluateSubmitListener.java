/*
 * Handles the reply to a teacher-evaluation submission from TeacherEvaluate, keeping the comment
 * text and the four scores that were sent. A progress dialog is shown in onStart and dismissed in
 * onFinished. When the reply has success true, an EvaluationInfo is built from the current user,
 * the current time, the text and the average score. It is returned as the activity result, and the
 * screen then closes. Otherwise the server's "messages" text is shown.
 */
package com.talroza.wireless.activities;

import android.app.Activity;
import android.content.Intent;

import com.talroza.wireless.beans.EvaluationInfo;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.utils.OnHttpLoadListener;
import com.talroza.wireless.utils.UserAccount;
import com.lidroid.xutils.util.LogUtils;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

class TeacherEvaluateSubmitListener extends OnHttpLoadListener {
	final TeacherEvaluate evaluate;
	final String contentText;
	/**
	 * The four scores are only used to compute the average stored in the result.
	 */
	final float score1, score2, score3, score4;

	TeacherEvaluateSubmitListener(TeacherEvaluate evaluate, String contentText, float score1, float score2, float score3, float score4) {
		this.evaluate = evaluate;
		this.contentText = contentText;
		this.score1 = score1;
		this.score2 = score2;
		this.score3 = score3;
		this.score4 = score4;
	}

	@Override
	public void onStart() {
		super.onStart();
		evaluate.ShowProgressDialog("评价中...");
	}

	@Override
	public void onSuccess(String response) {
		LogUtils.d(response);

		try {
			JSONObject json = new JSONObject(response);
			if (json.getBoolean("success")) {
				EvaluationInfo info = new EvaluationInfo();
				User user = UserAccount.getInstance().getUser();
				info.setAlias(user.getAlias());
				info.setEvaluateTime(System.currentTimeMillis());
				info.setEvaluationContent(contentText);
				info.setIcon(user.getIcon());
				// For example, scores of 5, 5, 4 and 4 average 4.5, which formats as "4.5". The
				// ".0" pattern requires no integer digit, so an average of 0.5 would come out as
				// ".5".
				float averageScore = (score1 + score2 + score3 + score4) / 4.0F;
				DecimalFormat format = new DecimalFormat(".0");
				info.setTotalStudentScore(format.format((double) averageScore));
				info.setUserId(user.getId());
				Intent intent = new Intent();
				intent.putExtra("evaluation", info);
				// The entry goes back under "evaluation".
				evaluate.setResult(Activity.RESULT_OK, intent);
				evaluate.showToast("评论成功");
				evaluate.finish();
			} else {
				evaluate.showToast(json.getString("messages"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onFailure(String response) {
		evaluate.showToast("评价失败！");
	}

	@Override
	public void onFinished() {
		super.onFinished();
		evaluate.dismissProgressDialog();
	}
}
