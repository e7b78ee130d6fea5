/*
 * Builds the question form, reads its three possible origins from the intent and sends the
 * question as one multipart POST. Typing two or more characters sends a keyword search, unless a
 * question is being asked about. In that case its like questions load once in onCreate. Either
 * answer goes to a listener in this package, and onQuestionsLoaded shows the list only when it has
 * entries. onClick handles the submit button, the picture, the expression toggle and the text
 * field. A picked image comes back through onActivityResult with REQUEST_ALBUM.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.talroza.huanxin.ExpandGridView;
import com.talroza.huanxin.ExpressionAdapter;
import com.talroza.huanxin.ExpressionPagerAdapter;
import com.talroza.wireless.R;
import com.talroza.wireless.adapters.OnlineQuestionKeysAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.ImageItem;
import com.talroza.wireless.beans.OnlineQuestionInfo;
import com.talroza.wireless.beans.QuestionInfo;
import com.talroza.wireless.beans.Timepart;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.PersistentUtil;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 提问. Opened from the online questions in the asking time ("timepart"), from a question being
 * practised ("QuestionInfo", asked about that question) or from a school's posts ("schoolId").
 * The text may carry expressions and one picture. While typing, questions already asked with the
 * same words are offered below; a question being asked about shows its like questions at once.
 */
public class EditQuestionActivity extends BaseActivity implements TextWatcher {
	/**
	 * Request code for the album, matched again in onActivityResult.
	 */
	private static final int REQUEST_ALBUM = 4354;

	EditText contentEdit;
	private ImageView pictureView;
	private View expressionPanel;
	View questionPanel;
	ListView questionListView;
	/**
	 * Read by onItemClick and onQuestionsLoaded; a tapped position indexes this list, so it must
	 * hold questions in the order the adapter shows them.
	 */
	List<OnlineQuestionInfo> questionList;
	OnlineQuestionKeysAdapter questionAdapter;

