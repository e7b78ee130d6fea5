/*
 * Pages through one category's organizations in a RefreshListView, 15 per request. initView builds
 * the list and adapter and loads the first page. onOrganizationsLoaded, reached through
 * OrganizationListCallback, appends results or rolls the inherited pageid back on failure. Tapping
 * an item opens OrganizationDetailActivity with the category id and the serialized organization.
 */
package com.talroza.wireless.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.activities.OrganizationDetailActivity;
import com.talroza.wireless.adapters.OrganizationListAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.OrganizationInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.views.RefreshListView;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrganizationListFragment extends BaseFragment implements AdapterView.OnItemClickListener, RefreshListView.OnLoadMoreListener{

	private RefreshListView listView;
	private String categoryId;
	private List<OrganizationInfo> organizations;
	private OrganizationListAdapter adapter;
	private View loadingView;
	private View emptyView;
	
	public OrganizationListFragment newInstance(String id){
		OrganizationListFragment fragment = new OrganizationListFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("id",id);
		fragment.setArguments(bundle);
		
		return fragment;
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_organization_list, null);
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}
	
	@Override
	protected void initView() {
		super.initView();
		categoryId = getArguments().getString("id");
		listView = getViewById(2131165666);
		loadingView = getViewById(2131165668);
		emptyView = getViewById(2131165667);
		listView.setCanRefresh(false);
		listView.setAutoLoadMore(true);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(this);
		
		// The adapter shares this list object, which onOrganizationsLoaded appends to.
		organizations = new ArrayList<OrganizationInfo>();
		adapter = new OrganizationListAdapter(getActivity(), organizations);
		listView.setAdapter(adapter);
		loadOrganizations();
	}
	
	private void loadOrganizations(){
		// Raised before sending and lowered again on a failed response or parse error, so a retry
		// asks for the same page.
		pageid += 1;
		HttpUtil http = new HttpUtil();
		BkzRequestParams params = new BkzRequestParams();
		params.addQueryStringParameter("id", categoryId);
		params.addQueryStringParameter("pageid", pageid+"");
		params.addQueryStringParameter("pagesize", "15");
		http.send(HttpMethod.GET, AppConfig.URL_ORGS_BY_CATEGORY, params, new OrganizationListCallback(this));
	}
	
	final void onOrganizationsLoaded(String result){
		// Load indicators are cleared before parsing, so they stop even when the result is empty
		// or invalid.
		loadingView.setVisibility(View.GONE);
		listView.onLoadMoreComplete();
		
		LogUtils.d(result);
		if(!StringUtils.isEmpty(result)){
			try {
				JSONObject jsonObj = new JSONObject(result);
				if(jsonObj.getBoolean("success")){
					List<OrganizationInfo> _organizations = JSON.parseArray(jsonObj.getString("data"), OrganizationInfo.class);
					if(_organizations != null && _organizations.size() > 0){
						organizations.addAll(_organizations);
						adapter.setData(organizations);
					}else{
						// An empty page only shows a toast; pageid stays advanced.
						showToast(R.string.no_data);
					}
					// The empty placeholder is attached only after a successful response, not
					// while the first page is loading.
					listView.setEmptyView(emptyView);
				}else{
					String message = jsonObj.getString("messages");
					pageid -= 1;
					showToast(message);
				}
				
			} catch (JSONException e) {
				pageid -= 1;
				e.printStackTrace();
			}
		}
	};
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions are offset by one: position 1 maps to organizations.get(0), and anything
		// outside 1 to size is ignored.
		if (position>0 && position <= organizations.size()) {
			Bundle bundle = new Bundle();
			bundle.putString("categoryId", categoryId);
			bundle.putSerializable("KEY_ORGANIZATIONINFO", organizations.get(position - 1));
			openActivity(OrganizationDetailActivity.class, bundle);
		}
	}

	@Override
	public void onLoadMore() {
		// No request and no pageid change happen while offline.
		if(!isNetworkConnected()){
			showToast(R.string.network_error_message);
		}else{
			loadOrganizations();
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The id is saved under the same key as the argument, though initView reads it from the
		// arguments rather than from saved state.
		outState.putString("id", categoryId);
	}
}
