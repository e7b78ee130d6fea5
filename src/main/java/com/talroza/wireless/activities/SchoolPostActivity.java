/*
 * Shows one school's posts in a paged pull-to-refresh list, for a SchoolInfo passed in the intent;
 * without one the screen closes. loadPosts asks for page pageid+1 through SchoolPostListener, and
 * parsePostsResponse advances pageid, replaces or appends posts and updates the empty layout.
 * Refresh and a tap on the empty layout restart at pageid 0, while load-more fetches the next
 * page. Tapping a post opens a video or text detail screen.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.adapters.SquareAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.OnlineQuestionInfo;
import com.talroza.wireless.beans.SchoolInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.views.EmptyLayout;
import com.talroza.wireless.views.RefreshListView;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SchoolPostActivity extends BaseActivity implements AdapterView.OnItemClickListener, RefreshListView.OnLoadMoreListener, RefreshListView.OnRefreshListener {

	private SquareAdapter adapter;
	private List<OnlineQuestionInfo> posts;
	private SchoolInfo schoolInfo;
	private RefreshListView listView;
	EmptyLayout emptyLayout ;
	private HttpHandler<String> requestHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903117);
		ThemeManager.getInstance().apply(this);
		initView();
		loadPosts();
	}

	@Override
	protected void initView() {
		super.initView();
		// A missing SchoolInfo finishes the activity; onCreate still calls loadPosts, which sees
		// the null and sends nothing.
		schoolInfo = (SchoolInfo) getIntent().getSerializableExtra("SchoolInfo");
		if(schoolInfo==null)
			finish();
		else{
		setActivityTitle(schoolInfo.getName());
		getViewById(R.id.ll_write_post, true);
		emptyLayout = (EmptyLayout) getViewById(R.id.el_empty);
		emptyLayout.setOnClickListener(this);
		emptyLayout.setErrorType(2);
		listView = (RefreshListView) getViewById(R.id.listview);
		listView.setCanRefresh(true);
		listView.setCanLoadMore(true);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setAutoLoadMore(true);
		listView.setOnItemClickListener(this);
		posts = new ArrayList<OnlineQuestionInfo>();
		// The adapter is built over the same posts list that parsePostsResponse later changes.
		adapter = new SquareAdapter(this, posts, false);
		listView.setAdapter(adapter);
		}
		
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.el_empty:
			// Retrying from the empty layout restarts at the first page.
			pageid=0;
			loadPosts();
			emptyLayout.setErrorType(2);
			break;
			
		case R.id.ll_write_post:
			if(schoolInfo!=null){
				umengEvent("V429_247");
				Bundle bundle = new  Bundle();
				bundle.putString("schoolId", schoolInfo.getId());
				openActivity(EditQuestionActivity.class,bundle);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		// Cancels a page request still running, so its reply is not handled after destruction.
		if(requestHandler!=null)
			requestHandler.cancel();
		super.onDestroy();
	}

	private void loadPosts(){
		if(schoolInfo!=null){
			BkzRequestParams params = new BkzRequestParams();
			params.addQueryStringParameter("id",String.valueOf(schoolInfo.getId()));
			params.addQueryStringParameter("pagesize",String.valueOf(pagesize));
			// pageid counts the pages already answered, so the request asks for the next one;
			// pageid 0 asks for page 1.
			params.addQueryStringParameter("pageid",String.valueOf(pageid+1));
			HttpUtil httpUtil = new HttpUtil();
			requestHandler = httpUtil.send(HttpMethod.GET,AppConfig.URL_SCHOOL_ALL_POST,params,true, new SchoolPostListener(this));
		}
	}
	
	final void parsePostsResponse(String responseInfo){
		if(StringUtils.isEmpty(responseInfo)){
			emptyLayout.setErrorType(3);
		}else{
			LogUtils.d(responseInfo);
			try{
				JSONObject result = new JSONObject(responseInfo);
				if(result.getString("success").equals("true")){
					List<OnlineQuestionInfo> questions;
					if(pageid==0){
						questions = JSON.parseArray(result.getString("data"),OnlineQuestionInfo.class);
					}else{
						questions = JSON.parseArray(result.getString("data"),OnlineQuestionInfo.class);
					}
					// Incremented before the size check, so after a first-page reply pageid is 1,
					// and that is the only case in which old posts are cleared.
					++pageid;
					if(questions!=null&&questions.size()>0){
						if(pageid==1)
							posts.clear();
						posts.addAll(questions);
						adapter.setData(posts);
					}else{
						showToast(2131427702);
					}
					if(adapter.getCount()==0)
						emptyLayout.setErrorType(3);
					else if(posts!=null&&posts.size()<pageid*pagesize){
						listView.setCanLoadMore(false);
					}
				}else{
					showToast(result.getString("messages"));
					emptyLayout.setErrorType(1);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onRefresh() {
		// Without a network connection this only shows a toast and stops both the refresh and
		// load-more indicators. Otherwise paging restarts at 0 and load-more is enabled again.
		if(!isNetworkConnected()){
			showToast(2131427703);
			stopRefreshing();
		}else{
			pageid=0;
			listView.setCanLoadMore(true);
			loadPosts();
		}
	}

	@Override
	public void onLoadMore() {
		if(!isNetworkConnected()){
			showToast(2131427703);
			stopRefreshing();
		}else{
			loadPosts();
		}
	}
	
	final void stopRefreshing(){
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(!isNetworkConnected()){
			showToast(2131427703);
		}else{
			// List positions sit one above posts indices, and any position outside posts,
			// including 0, is ignored.
			index = position -1;
			if(index<0||index>=posts.size())
				return;
			OnlineQuestionInfo question = posts.get(index);
			Intent intent;
			// Posts with a video open TeacherVideoDetail and the others open PostDetailActivity,
			// each receiving the post as "onlineQuestionInfo".
			if(question.getVideo()!=null){
				umengEvent("a_127");
				intent = new Intent(this,TeacherVideoDetail.class);
			}else{
				umengEvent("a_117");
				intent = new Intent(SchoolPostActivity.this,PostDetailActivity.class);
			}
			intent.putExtra("onlineQuestionInfo", question);
			startActivity(intent);
		}
	}

}
