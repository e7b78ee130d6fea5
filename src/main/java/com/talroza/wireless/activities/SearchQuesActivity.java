/*
 * Searches online questions as the user types and lists the matches. Each edit that leaves text in
 * the input posts that text to the intelligent-search URL, and SearchQuesListener handles the
 * reply. Clearing the input resets the list to an empty adapter and puts focus back on the input.
 * Tapping a row opens KnowledgePointDetailActivity with the matching OnlineQuestionInfo from
 * questionInfos. Touching the list hides the soft keyboard.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;

import com.talroza.wireless.R;
import com.talroza.wireless.adapters.OnlineQuestionKeysAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.OnlineQuestionInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.views.EmptyLayout;
import com.talroza.wireless.views.RefreshListView;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class SearchQuesActivity extends BaseActivity implements TextWatcher,View.OnTouchListener{
	private EditText searchInput;
	RefreshListView resultList;
	OnlineQuestionKeysAdapter keysAdapter;
	/**
	 * Rows behind the click handler; while this is null, every item click is ignored.
	 */
	List<OnlineQuestionInfo> questionInfos;
	EmptyLayout emptyLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_online_question);
		ThemeManager.getInstance().apply(this);
		initView();
	}
	
	@Override
	protected void initView() {
		super.initView();
		
		searchInput = (EditText) getViewById(R.id.searchInput);
		searchInput.addTextChangedListener(this);

		resultList = (RefreshListView) getViewById(R.id.resultList);
		resultList.setOnItemClickListener(this);
		resultList.setOnTouchListener(this);
		// Pull-to-refresh and load-more are both off, because a search fetches one batch of up to
		// 100 results.
		resultList.setCanRefresh(false);
		resultList.setCanLoadMore(false);
		
		emptyLayout = (EmptyLayout) getViewById(R.id.emptyLayout, true);
		emptyLayout.setErrorType(4);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions start one above the data index: position 3 reads questionInfos.get(2),
		// while position 0 or anything past the list size returns at once.
		if (questionInfos == null || position < 1 || position > questionInfos.size()) {
			return;
		}
		umengEvent("V438_262");
		Intent intent = new Intent(this,KnowledgePointDetailActivity.class);
		intent.putExtra("onlineQuestionInfo", questionInfos.get(position-1));
		startActivity(intent);
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {	
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	@Override
	public void afterTextChanged(Editable s) {
		// A request is sent after every change that leaves text, so typing "abc" fires three
		// searches, one per keystroke.
		if(s.toString().length() > 0){
			searchKeys(s.toString());
		}else{
			// With empty text the old results are replaced by an adapter built on null data.
			keysAdapter = new OnlineQuestionKeysAdapter(getApplicationContext(), null,null);
			resultList.setAdapter(keysAdapter);
			focusSearchInput();
		}
	}
	private void searchKeys(String keyword) {
		emptyLayout.setErrorType(2);
		BkzRequestParams params = new BkzRequestParams();
		// The category id comes from the persisted global value and falls back to "6" when none is
		// stored.
		params.addQueryStringParameter("cid", PersistentUtil.getGlobalValue("SHAREDPREF_CATEGORY_ID", "6"));
		params.addQueryStringParameter("pagesize", String.valueOf(100));
		MultipartEntity entity = new MultipartEntity();
		try {
			// If StringBody throws, the body entity is never attached and the request goes out
			// with only the query parameters.
			entity.addPart("key", new StringBody(keyword));
			
			params.setBodyEntity(entity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpUtil httpUtil = new HttpUtil();
		// Disk caching is off, so each search reaches the server.
		httpUtil.cacheOnDisc(false);	
		// The keyword is handed to the listener along with the activity.
		httpUtil.send(HttpMethod.POST, AppConfig.URL_INTELLIGENTSEARCH, params,
				new SearchQuesListener(this, keyword));		
	}
	final void focusSearchInput(){
		if(searchInput != null){
			// The view is made focusable in touch mode first so that requestFocus can take effect
			// while the user is touching the screen.
			searchInput.setFocusable(true);
			searchInput.setFocusableInTouchMode(true);
			searchInput.requestFocus();
			searchInput.findFocus();
		}
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		hideSoftKeyboard();
		// Returning false leaves the touch unconsumed, so the list still scrolls and item clicks
		// still fire.
		return false;
	}
	//隐藏系统键盘
	InputMethodManager inputMethodManager;
	private void hideSoftKeyboard() {
		// The keyboard is hidden only when the window's soft input mode is not already hidden and
		// some view holds focus, whose window token the call needs.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {  
		    if (getCurrentFocus() != null) {  
		    	inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 
		    	inputMethodManager.hideSoftInputFromWindow(getCurrentFocus() .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
		    }  
		}  
	}
}
