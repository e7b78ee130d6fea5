/*
 * Loads a recording homework through CoursePicHomeWorkActivity.load and shows its text, pictures
 * and sound, then records the student's answer and uploads it in a multipart POST. handleResponse
 * keeps the parsed question in picsView. toggleRecording keeps recording, recordStart,
 * recordSeconds and recordFileName in step, and submit needs both a question and a kept recording.
 * One AudioPlayHelper plays the question's sound and the student's own take; it is stopped when
 * recording starts and when the screen pauses.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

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

import java.io.File;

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
	/**
	 * True from a successful start until the next stop; submit and onPause end a running take
	 * through toggleRecording.
	 */
	private boolean recording;
	private long recordStart;
	/**
	 * Whole seconds of the last take, sent as "duration".
	 */
	private int recordSeconds;
	/** 录音文件名 under AUDIO_CACHE_DIR, set once a recording is kept */
	private String recordFileName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_practice_detail);
		initView();
		CoursePicHomeWorkActivity.load(homeworkId, new PracticeLoadListener(this));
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
		// For a finished homework the record button is hidden and submit is disabled.
		CoursePicHomeWorkActivity.showFinished(this, submitContainer, submitButton, recordButton);
	}

	final void handleResponse(String data) {
		QuestionInfo question = CoursePicHomeWorkActivity.showQuestion(this, data, contentText, picsLayout, new PracticeImageClickListener(this));
		if (question != null) {
			picsView = question;
			// The sound row shows only when the question has an audio address.
			audioLayout.setVisibility(StringUtils.isEmpty(picsView.getAudio()) ? View.GONE : View.VISIBLE);
		}
	}

	private void toggleRecording() {
		if (!recording) {
			// Playback is stopped before recording starts.
			AudioPlayHelper.getInstence().stop();
			String name = System.currentTimeMillis() + ".aac";
			try {
				AudioRecorder.getInstence().start(name);
			} catch (Exception e) {
				// If the recorder fails to start, no state changes, so an earlier kept take still
				// counts.
				e.printStackTrace();
				showToast("未发现录音机");
				return;
			}
			// Set only after a successful start, and it replaces the name of any earlier take.
			recordFileName = name;
			recording = true;
			recordStart = System.currentTimeMillis();
			recordButton.setText("停止录音");
			// The old take's row is hidden while recording.
			myAudioLayout.setVisibility(View.GONE);
		} else {
			AudioRecorder.getInstence().stop();
			recording = false;
			recordButton.setText("重新录音");
			// Integer division truncates: 1.9 s gives 1 and is rejected, while 2.4 s gives 2 and
			// is kept.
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
			// A running take is stopped first so that its length is known; if it proves too short,
			// the null check below catches it.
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
			// The parts are the homework id, the question id, the whole seconds and the .aac file
			// under AUDIO_CACHE_DIR.
			entity.addPart("duration", new StringBody(recordSeconds + ""));
			entity.addPart("audio", new FileBody(new File(AppConfig.AUDIO_CACHE_DIR + "/" + recordFileName)));
		} catch (Exception e) {
			// Part errors are only printed, and the request is still sent.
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
			// The student's take plays from the same path that submit uploads, with id 0.
			AudioPlayHelper.getInstence().play(myAudioLayout, AppConfig.AUDIO_CACHE_DIR + "/" + recordFileName, 0);
			break;
		case R.id.emptylayout:
			emptyLayout.setErrorType(2);
			CoursePicHomeWorkActivity.load(homeworkId, new PracticeLoadListener(this));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen stops playback and ends a running take, which is then kept or
		// rejected as on a manual stop.
		AudioPlayHelper.getInstence().stop();
		if (recording) {
			toggleRecording();
		}
	}
}
