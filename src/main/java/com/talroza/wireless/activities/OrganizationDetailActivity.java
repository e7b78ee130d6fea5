/*
 * Shows one organization's profile above a paged list of its teachers, 15 per page. initView reads
 * the OrganizationInfo and a category id from the intent, closes at once if the info is missing,
 * adds a header for the profile fields and requests page 1. Every page comes from the same
 * organization-detail URL. onOrganizationResponse replaces the organization field with the parsed
 * reply, and updateViews fills the header only on page 1 while appending that page's teachers.
 * Load-more asks for the next page, and tapping a teacher row opens TeacherCenter.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.adapters.OrgTeachersAdapter;
import com.talroza.wireless.adapters.ViewHolder;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.OrganizationInfo;
import com.talroza.wireless.beans.SubjectInfo;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.ImageLoaderUtil;
import com.talroza.wireless.views.CircleImageView;
import com.talroza.wireless.views.RefreshListView;
import com.talroza.wireless.views.RefreshListView.OnLoadMoreListener;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 机构详情
 */
public class OrganizationDetailActivity extends BaseActivity implements OnItemClickListener,OnLoadMoreListener {
	private RefreshListView listView;
	private TextView emptyTeacherView;
	private TextView nameView;//机构名称
	private CircleImageView logoView;//机构Logo
	private TextView placeView;//机构地址
	private TextView descriptionView;//机构描述，介绍简介
	private TextView categoryView;//机构所包含的课程
	private TextView teacherCountView;//老师数量
	private OrgTeachersAdapter teachersAdapter;//老师列表适配器
	private List<User> teachers;//老师列表
	private OrganizationInfo organization;//机构详情
	private View loadingView;//加载中
	private String categoryId;//课程ID
	/***
	 * 加载机构数据
	 */
	private void loadTeachers(){
		// pageid is incremented before the request, so the handler and updateViews see the number
		// of the page being received.
		pageid++;
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.cacheInMemory(false);//不缓存在内存
		BkzRequestParams params = new BkzRequestParams();
		// The id is read from the organization field, which each reply overwrites, so later pages
		// use the id returned by the previous reply.
		params.addQueryStringParameter("id", organization.getId()+"");
		params.addQueryStringParameter("cid",categoryId);
		params.addQueryStringParameter("pageid", pageid + "");
		params.addQueryStringParameter("pagesize", "15");
		httpUtil.send(HttpRequest.HttpMethod.GET, AppConfig.URL_ORG_DETAIL, params, new OrganizationDetailCallBack(this));
	}
	final void onOrganizationResponse(String response){
		// The loading view and the load-more spinner are closed before parsing, so a failed or
		// empty reply still ends the loading state.
		loadingView.setVisibility(View.GONE);
		listView.onLoadMoreComplete();
		LogUtils.d(response);
		if(!StringUtils.isEmpty(response)){
			try {
				JSONObject result = new JSONObject(response);
				boolean success = result.getBoolean("success");
				if(success){
					String data = result.getString("data");
					organization = JSON.parseObject(data, OrganizationInfo.class);
					updateViews();
				}else{
					showToast(result.getString("messages"));
					// A failure on the first page closes the screen because there is nothing to
					// show. On later pages only the message appears, and the teachers already
					// loaded stay.
					if(pageid==1){
						finish();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/***
	 * 更新机构信息
	 */
	private void updateViews(){
		// Header fields are set only from the first page's reply. Later replies contribute only
		// teachers.
		if(pageid==1){
			ImageLoaderUtil.loadImg(organization.getLogo(), logoView);
			nameView.setText(organization.getName());
			placeView.setText(organization.getPlace());
			descriptionView.setText(organization.getDescription());
			// With a count of zero, the count label is hidden, the header shows a gray no-teachers
			// notice and paging is switched off.
			if(organization.getTeacherCount()>0){
				teacherCountView.setText(organization.getTeacherCount()+"");
			}else{
				teacherCountView.setVisibility(View.GONE);
				emptyTeacherView.setTextColor(getResources().getColor(R.color.lightgray));
				emptyTeacherView.setText("该机构下暂无老师信息");
				listView.setCanLoadMore(false);
			}
			List<SubjectInfo> categorys = organization.getCategorys();
			StringBuilder sb = new StringBuilder();
			// The null check in the loop condition makes a null category list give empty text.
			// Each name is followed by a space, so two subjects A and B give "A B ".
			for(int i=0;categorys!=null&&i<categorys.size();i++){
				sb.append(categorys.get(i).getName());
				sb.append(" ");
			}
			categoryView.setText(sb.toString());
		}
		List<User> moreTeachers = organization.getTeachers();
		// teachers is only ever appended to, never cleared, since this screen has no refresh.
		if(moreTeachers!=null&&moreTeachers.size()>0){
			teachers.addAll(moreTeachers);
			teachersAdapter.setData(teachers);
		}
		// This is the same short-page test as elsewhere. For example, page 3 with 40 teachers
		// loaded gives 40 < 45, so no further pages are requested.
		if(teachersAdapter.getCount()<pageid*15){
			listView.setCanLoadMore(false);
		}
	}
	@Override
	protected void initView() {
		super.initView();
		organization = (OrganizationInfo)getIntent().getSerializableExtra("KEY_ORGANIZATIONINFO");
		categoryId = getIntent().getStringExtra("categoryId");
		// Without the intent extra there is no id to request, so the activity finishes before any
		// views are looked up.
		if(organization==null){
			finish();
			return;
		}
		TextView titleView = getViewById(R.id.title);
		titleView.setText(organization.getName());
		loadingView = getViewById(R.id.progress_bar);
		listView = getViewById(R.id.org_detail_listview);
		View headerView = View.inflate(this, R.layout.org_detail_header, null);
		logoView = ViewHolder.get(headerView, R.id.org_logo);
		nameView = ViewHolder.get(headerView, R.id.org_name);
		placeView = ViewHolder.get(headerView, R.id.org_place);
		descriptionView = ViewHolder.get(headerView, R.id.org_description);
		emptyTeacherView = ViewHolder.get(headerView, R.id.org_teacher_empty);
		categoryView = ViewHolder.get(headerView, R.id.org_categories);
		teacherCountView = ViewHolder.get(headerView, R.id.org_teacher_count);
		// Once added, the header sits at a list position ahead of the teacher rows, which
		// onItemClick has to skip.
		listView.addHeaderView(headerView);
		listView.setCanRefresh(false);
		listView.setAutoLoadMore(true);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(this);
		teachers = new ArrayList<User>();
		teachersAdapter = new OrgTeachersAdapter(this, teachers);
		listView.setAdapter(teachersAdapter);
		loadTeachers();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.org_detail);
		initView();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// onItemClick treats positions 0 and 1 as non-teacher rows, so teacher i sits at position
		// i+2. For example, position 2 opens teachers[0], and positions past the last teacher are
		// ignored.
		if(position>1&&position<teachers.size()+2){
			Bundle bundle = new Bundle();
			bundle.putString("id", teachers.get(position-2).getId()+"");
			openActivity(TeacherCenter.class, bundle);
		}
	}
	@Override
	public void onLoadMore() {
		// With no network no reply will close the load-more spinner, so it is closed here.
		if(!isNetworkConnected()){
			showToast(R.string.warning_unconnect_network);
			listView.onLoadMoreComplete();
		}else{
			loadTeachers();
		}
	}
}
