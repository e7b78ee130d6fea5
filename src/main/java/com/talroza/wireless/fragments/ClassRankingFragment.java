/*
 * Lists the user's classes from AppConfig.URL_CLZS_MINE and opens ClassRankingActivity for the
 * tapped class. onActivityCreated runs initView, which binds the adapter and the EmptyLayout, and
 * then loadClasses. onClassesLoaded is reached through the ClassRankingLoadListener that holds
 * this fragment; it fills the classes field and the adapter or sets an EmptyLayout state. Clicking
 * the error layout retries loadClasses.
 */
package com.talroza.wireless.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.activities.ClassRankingActivity;
import com.talroza.wireless.adapters.MyClassAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.ClassInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.views.EmptyLayout;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassRankingFragment extends BaseFragment implements OnItemClickListener {
	
	private MyClassAdapter adapter;
	private List<ClassInfo> classes;
	EmptyLayout emptyLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_myclass, null);
		ThemeManager.getInstance().addSkinViews(view);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		loadClasses();
	}
	
	@Override
	protected void initView() {
		super.initView();
		emptyLayout = getViewById(R.id.myclass_error_layout, true);
		emptyLayout.setErrorType(2);
		ListView listView = getViewById(R.id.myclass_listview);
		listView.setOnItemClickListener(this);
		// classes is still null here. onClassesLoaded later replaces the field and calls setData,
		// and onItemClick reads the field, not the adapter.
		adapter = new MyClassAdapter(getActivity(), classes);
		listView.setAdapter(adapter);
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch(view.getId()){
		case R.id.myclass_error_layout:
			// retry only after a failed request
			if(emptyLayout.getErrorState()==1){
				loadClasses();
			}
			break;
		}
	}

	private void loadClasses() {
		HttpUtil httpUtil = new HttpUtil();
		BkzRequestParams params = new BkzRequestParams();
		httpUtil.send(HttpMethod.GET, AppConfig.URL_CLZS_MINE, params, new ClassRankingLoadListener(this));
	}
	
	/**
	 * State 1 is set for a blank body or a JSONException, and that is the state onClick accepts
	 * for a retry. An empty class list sets 13 instead, and only when the adapter has no rows.
	 */
	final void onClassesLoaded(String result) {
		if (StringUtils.isEmpty(result)) {
			emptyLayout.setErrorType(1);
		} else {
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.getBoolean("success")) {
					classes = JSON.parseArray(jsonObject.getString("data"), ClassInfo.class);
					if(classes!=null && classes.size()>0){
						adapter.setData(classes);
					} else{
						if(adapter.getCount()==0){
							emptyLayout.setErrorType(13);
						}
					}
				} else {
					// A false success shows the server's messages text and leaves the EmptyLayout
					// state unchanged.
					showToast(jsonObject.getString("messages"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				emptyLayout.setErrorType(1);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		umengEvent("V434_250");
		Bundle bundle = new Bundle();
		// The list has no header, so position indexes classes directly; the whole list is passed
		// as well.
		bundle.putSerializable("ClassInfo", classes.get(position));
		bundle.putSerializable("ClassInfoList", (Serializable) classes);
		openActivity(ClassRankingActivity.class, bundle);
	}
}
