package com.talroza.wireless.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.adapters.ExpandableListViewaAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.RealExamListData;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.EmptyLayout;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows past exam lists in up to two groups: "singles" is added first and "qtypes" second, and
 * each is added only when it is not empty.
 */
public class RealExamListNew extends BaseActivity implements ExpandableListView.OnChildClickListener{
	EmptyLayout emptyLayout;
	private ExpandableListView listView;
	private List<String> groupTitles;
	private List<List<RealExamListData>> groupItems;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.real_exam_lists);
		ThemeManager.getInstance().apply(this);
		initView();
		loadList();
	}
	
	@Override
	protected void initView() {
		super.initView();
		setActivityTitle("真题库");
		emptyLayout = (EmptyLayout) getViewById(R.id.emptyLayout, true);
		listView = (ExpandableListView) getViewById(R.id.list);
		listView.setGroupIndicator(null);
		listView.setOnChildClickListener(this);
		groupTitles = new ArrayList<String>();
		groupItems = new ArrayList<List<RealExamListData>>();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.emptyLayout:
				// Reloads only from error state 3, which parseList sets when both groups came back
				// empty or the response could not be parsed. Because the lists are never cleared,
				// reloading from any other state would append duplicate groups.
				if(emptyLayout.getErrorState() == 3)
					loadList();
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		RealExamListData data = groupItems.get(groupPosition).get(childPosition);
		// The "singles" group opens RealExamDetail with tag 1 through openActivity. The "qtypes"
		// group opens it with tag 2 and exercisetype "1".
		if("历年真题列表".equals(groupTitles.get(groupPosition))){
			//历年真题列表
			umengEvent("a_79");
			Bundle bundle = new Bundle();
			bundle.putString("id", data.getId() + "");
			bundle.putInt("tag", 1);
			openActivity(RealExamDetail.class, bundle);
		}else{
			Intent intent = new Intent(this,RealExamDetail.class);
			intent.putExtra("id", data.getId()+"");
			intent.putExtra("tag", 2);
			intent.putExtra("exercisetype", "1");
			startActivity(intent);
		}
		return false;
	}
	
	/**
	 * 加载真题列表
	 */
	private void loadList(){
		// Set before every request. Only state 3 lets a tap on the empty layout reload.
		emptyLayout.setErrorType(2);
		HttpUtil util = new HttpUtil();
		util.cacheInMemory(false);
		BkzRequestParams params = new BkzRequestParams();
		// The list is fetched for the user's current category, so switching category needs a new
		// load.
		params.addQueryStringParameter("id", UserAccount.getInstance().getUser().getCurrentCategoryId()+"");
		util.send(HttpMethod.GET, AppConfig.URL_REALEXAM_LIST_NEW, params, new RealExamListCallback(this));
	}
	
	/**
	 * A null or empty response does nothing. When success is false, the server's "messages" text
	 * is shown. JSON errors are logged and set error state 3 so that a tap can reload.
	 */
	final void parseList(String response){
		if(!StringUtils.isEmpty(response)){
			try {
				JSONObject object = new JSONObject(response);
				boolean success = object.getBoolean("success");
				if(success){
					// "singles" is required, and its absence throws JSONException. "qtypes" is
					// optional and checked with has().
					List<RealExamListData> error = JSON.parseArray(object.getString("singles"), RealExamListData.class);
					List<RealExamListData> unerror = null;
					if(object.has("qtypes")){
						unerror = JSON.parseArray(object.getString("qtypes"), RealExamListData.class);
					}
					if(error != null && error.size() >0){
						groupTitles.add("历年真题列表");
						groupItems.add(error);
					}
					if(unerror != null && unerror.size() >0){
						groupTitles.add("真题题型专项练习");
						groupItems.add(unerror);
					}
					// The adapter is set even when both groups are empty.
					listView.setAdapter(new ExpandableListViewaAdapter(RealExamListNew.this, groupTitles, groupItems, true));
					
					if(groupTitles.size() == 0){
						emptyLayout.setErrorType(3);
					}
				}else{
					showToast(object.getString("messages"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				emptyLayout.setErrorType(3);
			}
		}
	}
}
