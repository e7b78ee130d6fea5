/*
 * Searches schools by name and pages through the results. The "isEditUserInfo" extra sets
 * editMode, which picks the title and what a tap does. In edit mode the school name goes back
 * under result code 100 and the activity finishes; otherwise SchoolPostActivity opens. Typing text
 * clears schools, resets pageid to 0 and requests page 1. Auto load-more then asks for each later
 * page, and every request posts the keyword as "name" with pagesize 50, handled by
 * SearchSchoolListener. Clearing the input or any click reaching onClick empties the input and
 * hides the list.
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
import com.talroza.wireless.adapters.AlumniCircleAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.SchoolInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.views.EmptyLayout;
import com.talroza.wireless.views.RefreshListView;
import com.talroza.wireless.views.RefreshListView.OnLoadMoreListener;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索学校
 */
public class SearchSchoolActivity extends BaseActivity implements TextWatcher,View.OnTouchListener,OnLoadMoreListener{

	private EditText searchInput;
	RefreshListView resultList;
	AlumniCircleAdapter schoolAdapter;
	EmptyLayout emptyLayout;
	String keyword;
	/**
	 * The same list object is passed to the adapter in initView, so clearing it here empties the
	 * data that adapter was built on.
	 */
	List<SchoolInfo> schools = new ArrayList<SchoolInfo>();// 学校列表
	private boolean editMode = false;// 编辑态
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_school);
		ThemeManager.getInstance().apply(this);
		// pagesize is set before initView and any request, so every page asks for 50 schools.
		pagesize = 50;
		initView();
	}
	@Override
	protected void initView() {
		super.initView();
		Intent intent = getIntent();
		editMode = intent.getBooleanExtra("isEditUserInfo", false);
		if(editMode)
			setActivityTitle("设置学校");
		else
			setActivityTitle("搜索学校");
		getViewById(R.id.current_location_btn, true);
		searchInput = (EditText) getViewById(R.id.searchInput);
		searchInput.addTextChangedListener(this);

		resultList = (RefreshListView) getViewById(R.id.resultList);
		resultList.setOnItemClickListener(this);
		resultList.setOnTouchListener(this);
		resultList.setCanRefresh(false);
		resultList.setCanLoadMore(true);
		resultList.setAutoLoadMore(true);
		resultList.setOnLoadListener(this);
		// The list starts hidden, and emptying the input or a click hides it again.
		resultList.setVisibility(View.INVISIBLE);
		emptyLayout = (EmptyLayout) getViewById(R.id.emptyLayout, true);
		emptyLayout.setErrorType(4);
		
		// keyword is still null here and gets its value only on the first non-empty edit.
		schoolAdapter = new AlumniCircleAdapter(getApplicationContext(), schools,keyword,editMode);
		resultList.setAdapter(schoolAdapter);
	}

	
	/**
	 * Any click that reaches here clears the input, which also triggers afterTextChanged with
	 * empty text.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		searchInput.setText("");
		resultList.setVisibility(View.INVISIBLE);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(editMode){
			Intent intent = new Intent();
			// The list position is shifted by one to index schools, so position 1 reads the first
			// school.
			intent.putExtra("SchoolName", schools.get(position-1).getName());
			// The caller receives result code 100 and the school name under "SchoolName".
			setResult(100, intent);
			finish();
		}else{
			Intent intent = new Intent(this,SchoolPostActivity.class);
			intent.putExtra("SchoolInfo", schools.get(position-1));
			startActivity(intent);
		}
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
		if(s.toString().length() > 0){
			keyword = s.toString();
			schools.clear();
			emptyLayout.setErrorType(2);
			schoolAdapter.setKeyWord(keyword);
			// pageid resets to 0 because requestSchools increments it before use, so a new search
			// always starts at page 1.
			pageid = 0;
			requestSchools();
		}else{
			// The field now holds an adapter built on null data with no keyword, and later
			// searches call setKeyWord on this adapter.
			schoolAdapter = new AlumniCircleAdapter(getApplicationContext(), null,null);
			resultList.setAdapter(schoolAdapter);
			resultList.setVisibility(View.INVISIBLE);
			focusSearchInput();
		}
	}
	
	@Override
	public void onLoadMore() {
		// Without a network connection the load-more indicator is stopped and no request is made,
		// so pageid stays unchanged.
		if(!isNetworkConnected()){
			showToast(R.string.network_not_connected);
			finishLoadMore();
		}else {
			requestSchools();
		}
			
	}
	final void finishLoadMore(){
		resultList.onLoadMoreComplete();
		emptyLayout.setErrorType(4);
	}
	private void requestSchools() {
		// Pre-increment: the first request after a reset asks for page 1, and two load-mores after
		// that ask for pages 2 and 3.
		++pageid;
		BkzRequestParams params = new BkzRequestParams();
		params.addQueryStringParameter("pagesize",String.valueOf(pagesize));
		params.addQueryStringParameter("pageid",String.valueOf(pageid));
		MultipartEntity mnetity = new MultipartEntity();
		try {
			// If StringBody throws, the entity is still attached but carries no "name" part.
			mnetity.addPart("name", new StringBody(keyword));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.setBodyEntity(mnetity);
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.cacheOnDisc(false);
		httpUtil.send(HttpMethod.POST, AppConfig.URL_SEARCH_SCHOOL,params, new SearchSchoolListener(this));	
		
	}
	final void focusSearchInput(){
		if(searchInput != null){
			searchInput.setFocusable(true);
			searchInput.setFocusableInTouchMode(true);
			searchInput.requestFocus();
			searchInput.findFocus();
		}
	}
	

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		hideSoftKeyboard();
		// The touch is not consumed, so the list keeps scrolling and still receives item clicks.
		return false;
	}
	private void hideSoftKeyboard() {
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {  
		    if (getCurrentFocus() != null) {  
		    	// The keyboard is hidden with the focused view's window token, and only when the
		    	// soft input mode is not already hidden.
		    	inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 
		    	inputMethodManager.hideSoftInputFromWindow(getCurrentFocus() .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
		    }  
		}  
	}
	InputMethodManager inputMethodManager;

}
