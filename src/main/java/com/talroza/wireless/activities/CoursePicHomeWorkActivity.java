package com.talroza.wireless.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.ImageItem;
import com.talroza.wireless.beans.QuestionInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.OnHttpLoadListener;
import com.talroza.wireless.utils.TDevice;
import com.talroza.wireless.views.EmptyLayout;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 图片练习: shows the homework ("id") with its pictures; the student answers with up to nine
 * pictures of their own and submits them. A finished homework ("isFinished") can't be submitted
 * again.
 */
public class CoursePicHomeWorkActivity extends BaseActivity {
	/**
	 * Request code that onActivityResult matches, so only the album's answer is read.
	 */
	private static final int REQUEST_ALBUM = 4354;
	/**
	 * Cap on myPics, checked before the album opens and again while its result is added.
	 */
	private static final int MAX_PICS = 9;
	/**
	 * Added to each picked path for the image loader and stripped again in submit, which skips its
	 * 7 characters.
	 */
	private static final String FILE_SCHEME = "file://";

	EmptyLayout emptyLayout;
	/** 作业题目，its pictures are shown as thumbnails */
	QuestionInfo picsView;
	View submitContainer;
	TextView submitButton;
	private TextView contentText;
	private LinearLayout picsLayout;
	/** 我的作业图片, as file:// addresses for the image loader and the big picture list */
	private final ArrayList<String> myPics = new ArrayList<String>();
	private BaseAdapter myPicsAdapter;
	/**
	 * Read from the "id" extra in initView; sent as "id" when loading and as "hwid" when
	 * submitting.
	 */
	private String homeworkId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_pic_homework);
		// initView must run first, because it sets homeworkId, which this request sends.
		initView();
		load(homeworkId, new PicHomeworkLoadListener(this));
	}

	@Override
	protected void initView() {
		setActivityTitle("图片练习");
		homeworkId = getIntent().getStringExtra("id");
		emptyLayout = getViewById(R.id.emptylayout, true);
		// Error type 2 is set before the first request and again on each retry from the empty
		// layout.
		emptyLayout.setErrorType(2);
		contentText = getViewById(R.id.homework_content);
		picsLayout = getViewById(R.id.homework_pics);
		submitContainer = getViewById(R.id.homework_submit_container, true);
		submitButton = getViewById(R.id.homework_submit);
		GridView myPicsGrid = getViewById(R.id.homework_my_pics);
		myPicsAdapter = new LocalPicsAdapter();
		myPicsGrid.setAdapter(myPicsAdapter);
		myPicsGrid.setOnItemClickListener(new ImageItemClickListener(this, myPics));
		// Runs after every view is bound, because a finished homework disables the submit views
		// and hides the add-picture button.
		showFinished(this, submitContainer, submitButton, getViewById(R.id.homework_add_pic, true));
	}

	/** A finished homework ("isFinished") can't be submitted again, nor answered anew. */
	static void showFinished(BaseActivity activity, View submitContainer, TextView submitButton, View answerButton) {
		// The extra defaults to false, so without it the screen stays open for answering.
		if (activity.getIntent().getBooleanExtra("isFinished", false)) {
			submitContainer.setEnabled(false);
			submitButton.setText("已提交");
			submitButton.setEnabled(false);
			answerButton.setVisibility(View.GONE);
		}
	}

	/** 作业题目 ("id"), for this screen and 录音练习 */
	static void load(String homeworkId, OnHttpLoadListener listener) {
		// Disk caching is turned off for this GET; the listener, which differs per screen,
		// receives the answer.
		BkzRequestParams params = new BkzRequestParams();
		params.addQueryStringParameter("id", homeworkId);
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.cacheOnDisc(false);
		httpUtil.send(HttpMethod.GET, AppConfig.URL_COURSE_PRACTICE, params, listener);
	}

	final void handleResponse(String data) {
		QuestionInfo question = showQuestion(this, data, contentText, picsLayout, new HomeworkImageClickListener(this));
		// picsView is replaced only on success, so a failed retry keeps an earlier question and
		// submit stays possible.
		if (question != null) {
			picsView = question;
		}
	}

	/**
	 * The homework is the first of "data.questions": its text and pictures are shown and it is
	 * returned. Anything else is reported, and gives null.
	 */
	static QuestionInfo showQuestion(BaseActivity activity, String data, TextView contentText, LinearLayout picsLayout,
			View.OnClickListener picsListener) {
		// Empty data returns null without a toast, unlike the failures below.
		if (StringUtils.isEmpty(data)) {
			return null;
		}
		LogUtils.d(data);
		try {
			JSONObject json = new JSONObject(data);
			// A false "success" shows the server's "messages" text; a missing key makes getBoolean
			// throw, which ends in the catch.
			if (!json.getBoolean("success")) {
				activity.showToast(json.getString("messages"));
				return null;
			}
			// Only the first question is used; a missing "data" or "questions" throws and is
			// reported as load_failed.
			List<QuestionInfo> questions = JSON.parseArray(json.getJSONObject("data").getString("questions"), QuestionInfo.class);
			if (questions == null || questions.isEmpty()) {
				activity.showToast(R.string.no_data);
				return null;
			}
			QuestionInfo question = questions.get(0);
			contentText.setText(question.getContent());
			showQuestionPics(activity, picsLayout, question.getPics(), picsListener);
			return question;
		} catch (Exception e) {
			// Any exception here, including one raised while showing the pictures, gives the
			// load_failed toast and null.
			activity.showToast(R.string.load_failed);
			return null;
		}
	}

	/** One thumbnail per picture, tagged with its index for the big picture list. */
	static void showQuestionPics(BaseActivity activity, LinearLayout layout, List<String> pics,
			View.OnClickListener listener) {
		// Old thumbnails are removed first, so a reload doesn't add a second row.
		layout.removeAllViews();
		// A null list shows no thumbnails.
		for (int i = 0; pics != null && i < pics.size(); i++) {
			ImageView image = new ImageView(activity);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Each thumbnail is 80 dp square with a 6 dp gap to its right.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(TDevice.dpToPixel(80), TDevice.dpToPixel(80));
			params.rightMargin = TDevice.dpToPixel(6);
			image.setLayoutParams(params);
			// The shared listener reads this tag back; the third picture carries 2.
			image.setTag(i);
			image.setOnClickListener(listener);
			ImageLoader.getInstance().displayImage(pics.get(i), image);
			layout.addView(image);
		}
	}

	private void submit() {
		// Nothing happens until a question has loaded, because its id is part of the request.
		if (picsView == null) {
			return;
		}
		if (myPics.isEmpty()) {
			showToast("请先添加作业图片");
			return;
		}
		BkzRequestParams params = new BkzRequestParams();
		MultipartEntity entity = new MultipartEntity();
		try {
			// "hwid" is the homework from the intent; "id" is the loaded question's id.
			entity.addPart("hwid", new StringBody(homeworkId));
			entity.addPart("id", new StringBody(picsView.getId() + ""));
			for (String path : myPics) {
				entity.addPart("pics", new FileBody(new File(path.substring(FILE_SCHEME.length()))));
			}
		} catch (Exception e) {
			// A failure while building the parts is only printed; the request is still sent with
			// the parts added so far.
			e.printStackTrace();
		}
		params.setBodyEntity(entity);
		// The dialog opens before the asynchronous send; HomeworkSubmitListener receives the
		// result.
		ShowProgressDialog("提交中...");
		new HttpUtil().send(HttpMethod.POST, AppConfig.URL_CHECK_COURSE_PRACTICE, params, new HomeworkSubmitListener(this));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.homework_submit_container:
			submit();
			break;
		case R.id.homework_add_pic:
			// With nine pictures the album isn't opened at all.
			if (myPics.size() >= MAX_PICS) {
				showToast("最多添加" + MAX_PICS + "张图片");
				return;
			}
			// The free slots are stored in the shared AppConfig field before the album opens; with
			// 3 pictures it holds 6.
			AppConfig.IMAGE_NUM_LEFT = MAX_PICS - myPics.size();
			startActivityForResult(new Intent(this, AlbumActivity.class), REQUEST_ALBUM);
			break;
		case R.id.emptylayout:
			emptyLayout.setErrorType(2);
			load(homeworkId, new PicHomeworkLoadListener(this));
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result that carries data is used, so a cancel leaves myPics as it was.
		if (requestCode == REQUEST_ALBUM && resultCode == RESULT_OK && data != null) {
			List<ImageItem> images = (List<ImageItem>) data.getSerializableExtra("img_list");
			// The loop also stops at MAX_PICS: with 7 pictures and 4 chosen, only the first 2 are
			// added.
			for (int i = 0; images != null && i < images.size() && myPics.size() < MAX_PICS; i++) {
				myPics.add(FILE_SCHEME + images.get(i).getSourcePath());
			}
			// The grid refreshes even when nothing was added.
			myPicsAdapter.notifyDataSetChanged();
		}
	}

	/** 我的作业图片 (local files) */
	private class LocalPicsAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// The adapter reads myPics directly, so it must be notified after every change to the
			// list.
			return myPics.size();
		}

		@Override
		public Object getItem(int position) {
			return myPics.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell is reused as it is; a new cell fills the column width and is 100 dp
			// tall.
			ImageView image = (ImageView) convertView;
			if (image == null) {
				image = new ImageView(CoursePicHomeWorkActivity.this);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, TDevice.dpToPixel(100)));
			}
			ImageLoader.getInstance().displayImage(myPics.get(position), image);
			return image;
		}
	}
}
