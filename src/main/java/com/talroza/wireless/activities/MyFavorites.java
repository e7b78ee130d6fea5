/*
 * Shows the user's favorited posts as a paged list with pull-to-refresh and load-more.
 * loadFavorites advances pageid and sends the request. setData replaces the rows on page 1 and
 * appends on later pages, then shows the empty layout or turns off load-more. A receiver for the
 * "com.talroza.wireless.refresh_square" broadcast is registered in initView and unregistered in
 * onDestroy. Tapping a row opens the video detail screen or the post detail screen, depending on
 * whether the post has a video.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.adapters.MyCollectAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.OnlineQuestionInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.TDevice;
import com.talroza.wireless.views.EmptyLayout;
import com.talroza.wireless.views.RefreshListView;
import com.talroza.wireless.views.RefreshListView.OnLoadMoreListener;
import com.talroza.wireless.views.RefreshListView.OnRefreshListener;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏
 */

public class MyFavorites extends BaseActivity implements OnLoadMoreListener,OnRefreshListener{

	EmptyLayout emptyLayout;

	RefreshListView listView;
	MyCollectAdapter collectAdapter;
	public List<OnlineQuestionInfo> datas;
	private MyFavoritesRefreshReceiver refreshReceiver;

	/**
	 * Position in datas of the last row that was opened; -1 means none has been opened yet.
	 */
	int selectedIndex = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_favorites);
		//更换主题
		ThemeManager.getInstance().apply(this);
		initView();
	}

	@Override
	protected void initView(){
		super.initView();

		setActivityTitle("我的收藏");

		emptyLayout =  (EmptyLayout) getViewById(R.id.error_layout,true);
		emptyLayout.setErrorType(2);    //加载中

		listView = (RefreshListView) getViewById(R.id.lv_common);
		listView.setAutoLoadMore(true);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);

		datas = new ArrayList<OnlineQuestionInfo>();;
		collectAdapter = new MyCollectAdapter(this, datas);
		listView.setAdapter(collectAdapter);

		// Item clicks go to onItemClick below, which subtracts one header row.
		listView.setOnItemClickListener(this);  //响应item的点击事件
		
		//注册广播接收器，监听刷新广播
		refreshReceiver = new MyFavoritesRefreshReceiver(this);
		IntentFilter filter=new IntentFilter("com.talroza.wireless.refresh_square");
		// The receiver stays registered until onDestroy, so broadcasts are heard while this screen
		// is in the back stack.
		registerReceiver(refreshReceiver, filter);

		loadFavorites();
	}

	@Override
	public void onClick(View v){
		// With no connection every click is dropped, including retry on the error layout, and
		// super.onClick is never called.
		if (!isNetworkConnected()) {
			showToast(R.string.error_no_network);

			return;
		}
		switch (v.getId()) {

		case R.id.error_layout:
			// Retry applies only to the empty state (3). pageid goes back to 0 so loadFavorites
			// asks for page 1.
			if(emptyLayout.getErrorState() ==3){
				pageid = 0;
				loadFavorites();
				emptyLayout.setErrorType(2);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check skips unregistering when initView never reached registration.
		if(null != refreshReceiver){
			unregisterReceiver(refreshReceiver);
		}
	}

	/**
	 * 加载我的收藏列表
	 */
	final void loadFavorites(){

		// Pre-increment: after a reset to 0 the request sends pageid=1, and pageid then equals the
		// page on screen while setData runs.
		pageid++;
		BkzRequestParams params = new BkzRequestParams();
		HttpUtil httpUtil =  new HttpUtil();
		httpUtil.cacheInMemory(false);
		params.addQueryStringParameter("pageid", ""+pageid);
		params.addQueryStringParameter("pagesize", ""+pagesize);
		httpUtil.send(HttpMethod.GET, AppConfig.URL_FAV_LIST, params, new MyFavoritesLoadListener(this));
	}

	/**
	 * 填充数据
	 * @param string
	 */
	protected void setData(String string){

		if(!StringUtils.isEmpty(string)){

			LogUtils.d(string);
			JSONObject obj;
			try {
				obj = new JSONObject(string);
				if(obj.getBoolean("success")){

					List<OnlineQuestionInfo> lst = JSON.parseArray(obj.getString("data"),OnlineQuestionInfo.class);
					// An empty page only shows a toast. Whether the empty layout appears is
					// decided just below from the adapter's count.
					if(null == lst  || lst.size() == 0 ){//无数据
						showToast(R.string.error_get_list_data_fail);
					}

					//有数据
					else{
						// Page 1 clears the old rows, so a refresh replaces the list instead of
						// adding duplicates.
						if (pageid == 1) {
							datas.clear();
						}
						datas.addAll(lst);
						collectAdapter.setData(datas);
					}
					//无数据或者有数据，但adapter中数据地数量为0的情况
					if(collectAdapter.getCount() == 0){
						// Covers an empty first page, and also an empty reply when the adapter
						// already held nothing.
						emptyLayout.setErrorType(3);
					}
					//超出范围
					else{
						// With pagesize 10, 25 rows after page 3 gives 25 < 30, so load-more
						// stops.
						if(null !=datas && datas.size()<pageid*pagesize)
							listView.setCanLoadMore(false);
					}
				}else{
					showToast(obj.getString("messages"));
				// A reply whose success flag is false shows the same empty state (3), which makes
				// the tap-to-retry path available.
				emptyLayout.setErrorType(3);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				emptyLayout.setErrorType(3);
			}
		}
	}

	@Override
	public void onRefresh() {
		if (!TDevice.hasInternet()) {
			listView.onRefreshComplete();
			showToast(R.string.error_no_network);

		}else {    
			// Load-more is switched back on because an earlier short page may have turned it off.
			// pageid 0 makes the next request fetch page 1.
			pageid=0;
			listView.setCanLoadMore(true);
			loadFavorites();    //重新加载
		}

	}

	@Override
	public void onLoadMore() {
		if (!TDevice.hasInternet()) {
			listView.onLoadMoreComplete();
			showToast(R.string.error_no_network);

		}else {
			loadFavorites();    //加载更多
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		super.onItemClick(arg0, arg1, arg2, arg3);
		if (!isNetworkConnected()) {
			showToast(R.string.error_no_network);
			return;
		}
		// index is an inherited field. Position 0 is the list's header, so tapping position 1
		// opens datas[0], and a header tap gives -1, which is ignored.
		index = arg2-1;  //减去一条头部
		//下标在合理范围内，跳转帖子详情页面
		if(index >=0 && index < datas.size()){
			selectedIndex = index;
			OnlineQuestionInfo info = datas.get(index);
			Intent intent = null;
			// A post with a non-null video opens TeacherVideoDetail and logs event a_127. Any
			// other post opens PostDetailActivity and logs a_117.
			if(null != info.getVideo()){
				umengEvent("a_127");
				intent = new Intent(this,TeacherVideoDetail.class);
			}
			else{
				umengEvent("a_117");
				intent = new Intent(this,PostDetailActivity.class);
			}
			intent.putExtra("onlineQuestionInfo", info);
			startActivity(intent);
		}
	}

}
