/*
 * Shows the comments of one course as a paged list. The course comes from the fragment arguments.
 * initView binds an adapter to the shared comments list and requests the first page, and onClick
 * requests each later page through the footer. loadNextPage sends a GET with pageid, a page size
 * of 20 and the course id. parseComments appends the returned items to the same list, adds the
 * loading footer once, and hides it when a page comes back short.
 */
package com.talroza.wireless.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.adapters.CourseCommentsAdapter;
import com.talroza.wireless.adapters.ViewHolder;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.CourseCommentInfo;
import com.talroza.wireless.beans.CourseInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.views.EmptyLayout;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseCommentsFragment extends BaseFragment{
	
	/**
	 * Read in onActivityCreated before initView runs; while it is null, loadNextPage returns
	 * without sending anything.
	 */
	private CourseInfo course;
	
	/**
	 * Single list shared with the adapter; each page is appended to it and it is never cleared
	 * here.
	 */
	private List<CourseCommentInfo> comments;
	
	EmptyLayout emptyLayout;
	
	private TextView emptyText;
	
	private ListView commentListView;
	
	private CourseCommentsAdapter commentsAdapter;
	
	private View footerView;
	
	/**
	 * True while the footer is attached and shown; parseComments sets it when it adds the footer
	 * and clears it when a short page arrives.
	 */
	private boolean footerAdded = false;
	
	/**
	 * Set when a page request goes out; onClick checks it so a second request is not started over
	 * a pending one.
	 */
	boolean loading = false;
	
	ProgressBar footerProgress;
	
	TextView footerText;
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.course_comments_root, null);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getArguments() must be non-null here; a missing "KEY_COURSE" entry leaves course null,
		// so no page is ever requested.
		course = (CourseInfo) getArguments().getSerializable("KEY_COURSE");
		initView();

	}
	
	@Override
	protected void initView() {
		super.initView();
		emptyLayout = (EmptyLayout) getViewById(R.id.empty_layout);
		emptyLayout.setErrorType(2);
		commentListView = (ListView) getViewById(R.id.comment_list);
		emptyText = (TextView) getViewById(R.id.empty_text);
		comments = new ArrayList<>();
		commentsAdapter = new CourseCommentsAdapter(getActivity(), comments);
		commentListView.setAdapter(commentsAdapter);
		loadNextPage();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		// While no page request is pending, a load starts when the footer is tapped, or on any
		// click while the footer spinner is hidden. The spinner then shows in place of the footer text.
		if (!loading && (v == footerView || footerProgress.getVisibility() == View.GONE)) {
			footerProgress.setVisibility(View.VISIBLE);
			footerText.setVisibility(View.GONE);
			loadNextPage();
		}
		
	}
	
	private void loadNextPage() {
		if (course == null) {
			return;
		}
		loading = true;
		// pageid is the base class's counter, advanced before sending, so the first call asks for
		// page 1, the next for page 2, and so on.
		pageid++;
		HttpUtil httpUtil = new HttpUtil();
		BkzRequestParams params = new BkzRequestParams();
		params.addQueryStringParameter("pagesize", String.valueOf(20));
		params.addQueryStringParameter("pageid", String.valueOf(pageid));
		params.addQueryStringParameter("id", course.getId() + "");
		
		httpUtil.send(HttpMethod.GET, AppConfig.URL_COURSE_COMMENTS, params, new CourseCommentsCallback(this));
	}
	
	/**
	 * Package-visible so the callback, which is given this fragment, can pass the response in. An
	 * empty response is ignored and malformed JSON is only logged.
	 */
	final void parseComments(String response) {
		if (StringUtils.isEmpty(response)) {
			return;
		}
		LogUtils.d(response);
		try {
			JSONObject json = new JSONObject(response);
			
			if (json.getBoolean("success")) {
				List<CourseCommentInfo> temps = JSON.parseArray(json.getString("data"), CourseCommentInfo.class);
				if (temps != null) {
					comments.addAll(temps);
					commentsAdapter.setData(comments);
				}
				// Reached with an empty list when the first page brings no items, so the empty
				// text shows instead of a blank list.
				if (comments == null || comments.size() == 0) {
					emptyText.setVisibility(View.VISIBLE);
				}
				
				// getActivity() is checked because the response can arrive after the fragment is
				// detached, when there is no context to inflate with.
				if (getActivity() != null && !footerAdded) {
					footerView = View.inflate(getActivity(), R.layout.list_item_loading, null);
					footerProgress = ViewHolder.get(footerView, R.id.progress);
					footerText = ViewHolder.get(footerView, R.id.loading_text);	
					footerView.setOnClickListener(this);
					commentListView.addFooterView(footerView);
					footerAdded = true;
				}

				// A full page adds 20 items, so fewer than pageid * 20 means the server has run
				// out. After page 2 with 35 comments, 35 < 40 hides the footer; with 40 comments
				// it would stay.
				if (comments != null && comments.size() < pageid * 20
						&& footerAdded) {
					footerView.setVisibility(View.GONE);
					footerAdded = false;
				}
			}else {
				showToast(json.getString("messages"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
