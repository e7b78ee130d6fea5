/*
 * Shows a dialog with the translation of the "word" extra after stripping markup tags and
 * apostrophes. When a local word database for the stored "wordsLibUrl" exists, lookup happens
 * there. It falls back to the online translation URL if the database won't open, lacks the word or
 * throws, and QueryWordRequestCallback handles the online reply. Closing the dialog finishes the
 * activity, and pausing stops any pronunciation in progress.
 */
package com.talroza.wireless.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.adapters.ViewHolder;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.WordDao;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.ReadWordUtil;
import com.talroza.wireless.utils.SDCardDBHelper;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.List;

/**
 * 查词
 */
public class QueryWordActivity extends BaseActivity implements DialogInterface.OnDismissListener {
	private final String queryUrl=AppConfig.URL_TRANSLATE;
	private String word;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		umengEvent("a_112");
		word = getIntent().getStringExtra("word");
		// Removes the <udl> and <fr> tag pairs; the cleaned word is what is shown, spoken, looked
		// up and sent. The "word" extra must be present.
		word = word.replaceAll("<udl>", "");
		word = word.replaceAll("</udl>", "");
		word = word.replaceAll("<fr>", "");
		word = word.replaceAll("</fr>", "");
		word = word.replaceAll("'", "");
		// Must run before either query, because it assigns loadingView and the text views that
		// queryLocalDb writes to.
		showQueryDialog();
		String libUrl = PersistentUtil.getGlobalValue("wordsLibUrl");
		// The database file is named by the hash of the library URL; queryLocalDb derives the same
		// path, so both must change together.
		String dbPath = AppConfig.WORD_DB_DIR+libUrl.hashCode();
		// 本地词库存在时查本地，否则联网查询
		if(new File(dbPath).exists()){
			queryLocalDb();
		}else{
			queryOnline(word);
		}
	}
	

	private TextView wordTextView;
	TextView phoneticView;
	TextView baseView;
	View loadingView;
	@Override
	protected void initView() {
		super.initView();
		wordTextView = (TextView) getViewById(R.id.tv_word);
		phoneticView = (TextView) getViewById(R.id.tv_phonetic);
		baseView = (TextView) getViewById(R.id.tv_base_explains);
		wordTextView.setText(word);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_play:
			umengEvent("a_76");
			ReadWordUtil.getInstence().readWord(word);
			break;

		default:
			break;
		}
	}
	private Dialog queryDialog;
	private void showQueryDialog(){
		queryDialog = new Dialog(this, R.style.CustomDialogStyle);
		View v = View.inflate(this, R.layout.include_query_result, null);
		ThemeManager.getInstance().addSkinViews(v);
		queryDialog.setContentView(v);
		// These assignments point the fields at the dialog's views, replacing any set by initView.
		wordTextView = (TextView) ViewHolder.get(v, R.id.tv_word);
		phoneticView = (TextView) ViewHolder.get(v, R.id.tv_phonetic);
		baseView = (TextView) ViewHolder.get(v, R.id.tv_base_explains);
		loadingView = ViewHolder.get(v, R.id.loading);
		ViewHolder.get(v, R.id.iv_play).setOnClickListener(this);
		queryDialog.show();
		queryDialog.setOnDismissListener(this);
		wordTextView.setText(word);
	}
	
	

	private void queryOnline(String qword) {
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.cacheOnDisc(false);
		// The word is appended directly to URL_TRANSLATE, and disk caching is off for this
		// request.
		httpUtil.send(HttpRequest.HttpMethod.GET, queryUrl+qword, new QueryWordRequestCallback(
				this,qword));
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		ReadWordUtil.getInstence().stopRead();
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		finish();
	}
	
	@Override
	protected void onDestroy() {
		// Dismissing here also triggers onDismiss, which calls finish on an activity already being
		// destroyed.
		if(queryDialog != null && queryDialog.isShowing()){
			queryDialog.dismiss();
		}
		super.onDestroy();
	}
	String queryText;
	String pendingText;
	List<String> wordList;
	private void queryLocalDb() {
		String libUrl = PersistentUtil.getGlobalValue("wordsLibUrl");
		String dbPath = AppConfig.WORD_DB_DIR+libUrl.hashCode();
		SDCardDBHelper db = new SDCardDBHelper();
		try {
			if(db.openR(dbPath)){
				// Lookup uses the lower-cased word, while display and speech keep the original
				// case.
				WordDao wordDao = db.queryWord(word.toLowerCase(), WordDao.class);
				if(wordDao != null){
					// The loading view is hidden only on a local hit; every fallback leaves it for
					// the online path.
					loadingView.setVisibility(View.GONE);
					if(wordDao.getPhonetic() != null){
						phoneticView.setText(""+wordDao.getPhonetic());
					}
					baseView.setText(wordDao.getBase());
					// Pronunciation plays automatically only when the network is connected.
					if(isNetworkConnected()){
						ReadWordUtil.getInstence().readWord(word);
					}
				}else{
					queryOnline(word);
				}
			}else{
				queryOnline(word);
			}
			db.release();
		} catch (Exception e) {
			e.printStackTrace();
			// A still-visible loading view means nothing local was shown, so the query goes
			// online; after a displayed hit, an exception triggers no second query.
			if(loadingView.getVisibility() == View.VISIBLE){
				queryOnline(word);
			}
		}finally{
			db.release();
		}
		
	}
}
