/*
 * Shows the words of one group fetched from the server and starts memorizing from a chosen word.
 * The group number comes from the "part" extra, which defaults to 1. onResume requests that
 * group's words by GET each time the screen returns, and showWords stores the parsed list and
 * attaches a fresh adapter. Both the click handler and a list tap go through startMemorize, which
 * passes the remaining words to WordsMemorizeNew and closes this screen.
 */
package com.talroza.wireless.activities;

import static com.lidroid.xutils.http.client.HttpRequest.HttpMethod.GET;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.WordDao;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.views.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 生词本的列表
 */
public class MyWordsNoteListActivity extends BaseActivity {

	private ListView wordListView;

	private MyWordsNoteListAdapter adapter;

	List<WordDao> words;
	
	EmptyLayout emptyLayout;

	/**
	 * Group number starting at 1; startMemorize sends it starting at 0 as "index".
	 */
	private int part;// 第几组词

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903099);

		ThemeManager.getInstance().apply(this);

		initView();


	}
	
	/**
	 * 初始化View控件
	 */
	@Override
	protected void initView() {
		super.initView();
		part = this.getIntent().getIntExtra("part", 1);
		setActivityTitle("生词本");

		emptyLayout = (EmptyLayout) getViewById(R.id.emptylayout_activity_words_notebook, true);
		emptyLayout.setErrorType(2);
		wordListView = (ListView) getViewById(R.id.list_activity_unknow_word);
		wordListView.setOnItemClickListener(this);
		getViewById(R.id.btn_memorize_activity_unknow_word, true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadWords();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The view id is not checked, so any click delivered here starts from the first word.
		startMemorize(0);
	}

	@Override
	public void onItemClick(AdapterView<?> a, View v, int position, long id) {
		super.onItemClick(a, v, position, id);
		startMemorize(position);
	}

	private void startMemorize(int pos) {
		if (words != null && words.size() > 0) {
			ArrayList<WordDao> ws = new ArrayList<WordDao>();
			// Only the words from pos onward are passed; with 30 words and pos 5, the memorize
			// screen gets 25.
			for (int i = pos; i < words.size(); i++) {
				ws.add(words.get(i));
			}

			Intent intent = new Intent();
			intent.setClass(this, WordsMemorizeNew.class);
			intent.putParcelableArrayListExtra("words", ws);
			intent.putExtra("type", 3); //生词本的就是类型3
			intent.putExtra("index", part - 1);

			startActivity(intent);
			// This screen closes after launching, so going back from the memorize screen does not
			// return here.
			this.finish();
		}
	}

	/**
	 * load生词列表
	 */
	private void loadWords() {
		HttpUtil util = new HttpUtil();
		BkzRequestParams params = new BkzRequestParams();
		// The group number is sent as a string query parameter.
		params.addQueryStringParameter("part", ""+part);
		util.send(GET, AppConfig.URL_PARTWORDS, params, new MyWordsNoteListLoadListener(this));
	}
	
	/**
	 * 显示生词列表
	 * @param response 请求返回json
	 */
	void showWords(String response) {
		try {
		    JSONObject obj = new JSONObject(response);
		    boolean isSuccess = obj.getBoolean("success");
            if (isSuccess) {
                // The parsed list replaces words before the adapter is created, and a new adapter
                // is attached on each successful load.
                words = JSON.parseArray(obj.getString("data"), WordDao.class);
                adapter = new MyWordsNoteListAdapter(this);
		        wordListView.setAdapter(adapter);
            } else {
                showToast(obj.getString("messages"));
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
	}
}
