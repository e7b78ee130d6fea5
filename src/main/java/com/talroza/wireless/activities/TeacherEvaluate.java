/*
 * Collects four star ratings and a written evaluation of a teacher, then posts them as a multipart
 * form to the evaluation endpoint. submit checks that every rating and the text are filled in,
 * then sends the fields id, content and score1 to score4. It passes the text and the four ratings
 * to TeacherEvaluateSubmitListener. The teacher id comes from the "id" extra that initView reads.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.HttpUtil;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import java.io.UnsupportedEncodingException;

/**
 * 评价老师：四项打分和一段评价，提交成功后把新评价交回老师主页（"evaluation"）。打开时带老师 id（"id"）
 */
public class TeacherEvaluate extends BaseActivity {
	private RatingBar[] ratingBars;
	private EditText contentEdit;
	private String teacherId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_evaluate);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		teacherId = getIntent().getStringExtra("id");
		// The order of this array sets the field names, so rb_evaluate_1 is sent as score1 and so
		// on up to score4.
		ratingBars = new RatingBar[] { getViewById(R.id.rb_evaluate_1), getViewById(R.id.rb_evaluate_2),
				getViewById(R.id.rb_evaluate_3), getViewById(R.id.rb_evaluate_4) };
		contentEdit = getViewById(R.id.et_evaluate_content);
		getViewById(R.id.btn_evaluate_submit, true);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_evaluate_submit)
			submit();
	}

	/**
	 * Every item needs at least one star, and the text may not be empty.
	 */
	private void submit() {
		// Trimmed, so text made only of spaces counts as empty and is refused.
		String content = contentEdit.getText().toString().trim();
		for (RatingBar bar : ratingBars) {
			// Any rating below one star is refused, for example 0 or 0.5; the first such bar stops
			// the whole submit.
			if (bar.getRating() < 1) {
				showToast("请给每一项打分");
				return;
			}
		}
		if (StringUtils.isEmpty(content)) {
			showToast("请填写评价内容");
			return;
		}
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.cacheInMemory(false);
		// Both caches are off, so nothing from this POST is kept.
		httpUtil.cacheOnDisc(false);
		BkzRequestParams params = new BkzRequestParams();
		MultipartEntity entity = new MultipartEntity();
		try {
			entity.addPart("id", new StringBody(teacherId));
			entity.addPart("content", new StringBody(content));
			// getRating returns a float, so four stars is sent as "4.0" in field score1 to score4.
			for (int i = 0; i < ratingBars.length; i++)
				entity.addPart("score" + (i + 1), new StringBody(String.valueOf(ratingBars[i].getRating())));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.setBodyEntity(entity);
		httpUtil.send(HttpMethod.POST, AppConfig.URL_TEACHER_EVALUATE, params,
				new TeacherEvaluateSubmitListener(this, content, ratingBars[0].getRating(),
						ratingBars[1].getRating(), ratingBars[2].getRating(), ratingBars[3].getRating()));
	}
}
