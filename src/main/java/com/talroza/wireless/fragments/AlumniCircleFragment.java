/*
 * Shows the user's own school and a list of recommended schools, all from one GET to
 * AppConfig.URL_SCHOOL_LIST. initView inflates a header with the own-school card and a footer with
 * a more-schools link, attaches the adapter, and registers a UserInfoReceiveBroadCast for the
 * com.talroza.wireless.notifyuserinfo action. onActivityCreated then calls loadSchools.
 * onSchoolsLoaded fills mySchool, recommendSchools and the header views, and the receiver calls
 * loadSchools again when a broadcast finds the user has a college. Tapping a row or the header
 * school opens SchoolPostActivity with the chosen SchoolInfo.
 */
package com.talroza.wireless.fragments;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.activities.EditUserInfo;
import com.talroza.wireless.activities.SchoolPostActivity;
import com.talroza.wireless.activities.SearchSchoolActivity;
import com.talroza.wireless.adapters.AlumniCircleAdapter;
import com.talroza.wireless.adapters.ViewHolder;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.SchoolInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.ImageLoaderUtil;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.EmptyLayout;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.List;

import org.json.JSONObject;

public class AlumniCircleFragment extends BaseFragment implements
		OnItemClickListener {

	private EmptyLayout emptyLayout;
	private ListView listView;
	private ImageView schoolImage;
	private TextView schoolNameView, schoolCountView;
	private AlumniCircleAdapter adapter;
	private List<SchoolInfo> recommendSchools;
	private SchoolInfo mySchool;
	private UserInfoReceiveBroadCast receiver;
	/**
	 * This field is package-private so UserInfoReceiveBroadCast can toggle the header's children.
	 * It is null until initView inflates it, which happens before the receiver is registered.
	 */
	View headerView;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_alumnicircle, null);
		return view;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		loadSchools();
	}

	@Override
	protected void initView() {
		super.initView();
		emptyLayout = getViewById(R.id.error_layout);
		// Clicks on the error layout go to onClick, but the switch below has no case for it, so
		// only the base handling runs.
		emptyLayout.setOnClickListener(this);
		emptyLayout.setErrorType(2);
		listView = getViewById(R.id.listview);
		listView.setOnItemClickListener(this);
		// 添加header
		headerView = View.inflate(getActivity(), R.layout.header_alumnicircle,
				null);
		ThemeManager.getInstance().addSkinViews(headerView);
		// With no college on the account the own-school card is hidden, otherwise the edit-info
		// prompt is hidden, so only one of the two shows. UserInfoReceiveBroadCast later makes the
		// swap from the first state to the second.
		if (StringUtils.isEmpty(UserAccount.getInstance().getUser().getCollege())) {
			ViewHolder.get(headerView, R.id.myschool).setVisibility(
					View.GONE);
		} else {
			ViewHolder.get(headerView, R.id.edituserinfo_hover).setVisibility(View.GONE);
		}
		schoolImage = ViewHolder.get(headerView, R.id.school_icon);
		schoolNameView = ViewHolder.get(headerView, R.id.school_name);
		schoolCountView = ViewHolder.get(headerView, R.id.school_count);
		ViewHolder.get(headerView, R.id.myschool, this);
		ViewHolder.get(headerView, R.id.editinfo, this);
		listView.addHeaderView(headerView);
		// 添加footer
		View footerView = View.inflate(getActivity(),
				R.layout.footer_alumnicircle, null);
		ThemeManager.getInstance().addSkinViews(footerView);
		ViewHolder.get(footerView, R.id.moreschool, this);
		listView.addFooterView(footerView);

		// The adapter starts with null data; onSchoolsLoaded supplies the list.
		adapter = new AlumniCircleAdapter(getActivity(), null);
		listView.setAdapter(adapter);

		// Unregisters a receiver left from an earlier initView, so repeated calls keep a single
		// registration; onDestroy removes the last one.
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
		receiver = new UserInfoReceiveBroadCast(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.talroza.wireless.notifyuserinfo");
		getActivity().registerReceiver(receiver, filter);
	}
	
	@Override
	public void onDestroy() {
		if(receiver != null){
			getActivity().unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.moreschool:
			umengEvent("V429_245");
			openActivity(SearchSchoolActivity.class);
			break;
		case R.id.myschool:
			umengEvent("V429_243");
			//进入我加入的校友圈
			Intent intent = new Intent(getActivity(), SchoolPostActivity.class);
			// mySchool stays null until onSchoolsLoaded parses myQASchool, so a click before the
			// response arrives passes a null extra.
			intent.putExtra("SchoolInfo", mySchool);
			startActivity(intent);
			break;
		case R.id.editinfo:
			umengEvent("V429_244");
			openActivity(EditUserInfo.class);
			break;
		}
	}

	final void loadSchools() {
		BkzRequestParams params = new BkzRequestParams();
		new com.talroza.wireless.utils.HttpUtil().send(HttpMethod.GET,
				AppConfig.URL_SCHOOL_LIST, params, new AlumniCircleLoadListener(this));
	}
	
	/**
	 * Sets state 4 first on every response, and nothing later in this method changes it, so blank
	 * and unparseable responses also end at 4.
	 */
	final void onSchoolsLoaded(String response) {
		emptyLayout.setErrorType(4);
		if(!StringUtils.isEmpty(response)){
			try {
				JSONObject jsonObject = new JSONObject(response);
				if(jsonObject.getString("success").equals("true")){
					// Both values come from the "data" object. recommendSchools is replaced
					// wholesale and also backs onItemClick, so the rows and the click targets stay
					// aligned.
					mySchool = JSON.parseObject(jsonObject.getJSONObject("data").getString("myQASchool"), SchoolInfo.class);
					recommendSchools = JSON.parseArray(jsonObject.getJSONObject("data").getString("recommendQASchoolList"), SchoolInfo.class);
					adapter.setData(recommendSchools);
					// The header card is updated only when myQASchool is present. The count gets
					// the 个 suffix, so a count of 12 shows as "12个".
					if(mySchool!=null){
						if(!StringUtils.isEmpty(mySchool.getUrl())){
							ImageLoaderUtil.loadBigImgCircleBei(mySchool.getUrl(),schoolImage, null);
						} else {
							schoolImage.setImageResource(R.drawable.icon_school);
						}
						schoolNameView.setText(mySchool.getName());
						schoolCountView.setText(mySchool.getCount()+"个");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position 0 is the header view
		if(recommendSchools != null && position > 0 && position-1< recommendSchools.size()){
			umengEvent("V429_245");
			Intent intent = new Intent(getActivity(), SchoolPostActivity.class);
			intent.putExtra("SchoolInfo", recommendSchools.get(position-1));
			startActivity(intent);
		}
	}
}
