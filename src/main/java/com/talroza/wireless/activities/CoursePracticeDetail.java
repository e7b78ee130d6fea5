package com.talroza.wireless.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.QuestionInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.AudioPlayHelper;
import com.talroza.wireless.utils.AudioRecorder;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.views.AudioPlayLayout;
import com.talroza.wireless.views.EmptyLayout;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * 录音练习: shows the homework ("id") with its pictures and sound; the student records an answer,
 * can listen to it, and submits it. A finished homework ("isFinished") can't be submitted again.
 */
public class CoursePracticeDetail extends BaseActivity {
	EmptyLayout emptyLayout;
	/** 作业题目，its pictures are shown as thumbnails */
	QuestionInfo picsView;
	View submitContainer;
	TextView submitButton;
	private TextView contentText;
	private LinearLayout picsLayout;
	private AudioPlayLayout audioLayout;
	private Button recordButton;
	private AudioPlayLayout myAudioLayout;
	private String homeworkId;
	private boolean recording;
	private long recordStart;
	private int recordSeconds;
	/** 录音文件名 under AUDIO_CACHE_DIR, set once a recording is kept */
	private String recordFileName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_practice_detail);
		initView();
		loadPractice();
	}

	@Override
	protected void initView() {
		setActivityTitle("录音练习");
		homeworkId = getIntent().getStringExtra("id");
		emptyLayout = getViewById(R.id.emptylayout, true);
		emptyLayout.setErrorType(2);
		contentText = getViewById(R.id.practice_content);
		picsLayout = getViewById(R.id.practice_pics);
		audioLayout = getViewById(R.id.practice_audio, true);
		recordButton = getViewById(R.id.practice_record, true);
		myAudioLayout = getViewById(R.id.practice_my_audio, true);
		submitContainer = getViewById(R.id.practice_submit_container, true);
		submitButton = getViewById(R.id.practice_submit);
		if (getIntent().getBooleanExtra("isFinished", false)) {
			submitContainer.setEnabled(false);
			submitButton.setText("已提交");
			submitButton.setEnabled(false);
			recordButton.setVisibility(View.GONE);
		}
	}

	private void loadPractice() {
		BkzRequestParams params = new BkzRequestParams();
		params.addQueryStringParameter("id", homeworkId);
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.cacheOnDisc(false);
		httpUtil.send(HttpMethod.GET, AppConfig.URL_COURSE_PRACTICE, params, new PracticeLoadListener(this));
	}

	/** The homework is the first of "data.questions"; anything else is reported. */
	final void handleResponse(String data) {
		if (StringUtils.isEmpty(data)) {
			return;
		}
		LogUtils.d(data);
		try {
			JSONObject json = new JSONObject(data);
			if (!json.getBoolean("success")) {
				showToast(json.getString("messages"));
				return;
			}
			List<QuestionInfo> questions = JSON.parseArray(json.getJSONObject("data").getString("questions"), QuestionInfo.class);
			if (questions == null || questions.isEmpty()) {
				showToast(R.string.no_data);
				return;
			}
			picsView = questions.get(0);
			contentText.setText(picsView.getContent());
			CoursePicHomeWorkActivity.showQuestionPics(this, picsLayout, picsView.getPics(), new PracticeImageClickListener(this));
			audioLayout.setVisibility(StringUtils.isEmpty(picsView.getAudio()) ? View.GONE : View.VISIBLE);
		} catch (Exception e) {
			showToast(R.string.load_failed);
		}
	}

	private void toggleRecording() {
		if (!recording) {
			AudioPlayHelper.getInstence().stop();
			String name = System.currentTimeMillis() + ".aac";
			try {
				AudioRecorder.getInstence().start(name);
			} catch (Exception e) {
				e.printStackTrace();
				showToast("未发现录音机");
				return;
			}
			recordFileName = name;
			recording = true;
			recordStart = System.currentTimeMillis();
			recordButton.setText("停止录音");
			myAudioLayout.setVisibility(View.GONE);
		} else {
			AudioRecorder.getInstence().stop();
			recording = false;
			recordButton.setText("重新录音");
			recordSeconds = (int) ((System.currentTimeMillis() - recordStart) / 1000);
			// Under two seconds counts as no recording.
			if (recordSeconds < 2) {
				showToast("时间太短，录音失败");
				recordFileName = null;
			} else {
				myAudioLayout.setAudioTime(recordSeconds);
				myAudioLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	private void submit() {
		if (picsView == null) {
			return;
		}
		if (recording) {
			toggleRecording();
		}
		if (recordFileName == null) {
			showToast("请先录音");
			return;
		}
		BkzRequestParams params = new BkzRequestParams();
		MultipartEntity entity = new MultipartEntity();
		try {
			entity.addPart("hwid", new StringBody(homeworkId));
			entity.addPart("id", new StringBody(picsView.getId() + ""));
			entity.addPart("duration", new StringBody(recordSeconds + ""));
			entity.addPart("audio", new FileBody(new File(AppConfig.AUDIO_CACHE_DIR + "/" + recordFileName)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.setBodyEntity(entity);
		ShowProgressDialog("提交中...");
		new HttpUtil().send(HttpMethod.POST, AppConfig.URL_CHECK_COURSE_PRACTICE, params, new PracticeSubmitListener(this));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.practice_submit_container:
			submit();
			break;
		case R.id.practice_record:
			toggleRecording();
			break;
		case R.id.practice_audio:
			AudioPlayHelper.getInstence().play(audioLayout, picsView.getAudio(), picsView.getId());
			break;
		case R.id.practice_my_audio:
			AudioPlayHelper.getInstence().play(myAudioLayout, AppConfig.AUDIO_CACHE_DIR + "/" + recordFileName, 0);
			break;
		case R.id.emptylayout:
			emptyLayout.setErrorType(2);
			loadPractice();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		AudioPlayHelper.getInstence().stop();
		if (recording) {
			toggleRecording();
		}
	}
}
