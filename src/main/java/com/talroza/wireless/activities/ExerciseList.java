/*
 * Shows the special-topic exercise sets for the signed-in user's current category and opens one on
 * tap. initView binds an empty list to the adapter, puts the empty layout into its loading state
 * and sends a GET with the category id. handleExerciseListResponse parses the returned text into
 * examList with fastjson. A tap on the empty layout retries only from the no-data state, and a tap
 * on a row opens RealExamDetail.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.adapters.RealExamListAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.RealExamListData;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.EmptyLayout;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专项题列表
 */
public class ExerciseList extends BaseActivity{
	EmptyLayout emptyLayout;
	private ListView listView;
	private RealExamListAdapter adapter;
	/**
	 * Replaced by each parsed response and then given to the adapter, so row positions in
	 * onItemClick index the same list the adapter shows.
	 */
	private List<RealExamListData> examList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_real_examslist);
		ThemeManager.getInstance().apply(this);
		initView();
	}
	@Override
	protected void initView() {
		super.initView();
		TextView title = (TextView) getViewById(R.id.title_content);
		title.setText("专项题");
		emptyLayout = (EmptyLayout) getViewById(R.id.empty_layout, true);
		// 2: loading state
		emptyLayout.setErrorType(2);
		listView = (ListView) getViewById(R.id.listView);
		examList = new ArrayList<RealExamListData>();
		adapter = new RealExamListAdapter(this, examList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		loadExerciseList();
	}
	private void loadExerciseList() {
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.cacheInMemory(false);
		BkzRequestParams params = new BkzRequestParams();
		params.addQueryStringParameter("id", ""+UserAccount.getInstance().getUser().getCurrentCategoryId());
		httpUtil.send(HttpMethod.GET, AppConfig.URL_EXERCISE_LIST_NEW, params, new ExerciseListResponseHandler(this));
	}
	
	/**
	 * An empty body changes nothing, so the layout stays in its loading state.
	 */
	final void handleExerciseListResponse(String responseText) {
		if (!StringUtils.isEmpty(responseText)) {
			LogUtils.d(responseText);
			try {
				JSONObject response = new JSONObject(responseText);
				// A missing or non-boolean success field throws JSONException, which is only
				// printed, leaving the view as it was.
				if (response.getBoolean("success")) {
					String data = response.getString("data");
					examList = JSON.parseArray(data, RealExamListData.class);
					adapter.setData(examList);
					// Only an empty result changes the layout state here; a non-empty list is
					// shown by the adapter alone.
					if(adapter.getCount() == 0){
						// 3: no data state
						emptyLayout.setErrorType(3);
					}
				} else {
					showToast(response.getString("messages"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.empty_layout:
			// Reloads only from the no-data state, so a tap while a request is loading starts no
			// second one.
			if(emptyLayout.getErrorState() == 3){
				emptyLayout.setErrorType(2);
				loadExerciseList();
			}
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long id) {
		super.onItemClick(arg0, arg1, arg2, id);
		umengEvent("a_80");
		Bundle bundle = new Bundle();
		// arg2 is the row position and indexes examList directly; the id is sent as a string along
		// with tag 2.
		bundle.putString("id", ""+examList.get(arg2).getId());
		bundle.putInt("tag", 2);
		openActivity(RealExamDetail.class,bundle);
	}
}
