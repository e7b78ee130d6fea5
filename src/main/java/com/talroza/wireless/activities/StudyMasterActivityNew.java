/*
 * Shows how much of the user's exam-point vocabulary is done as a circular progress bar, with
 * study sentences listed beneath it. initView sizes the bar from the screen width, builds the
 * header and the adapter, and sends one GET with the user id. handleMasterResponse reads the word
 * totals and the sentence list from the body's data object, then fills the bar and the list.
 * Tapping the bar opens WordListActivity on a core word file chosen by the stored category id. An
 * empty response puts the error layout in state 1, the only state in which tapping it reloads.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.adapters.StudyMasterAdapter;
import com.talroza.wireless.adapters.ViewHolder;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.PlanItemClass;
import com.talroza.wireless.beans.SentenceInfo;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.DimenUtils;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.TDevice;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.CircleProgressBar2;
import com.talroza.wireless.views.EmptyLayout;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <ul>
 * 功能：考点掌握界面
 * </ul> 
 */
public class StudyMasterActivityNew extends BaseActivity{
	
	/** 进度条 */
	private CircleProgressBar2 progressBar;
	/** 词汇背诵listview */
	private ListView listView;
	/** 适配器 */
	private StudyMasterAdapter adapter;
	/** 没有句子时隐藏的footerView */
	private View footerView;
	/** EmptyLayout */
	protected EmptyLayout emptyLayout;
	/** 句子集合 */
	private List<SentenceInfo> sentences = new ArrayList<SentenceInfo>();
	/** 核心词汇的URL */
	private String coreWordsUrl;
	/** 核心词汇总量Title */
	private String countTitle = "词汇总量";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_studymaster22);
		ThemeManager.getInstance().apply(this);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		setActivityTitle("考点掌握");
		listView = getViewById(R.id.lv_study);
		emptyLayout = getViewById(R.id.error_layout,true);
		emptyLayout.setErrorType(2);
		View headview = View.inflate(this, R.layout.view_studymaster_head, null);
		ThemeManager.getInstance().addSkinViews(headview);
		progressBar = ViewHolder.get(headview, R.id.cpb_study);
		progressBar.setColorScheme(getResources().getColor(R.color.core),getResources().getColor(R.color.text_default));
		// The bar is a square whose side is half of the screen width minus 40dp. On a 1080px
		// screen where 40dp is 120px, each side is 960/2 = 480px, and the stroke set below is
		// 960/16 = 60px.
		progressBar.setLayoutParams(new LinearLayout.LayoutParams((TDevice.getScreenWidth() - DimenUtils.dip2px(this, 40))/2,(TDevice.getScreenWidth() - DimenUtils.dip2px(this, 40))/2));
		progressBar.setmCpbStrokeWidth((TDevice.getScreenWidth() - DimenUtils.dip2px(this, 40))/16);
		progressBar.setLabeltext("查看");
		footerView = ViewHolder.get(headview, R.id.lv_study_footer);
		// The bar is the click target handled as cpb_study in onClick.
		progressBar.setOnClickListener(this);
		listView.addHeaderView(headview);
		User user = UserAccount.getInstance().getUser();
		// Chooses a title from the current category label; any other label keeps the default
		// "词汇总量".
		if (!StringUtils.isEmpty(user.getCurrentCategoryLabel())) {
			if (user.getCurrentCategoryLabel().equals("英语四级")) {
				countTitle = "四级词汇考点:";
			}else if (user.getCurrentCategoryLabel().equals("英语六级")) {
				countTitle = "六级词汇考点:";
			}else if (user.getCurrentCategoryLabel().equals("考研英语")) {
				countTitle = "考研词汇考点:";
			}
		}
		adapter = new StudyMasterAdapter(this, sentences);
		listView.setAdapter(adapter);
		loadStudyMaster();
	}
	
	/**
	 * 加载考点掌握信息
	 */
	private void loadStudyMaster() {
		HttpUtil http = new HttpUtil();
		http.cacheInMemory(false);
		BkzRequestParams bkzRequestParams = new BkzRequestParams();
		bkzRequestParams.addQueryStringParameter("id", UserAccount.getInstance().getUserId());
		http.send(HttpMethod.GET, AppConfig.URL_STUDY_MASTER, bkzRequestParams, new StudyMasterCallback(this));
	}

	/** 处理请求结果 */
	final void handleMasterResponse(String result){
		if (StringUtils.isEmpty(result)) {
			emptyLayout.setErrorType(1);
		} else {
			LogUtils.d(result);
			try {
				// The success flag is not read here; any body that holds data.words and
				// data.sentences is accepted.
				JSONObject jsonObject = new JSONObject(result);
				JSONObject dataObject = jsonObject.getJSONObject("data");
				int wordCount = dataObject.getJSONObject("words").getInt("total");
				int finished = dataObject.getJSONObject("words").getInt("ed");
				// Replaces the list field rather than filling it, so the adapter is handed the new
				// list below.
				sentences = JSON.parseArray(dataObject.getString("sentences"), SentenceInfo.class);
				if (wordCount > 0) {
					// Gives an integer percentage with the fraction dropped: 37 done of 120 gives
					// 3700/120 = 30. The guard keeps a total of 0 from causing a division by zero.
					progressBar.setProgress(finished*100/wordCount);
				}else{
					progressBar.setProgress(0);
				}
				adapter.setData(sentences);
				// With no sentences the footer is hidden and the list divider is swapped.
				if (sentences == null || sentences.size() == 0) {
					footerView.setVisibility(View.GONE);
					listView.setDivider(getResources().getDrawable(R.drawable.abc_ic_loading));
				}
				coreWordsUrl = dataObject.getString("coreWordsUrl");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// The click is not passed to super.onClick first, so only the cases below react to it.
		switch (v.getId()) {
		case R.id.error_layout:
			if (emptyLayout.getErrorState() == 1) {
				emptyLayout.setErrorType(2);
				loadStudyMaster();
			}
			break;
		case R.id.cpb_study:
			umengEvent("a_86");
			String url = null;
			// Reads the category id stored under "SHAREDPREF_CATEGORY_ID". A value that is not a
			// decimal integer, or null, makes parseInt throw NumberFormatException.
			int id = Integer.parseInt(PersistentUtil.getGlobalValue("SHAREDPREF_CATEGORY_ID"));
			// Ids 6, 5 and 4 pick the cet4, cet6 and kaoyan core word files. Any other id leaves
			// url null, and nothing is opened.
			if (id ==6) {
				url = AppConfig.URL_BASE+"upload/word/core/cet4_core.db";
			}else if (id == 5){
				url = AppConfig.URL_BASE+"upload/word/core/cet6_core.db";
			}else if (id == 4) {
				url = AppConfig.URL_BASE+"upload/word/core/kaoyan_core.db";
			}
			if (url != null) {
				// The file URL travels as the PlanItemClass attachment, with the description set
				// to "1".
				PlanItemClass pic = new PlanItemClass();
				pic.setDescription("1");
				pic.setAttachment(url);
				Intent intent = new Intent(StudyMasterActivityNew.this, WordListActivity.class);
				intent.putExtra("CONTENT", pic);
				intent.putExtra("KEY_DAY_INDEX", 1);
				intent.putExtra("KEY_DAY_COUNT", 1);
				intent.putExtra("type", 1);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
}
