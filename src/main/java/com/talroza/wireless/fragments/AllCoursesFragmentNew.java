/*
 * Shows two course groups from one request to URL_SQUARE_COURSE_NEW. The "opens" array fills a
 * grid placed in a list header, and the "vips" array fills the list rows. Load-more is disabled,
 * so only refresh or a retry from the empty layout reloads, and both reset the inherited pageid to
 * 0 so the next load clears both lists. Taps on the grid or the list go through one onItemClick,
 * which tells the two apart by the parent's id and then opens the detail screen that matches the
 * course type. The first load starts from initView.
 */
package com.talroza.wireless.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.activities.AllOpenCoursesActivity;
import com.talroza.wireless.activities.CourseDetailNew;
import com.talroza.wireless.activities.RecordVideoDetailActivity;
import com.talroza.wireless.adapters.AllCoursesOpenAdapter;
import com.talroza.wireless.adapters.AllCoursesVipAdapter;
import com.talroza.wireless.adapters.ViewHolder;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.CourseInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.DimenUtils;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.TDevice;
import com.talroza.wireless.views.EmptyLayout;
import com.talroza.wireless.views.GridViewExtend;
import com.talroza.wireless.views.RefreshListView;
import com.talroza.wireless.views.RefreshListView.OnLoadMoreListener;
import com.talroza.wireless.views.RefreshListView.OnRefreshListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AllCoursesFragmentNew extends BaseFragment implements AdapterView.OnItemClickListener,
		RefreshListView.OnLoadMoreListener, RefreshListView.OnRefreshListener {

	EmptyLayout emptyLayout;
	RefreshListView listView;

	private List<CourseInfo> openCourses = new ArrayList<CourseInfo>();

	private List<CourseInfo> vipCourses = new ArrayList<CourseInfo>();

	private AllCoursesOpenAdapter openAdapter;

	private AllCoursesVipAdapter vipAdapter;

	private GridViewExtend openGrid;

	private View openEntry;

	@Override
	public void onLoadMore() {
		if (!TDevice.hasInternet()) {
			listView.onLoadMoreComplete();
			showToast(R.string.tip_no_internet);
			return;
		}
		loadCourses();
	}

	@Override
	public void onRefresh() {
		if (!TDevice.hasInternet()) {
			listView.onRefreshComplete();
			showToast(R.string.tip_no_internet);
			return;
		}
		pageid = 0;
		loadCourses();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	/**
	 * Increments pageid even though no page parameter is sent; the counter only decides whether
	 * handleCourseData clears the lists.
	 */
	private void loadCourses() {
		pageid += 1;
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.cacheInMemory(false);
		BkzRequestParams params = new BkzRequestParams();
		httpUtil.send(HttpRequest.HttpMethod.GET, AppConfig.URL_SQUARE_COURSE_NEW, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responInfo) {
						handleCourseData(responInfo.result);
						// Every response is treated as complete, so load-more is switched off
						// after each success.
						listView.setCanLoadMore(false);
						listView.onLoadMoreComplete();
						listView.onRefreshComplete();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						listView.onLoadMoreComplete();
						listView.onRefreshComplete();
						if (openAdapter.getCount() == 0) {
							emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
						}
					}
				});
	}

	final void handleCourseData(String result) {
		if (!StringUtils.isEmpty(result)) {
			try {
				JSONObject obj = new JSONObject(result);
				if (obj.getBoolean("success")) {
					if (pageid == 1) {
						openCourses.clear();
						vipCourses.clear();
					}
					// If the "opens" or "vips" key is absent, getString throws, and the catch
					// below handles it.
					List<CourseInfo> openlist = JSON.parseArray(
							obj.getString("opens"), CourseInfo.class);
					List<CourseInfo> viplist = JSON.parseArray(
							obj.getString("vips"), CourseInfo.class);
					
					openCourses.addAll(openlist);
					vipCourses.addAll(viplist);
					
					openAdapter.setData(openCourses);
					vipAdapter.setData(vipCourses);
					
					// Error type 3 is shown only when both groups are empty. It is also the state
					// that onClick checks before retrying.
					if (openAdapter.getCount() == 0 && vipAdapter.getCount()==0) {
						emptyLayout.setErrorType(3);
					} else {
						emptyLayout.setVisibility(View.GONE);
					}

				} else {
					showToast(obj.getString("messages"));
				}
			} catch (Exception e) {
				// In the catch, only the grid's count is checked before the error state is shown.
				if (openAdapter.getCount() == 0) {
					emptyLayout.setErrorType(3);
				}
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void initView() {
		super.initView();
		emptyLayout = (EmptyLayout) getViewById(R.id.empty_layout, true);
		emptyLayout.setErrorType(2);
		listView = (RefreshListView) getViewById(R.id.xlist);
		listView.setCanLoadMore(false);
		listView.setOnRefreshListener(this);

		// A spacer 10 dp high, added as a footer below the last row.
		View foot = new View(getActivity());
		foot.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, DimenUtils.dip2px(getActivity(),
						10)));
		listView.addFooterView(foot);

		View viewTemp = View.inflate(getActivity(),
				R.layout.all_open_course_layout, null);
		// The inflated header is registered with ThemeManager because it is built here rather than
		// by an adapter.
		ThemeManager.getInstance().addSkinViews(viewTemp);

		openEntry = ViewHolder.get(viewTemp, R.id.all_courses_open_entry);
		openEntry.setOnClickListener(this);
		openGrid = (GridViewExtend) ViewHolder.get(viewTemp, R.id.all_courses_open_grid);
		listView.addHeaderView(viewTemp);

		openAdapter = new AllCoursesOpenAdapter(getActivity(), openCourses);
		vipAdapter = new AllCoursesVipAdapter(getActivity(), vipCourses);
		// The list adapter holds only the vip courses; the open courses live in the grid inside
		// the header.
		listView.setAdapter(vipAdapter);
		openGrid.setAdapter(openAdapter);

		listView.setOnItemClickListener(this);
		openGrid.setOnItemClickListener(this);
		// The first load starts here rather than in onActivityCreated, after both adapters exist.
		loadCourses();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		return inflater.inflate(2130903163, null);
	}

	@Override
	public void onClick(View v) {
		// Without a connection, every click is dropped before the base handling runs.
		if (!TDevice.hasInternet()) {
			showToast(R.string.tip_no_internet);
			return;
		}
		super.onClick(v);
		switch (v.getId()) {
		case R.id.empty_layout:
			if (emptyLayout.getErrorState() == 3) {
				emptyLayout.setErrorType(2);
				pageid = 0;
				loadCourses();
			}
			break;
		case R.id.all_courses_open_entry:
			umengEvent("a_25");
			openActivity(AllOpenCoursesActivity.class);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (!TDevice.hasInternet()) {
			showToast(R.string.tip_no_internet);
			return;
		}
		switch (parent.getId()) {
		case R.id.xlist:
			// The list has two rows before the first vip course, so position 2 maps to
			// vipCourses[0] and positions past vipCourses.size() + 1 are ignored.
			if (position > 1 && position <= vipCourses.size() + 1) {
				umengEvent("a_27");
				CourseInfo course = vipCourses.get(position - 2);
				Bundle bundle = new Bundle();
				if (course.getType() == 1) {
					bundle.putSerializable("KEY_COURSEID", course.getId() + "");
					openActivity(CourseDetailNew.class, bundle);
				} else {
					bundle.putSerializable("courseId", course.getId() + "");
					openActivity(RecordVideoDetailActivity.class, bundle);
				}
			}
			break;
		case R.id.all_courses_open_grid:
			// Grid positions map directly to openCourses indexes, with no header offset.
			if (position >= 0 && position < openCourses.size()) {
				umengEvent("a_26");
				CourseInfo course = openCourses.get(position);
				Bundle bundle = new Bundle();
				if (course.getType() == 1) {
					bundle.putSerializable("KEY_COURSEID", course.getId() + "");
					openActivity(CourseDetailNew.class, bundle);
				} else {
					bundle.putSerializable("courseId", course.getId() + "");
					openActivity(RecordVideoDetailActivity.class, bundle);
				}
			}
			break;
		default:
			break;
		}
	}

}
