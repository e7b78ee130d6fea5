/*
 * Shows the past-exam list for the logged-in user's current category. initView builds the list and
 * its adapter, then sends a GET at once. ExamListCallback delivers the response to
 * handleExamResponse, which swaps in the new data and moves emptyLayout to state 3 when the list
 * is empty or the response is unreadable; in that state a tap reloads. Tapping a row opens
 * RealExamDetail with that exam's id.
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
 * 真题列表
 */
public class RealExamList extends BaseActivity
{

	/**
	 * Status view over the list: it is put in state 2 before each request and in state 3 on an
	 * empty or unreadable result.
	 */
	EmptyLayout emptyLayout;
	/**
	 * 考试列表显示控件
	 */
	private ListView examListView;
	/**
	 * 考试列表的适配器
	 */
	private RealExamListAdapter examAdapter;

	/**
	 * 考试列表的数据
	 */
	private List<RealExamListData> examList;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.real_exam_list);
		ThemeManager.getInstance().apply(this);

		initView();
	}

	@Override
	protected void initView()
	{
		super.initView();
		TextView title = (TextView) getViewById(R.id.tv_title);
		title.setText("真题列表");

		emptyLayout = (EmptyLayout) getViewById(R.id.empty_layout, true);
		// State 2 before the first load, the same state onClick restores before retrying.
		emptyLayout.setErrorType(2);
		examListView = (ListView) getViewById(R.id.lv_list);
		examList = new ArrayList<RealExamListData>();
		examAdapter = new RealExamListAdapter(this, examList);
		examListView.setAdapter(examAdapter);
		// The list has no header rows, so a click position indexes examList directly.
		examListView.setOnItemClickListener(this);

		loadExamList();
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.empty_layout:
				// A tap reloads only in state 3, the state set when an empty list or an unreadable
				// response arrives. It is put back to 2, the value set at startup, before the new
				// request.
				if (emptyLayout.getErrorState() == 3)
				{
					emptyLayout.setErrorType(2);
					loadExamList();
				}
				break;

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		super.onItemClick(parent, view, position, id);
		umengEvent("a_79");
		Bundle bundle = new Bundle();
		bundle.putString("id", examList.get(position).getId() + "");
		bundle.putInt("tag", 1);
		// RealExamDetail receives the exam id as a string plus a fixed tag of 1.
		openActivity(RealExamDetail.class, bundle);
	}

	/**
	 * 加载考试列表的数据 需要用户已经登录
	 */
	private void loadExamList()
	{
		HttpUtil utils = new HttpUtil();
		utils.cacheInMemory(false);
		BkzRequestParams params = new BkzRequestParams();
		// The category id comes from the logged-in user's current category and is sent as "id".
		params.addQueryStringParameter("id", UserAccount.getInstance().getUser().getCurrentCategoryId() + "");
		utils.send(HttpMethod.GET, AppConfig.URL_REALEXAM_LIST_NEW, params, new ExamListCallback(this));
	}

	/**
	 * 处理当请求考试列表成功之后的数据
	 *
	 * @param response 返回的结果
	 */
	final void handleExamResponse(String response)
	{
		// An empty response changes nothing, so emptyLayout stays in state 2.
		if (!StringUtils.isEmpty(response))
		{
			LogUtils.d(response);
			try
			{
				JSONObject json = new JSONObject(response);
				if (json.getBoolean("success"))
				{
					// parse examlist
					examList = JSON.parseArray(json.getString("data"), RealExamListData.class);
					examAdapter.setData(examList);
					if (examAdapter.getCount() == 0)
					{
						emptyLayout.setErrorType(3);
					}
				} else
				{
					// When success is false, only the server message is shown; emptyLayout stays
					// in state 2, so tapping it does not retry.
					showToast(json.getString("messages"));
				}
			} catch (JSONException e)
			{
				e.printStackTrace();
				emptyLayout.setErrorType(3);
			}
		}
	}
}