	private Timepart timePart;
	private QuestionInfo questionInfo;
	private String schoolId;
	/**
	 * Path of the one chosen picture; null means the question is sent as text only.
	 */
	private String picturePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_question);
		// initView reads the intent extras, so questionInfo is only known after it has run.
		initView();
		if (questionInfo != null) {
			loadSameQuestions();
		}
	}

	@Override
	protected void initView() {
		// At most one of the three extras is expected; the title checks only schoolId, so a
		// question opened from the online questions or from a practised question is titled "提问".
		timePart = (Timepart) getIntent().getSerializableExtra("timepart");
		questionInfo = (QuestionInfo) getIntent().getSerializableExtra("QuestionInfo");
		schoolId = getIntent().getStringExtra("schoolId");
		setActivityTitle(schoolId != null ? "发帖" : "提问");
		// The ids passed with true here are those onClick handles: submit, picture, expression
		// toggle and text field.
		getViewById(R.id.tv_question_submit, true);
		contentEdit = getViewById(R.id.et_question_content, true);
		if (timePart != null && !StringUtils.isEmpty(timePart.getWelcome())) {
			contentEdit.setHint(timePart.getWelcome());
		}
		// This activity is the text watcher; afterTextChanged decides whether to search.
		contentEdit.addTextChangedListener(this);
		pictureView = getViewById(R.id.iv_question_pic, true);
		getViewById(R.id.ib_question_expression, true);
		expressionPanel = getViewById(R.id.ll_question_expression);
		List<View> pages = new ArrayList<View>();
		// The pages are built after contentEdit is set, because each page's click listener is
		// given the edit field to write expressions into.
		pages.add(buildExpressionPage(1));
		pages.add(buildExpressionPage(2));
		((ViewPager) getViewById(R.id.vp_question_expression)).setAdapter(new ExpressionPagerAdapter(pages));
		questionPanel = getViewById(R.id.ll_similar_questions);
		questionListView = getViewById(R.id.lv_similar_questions);
		questionListView.setOnItemClickListener(this);
	}

	/** Page 1 holds expressions ee_1 to ee_20, page 2 ee_21 to ee_35; each ends with the delete entry. */
	private View buildExpressionPage(int page) {
		View view = View.inflate(this, R.layout.expression_gridview, null);
		ExpandGridView grid = (ExpandGridView) view.findViewById(R.id.gridview);
		List<String> names = new ArrayList<String>();
		// Page 1 gives 20 names plus delete, 21 entries; page 2 gives ee_21 to ee_35, 15 names
		// plus delete, 16 entries.
		for (int i = page == 1 ? 1 : 21; i <= (page == 1 ? 20 : 35); i++) {
			names.add("ee_" + i);
		}
		names.add("delete_expression");
		ExpressionAdapter adapter = new ExpressionAdapter(this, 1, names);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new ExpressionItemClickListener(this, contentEdit, adapter));
		return view;
	}

	/** 与所问题目相同的题目 */
	private void loadSameQuestions() {
		BkzRequestParams params = new BkzRequestParams();
		// Up to 30 like questions are asked for, by the id of the question being practised, with
		// disk caching off.
		params.addQueryStringParameter("pagesize", String.valueOf(30));
		params.addQueryStringParameter("id", questionInfo.getId() + "");
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.cacheOnDisc(false);
		httpUtil.send(HttpMethod.GET, AppConfig.URL_QLIBSAME, params, new EditQuestionListLoadListener(this));
	}

	/** 按输入的文字搜索已有的问题 */
	private void searchKeys(String keyword) {
		BkzRequestParams params = new BkzRequestParams();
		// Category id from the saved preferences; "6" is used when none is stored.
		params.addQueryStringParameter("cid", PersistentUtil.getGlobalValue("SHAREDPREF_CATEGORY_ID", "6"));
		params.addQueryStringParameter("pagesize", String.valueOf(20));
		MultipartEntity entity = new MultipartEntity();
		try {
			// The keyword goes in the multipart body, and the listener is also given it, so each
			// search answer carries the words that asked for it.
			entity.addPart("key", new StringBody(keyword));
			params.setBodyEntity(entity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.cacheOnDisc(false);
		httpUtil.send(HttpMethod.POST, AppConfig.URL_INTELLIGENTSEARCH, params, new EditQuestionKeysLoadListener(this, keyword));
	}

	/** The list of like questions shows only when it has any. */
	final void onQuestionsLoaded() {
		// With no entries the panel is GONE, so it takes no space under the text field.
		questionPanel.setVisibility(questionAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
	}

	private void submit() {
		// Trimmed first, so input of only spaces counts as empty.
		String content = contentEdit.getText().toString().trim();
		if (StringUtils.isEmpty(content)) {
			showToast("请输入问题内容");
			return;
		}
		// Outside the asking time the server's reason is shown instead.
		if (timePart != null && !timePart.isCanSubmit()) {
			showToast(timePart.getCanMessages());
			return;
		}
		BkzRequestParams params = new BkzRequestParams();
		MultipartEntity entity = new MultipartEntity();
		// Optional parts are added only when their source is set: qid for a practised question,
		// schoolId for a school post and pic when a picture was chosen.
		try {
			entity.addPart("content", new StringBody(content));
			entity.addPart("cid", new StringBody(PersistentUtil.getGlobalValue("SHAREDPREF_CATEGORY_ID", "6")));
			if (questionInfo != null) {
				entity.addPart("qid", new StringBody(questionInfo.getId() + ""));
			}
			if (schoolId != null) {
				entity.addPart("schoolId", new StringBody(schoolId));
			}
			if (picturePath != null) {
				entity.addPart("pic", new FileBody(new File(picturePath)));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.setBodyEntity(entity);
		// The loading state starts before the send; EditQuestionSubmitListener gets the result.
		startLoadingStatus();
		new HttpUtil().send(HttpMethod.POST, AppConfig.URL_ONLINE_QUES_ASK, params, new EditQuestionSubmitListener(this));
	}

	private void hideKeyboard() {
		// With no focused view there is no window token, so nothing is hidden.
		if (getCurrentFocus() != null) {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_question_submit:
			// The keyboard is hidden before submit so toasts and the loading state are not
			// covered.
			hideKeyboard();
			submit();
			break;
		case R.id.iv_question_pic:
			// Only one picture is allowed, and onActivityResult keeps only the first image anyway.
			AppConfig.IMAGE_NUM_LEFT = 1;
			startActivityForResult(new Intent(this, AlbumActivity.class), REQUEST_ALBUM);
			break;
		case R.id.ib_question_expression:
			if (expressionPanel.getVisibility() == View.VISIBLE) {
				expressionPanel.setVisibility(View.GONE);
			} else {
				// Opening the panel hides the keyboard, and tapping the field closes the panel, so
				// the two never show together.
				hideKeyboard();
				expressionPanel.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.et_question_content:
			expressionPanel.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, KnowledgePointDetailActivity.class);
		intent.putExtra("onlineQuestionInfo", questionList.get(position));
		startActivity(intent);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_ALBUM && resultCode == RESULT_OK && data != null) {
			List<ImageItem> images = (List<ImageItem>) data.getSerializableExtra("img_list");
			if (images != null && images.size() > 0) {
				// A newly chosen picture replaces the path and preview of an earlier one.
				picturePath = images.get(0).getSourcePath();
				pictureView.setImageBitmap(decodeFileWithSizeLimite(100, picturePath));
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Asked about a given question, its like questions stay; otherwise every change of two or
		// more characters searches again.
		if (questionInfo == null && s.toString().trim().length() >= 2) {
			// Typing "abc" searches at "ab" and again at "abc"; "  a " trims to one character and
			// sends nothing.
			searchKeys(s.toString().trim());
		}
	}
}
