/*
 * Lists the teachers of one category, whose id comes from the fragment arguments, loading 15 per
 * page as the user scrolls; pull-to-refresh is off. onActivityCreated runs initView, which reads
 * the id, wires the list and sends the first request. Each reply goes to a TeacherLoadCallback
 * built with this fragment, which can reach parseResponse. Failed pages roll pageid back so the
 * next scroll asks for the same page again. Tapping a row opens the teacher center with that
 * teacher's id.
 */
package com.talroza.wireless.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.activities.TeacherCenter;
import com.talroza.wireless.adapters.TeacherListAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.views.RefreshListView;
import com.talroza.wireless.views.RefreshListView.OnLoadMoreListener;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 某一类教师的列表页
 */
public class TeacherListFragment extends BaseFragment implements OnItemClickListener,OnLoadMoreListener{

	private RefreshListView listView;
	private String categoryId;
	private List<User> teachers;
	private TeacherListAdapter adapter;
	/**
	 * Visible until the first reply arrives, then hidden for good.
	 */
	private View loadingView;
	private View emptyView;
	
	@Override
	public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_teacher_list, null);
	}

	private void loadPage(){
		pageid++;
		HttpUtil httpUtil = new HttpUtil();
		BkzRequestParams params = new BkzRequestParams();
		params.addQueryStringParameter("id", categoryId);
		params.addQueryStringParameter("pageid", ""+pageid);
		params.addQueryStringParameter("pagesize", "15");
		httpUtil.send(HttpMethod.GET, AppConfig.URL_TEACHERS_BY_CATEGORY, params, new TeacherLoadCallback(this));
	}
	
	/**
	 * Hides the loader and ends load-more before anything else, so the footer stops even for an
	 * empty reply. success is read as a boolean. When it is false or the JSON cannot be parsed,
	 * pageid is decremented: a failed page 3 leaves pageid at 2, and the next loadPage asks for 3
	 * again.
	 */
	final void parseResponse(String resultStr) {
		loadingView.setVisibility(View.GONE);
		listView.onLoadMoreComplete();
		LogUtils.d(resultStr);
		if(!StringUtils.isEmpty(resultStr)){
			try {
				JSONObject res = new JSONObject(resultStr);
				if(res.getBoolean("success")){
					List<User> tachers = JSON.parseArray(res.getString("data"), User.class);
					if(tachers!=null&&tachers.size()>0){
						teachers.addAll(tachers);
						adapter.setData(teachers);
					}else{
						showToast(R.string.no_more);
					}
					
					// The empty view is attached only after a successful reply, so it does not
					// show while the first page is still loading.
					listView.setEmptyView(emptyView);
				}else{
					showToast(res.getString("messages"));
					pageid--;
				}
			} catch (JSONException e) {
				pageid--;
				e.printStackTrace();
			}
		}		
	}
	
	@Override
	protected void initView() {
		super.initView();
		// Arguments must be set with an id before this runs, as newInstance does; without
		// arguments this throws.
		categoryId = getArguments().getString("id");
		listView = getViewById(R.id.lv_teacher);
		loadingView = getViewById(R.id.loading);
		emptyView = getViewById(R.id.empty);
		
		// Only load-more paging is used; this fragment has no onRefresh.
		listView.setCanRefresh(false);
		listView.setAutoLoadMore(true);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(this);
		teachers = new ArrayList<User>();
		adapter = new TeacherListAdapter(getActivity(), teachers);
		listView.setAdapter(adapter);
		loadPage();
	}
	/**
	 * 创建带有教师分类 id 参数的实例
	 * @param categoryId 教师分类 id
	 */
	public TeacherListFragment newInstance(String categoryId){
		TeacherListFragment tl = new TeacherListFragment();
		Bundle args = new Bundle();
		args.putSerializable("id", categoryId);
		tl.setArguments(args);
		return tl;
	}
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initView();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// One header position comes before the data, so position p maps to index p-1; position 1
		// opens the first teacher.
		if(position>0&&position<=teachers.size()){
			Bundle bundle = new Bundle();
			// The id is put into the bundle as a string.
			bundle.putString("id", teachers.get(position-1).getId()+"");
			openActivity(TeacherCenter.class,bundle);
		}		
	}

	@Override
	public void onLoadMore() {
		if(!isNetworkConnected()){
			showToast(R.string.tip_network_error);
			// No request is sent, so the footer's loading state is ended here.
			listView.onLoadMoreComplete();
		}else{
			loadPage();
		}
	}
}
