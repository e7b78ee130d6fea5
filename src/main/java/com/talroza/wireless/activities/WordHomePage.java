/*
 * Fetches the word types from URL_WORD_HOME, and parseResponse turns them into one clickable row
 * per type, each with a title, a progress bar and a learned/total line. A click stores the type's
 * degree and title globally and then resolves the library URL from that degree. If the file named
 * by the URL's hash code already exists in WORD_DB_DIR, openWord runs at once; otherwise a confirm
 * dialog leads to downloadWord. openWord hands type, src and the counts to WordPlanActivity.
 */
package com.talroza.wireless.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.TDevice;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 背单词首页：列出可以背的词汇（四级、六级、核心词……）和各自的进度。点一种词汇时，词库文件不在本地就先
 * 确认下载，下载好后进入这种词汇的分组计划
 */
public class WordHomePage extends BaseActivity {
	/** 词汇列表的宽度，进度条按它换算 */
	int width;
	/** 下载完要打开的词汇数；0 表示下载完只关闭进度框 */
	int pendingCount;
	/** 正在打开的词汇的 type 和 src */
	String firstArg, secondArg;
	private LinearLayout typeContainer;
	/**
	 * Holds the data array of the last successful load; each row finds its entry here by the index
	 * in its tag.
	 */
	private JSONArray wordTypes;
	/**
	 * Holds the type that was clicked last; openWord reads its counts, so it must be set before
	 * openWord runs.
	 */
	private JSONObject currentType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_word_home);
		ThemeManager.getInstance().apply(this);
		initView();
		ShowProgressDialog("加载中...");
		HttpUtil http = new HttpUtil();
		http.cacheInMemory(false);
		http.send(HttpMethod.GET, AppConfig.URL_WORD_HOME, new BkzRequestParams(),
				new WordPageLoadListener(this));
	}

	@Override
	protected void initView() {
		super.initView();
		typeContainer = getViewById(R.id.word_type_container);
		// Registered so that width can be taken from the container once it is laid out;
		// showWordTypes covers the time before that.
		typeContainer.getViewTreeObserver().addOnGlobalLayoutListener(new WidthLayoutListener(this, typeContainer));
	}

	/**
	 * data lists the word types, each like {"title":"四级词汇","type":1,"src":6,"degree":3,
	 * "totalCount":4500,"groupCounts":90,"learnedCount":120}. Without a list the page can't be
	 * used, so a dialog closes it.
	 */
	final void parseResponse(String response) {
		dismissProgressDialog();
		LogUtils.d(response);
		try {
			JSONObject json = new JSONObject(response);
			// getBoolean throws if success is missing, and like any other exception here that ends
			// at the dialog below.
			if (json.getBoolean("success")) {
				wordTypes = json.getJSONArray("data");
				showWordTypes();
				return;
			}
			showToast(json.getString("messages"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached on success false, on any parse error and on a missing data array; the dialog
		// can't be cancelled, so the user has to press its button.
		new AlertDialog.Builder(this).setTitle("提示").setMessage("单词数据加载失败，请稍后再试")
				.setCancelable(false).setPositiveButton("返回", new FinishOnClickListener(this)).create().show();
	}

	private void showWordTypes() throws JSONException {
		typeContainer.removeAllViews();
		// Until the first layout the screen width stands in for the list's.
		int barWidth = (width > 0 ? width : TDevice.getScreenWidth()) - TDevice.dpToPixel(20);
		for (int i = 0; i < wordTypes.length(); i++) {
			JSONObject type = wordTypes.getJSONObject(i);
			int total = type.optInt("totalCount");
			int learned = type.optInt("learnedCount");
			LinearLayout row = new LinearLayout(this);
			row.setOrientation(LinearLayout.VERTICAL);
			row.setPadding(0, TDevice.dpToPixel(10), 0, TDevice.dpToPixel(10));
			TextView title = new TextView(this);
			title.setTextSize(17);
			title.setText(type.optString("title"));
			row.addView(title);
			// The bar's length is the learned share, e.g. 120 of 4500 words on a 1000 px list is
			// 26 px, at least 1 px so that it shows.
			View bar = new View(this);
			bar.setBackgroundColor(Color.rgb(0x46, 0xb1, 0xe8));
			// min caps learned at total, so a bar never runs past barWidth; a zero or missing
			// total gives a 1 px bar instead of a division by zero.
			int barLength = total > 0 ? Math.max(1, barWidth * Math.min(learned, total) / total) : 1;
			row.addView(bar, new LinearLayout.LayoutParams(barLength, TDevice.dpToPixel(6)));
			TextView progress = new TextView(this);
			progress.setText("已学 " + learned + " / 共 " + total + " 词");
			row.addView(progress);
			row.setTag(i);
			row.setOnClickListener(this);
			typeContainer.addView(row);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (!(v.getTag() instanceof Integer))
			return;
		try {
			currentType = wordTypes.getJSONObject((Integer) v.getTag());
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		// The chosen type decides which library WordPlanActivity reads.
		PersistentUtil.setGlobalValue("currentWordDegree", currentType.optInt("degree", 1));
		PersistentUtil.setGlobalValue("WordDegreeText", currentType.optString("title"));
		String type = currentType.optString("type");
		String src = currentType.optString("src");
		// libUrl reads the degree that was just stored, so these saves must come before this call.
		String libUrl = libUrl();
		// The local file is named by the URL's hash code in WORD_DB_DIR, so a changed URL leads to
		// a fresh download.
		if (StringUtils.isEmpty(libUrl)) {
			showToast("词库地址未获取，请重新启动应用");
		} else if (new File(AppConfig.WORD_DB_DIR + libUrl.hashCode()).exists()) {
			openWord(type, src);
		} else {
			new AlertDialog.Builder(this).setTitle("提示").setMessage("需要下载词库文件，会耗费您的流量。确认下载吗？")
					.setPositiveButton("下载", new ConfirmClickListener(this, type, src))
					.setNegativeButton("取消", null).create().show();
		}
	}

	/**
	 * Same degree rule as WordPlanActivity, so both use the same file.
	 */
	String libUrl() {
		// Degrees above 8 use wordsCCourseLibUrl and 6 to 8 use wordsCoreLibUrl; anything else,
		// including the -1 of a degree that was never set, uses wordsLibUrl.
		int degree = PersistentUtil.getGlobalValue("currentWordDegree", -1);
		if (degree > 8)
			return PersistentUtil.getGlobalValue("wordsCCourseLibUrl");
		if (degree > 5)
			return PersistentUtil.getGlobalValue("wordsCoreLibUrl");
		return PersistentUtil.getGlobalValue("wordsLibUrl");
	}

	final void downloadWord(String type, String src) {
		firstArg = type;
		secondArg = src;
		pendingCount = 1;
		// progressDialog is not declared here, so this is the inherited field; the dialog shows a
		// horizontal bar and can't be cancelled.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle("正在下载词库");
		progressDialog.setCancelable(false);
		progressDialog.show();
		String libUrl = libUrl();
		new File(AppConfig.WORD_DB_DIR).mkdirs();
		new HttpUtils().download(libUrl, AppConfig.WORD_DB_DIR + libUrl.hashCode(), true, true,
				new WordDownloadCallback(this));
	}

	/**
	 * Opens the group plan of the chosen type with its word and group counts.
	 */
	final void openWord(String type, String src) {
		pendingCount = 0;
		Bundle bundle = new Bundle();
		// parseInt throws NumberFormatException when type or src is empty or not a number, and
		// optString gives "" for a missing key.
		bundle.putInt("type", Integer.parseInt(type));
		bundle.putInt("src", Integer.parseInt(src));
		bundle.putInt("totalCount", currentType.optInt("totalCount"));
		// The plan screen reads this key spelled "grounpCounts".
		bundle.putInt("grounpCounts", currentType.optInt("groupCounts"));
		openActivity(WordPlanActivity.class, bundle);
	}
}
