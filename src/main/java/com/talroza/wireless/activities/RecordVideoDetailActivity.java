/*
 * Shows a recorded course's detail in a tabbed pager and lets the user share it. onCreate reads
 * the course id from the intent and finds the views in initView, then loadCourseDetail sends a GET
 * with that id. handleDetailResponse turns the body into a CourseInfo, which builds the page
 * adapter and is the state the share button reads. Until a response succeeds courseInfo stays null
 * and sharing does nothing. A failed response leaves the error layout in state 3, which onClick
 * treats as the signal to retry.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.adapters.RecordVideoDetailPageAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.CourseInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.PreferenceUtils;
import com.talroza.wireless.utils.ShareDialog;
import com.talroza.wireless.views.EmptyLayout;
import com.talroza.wireless.views.PagerSlidingTabStrip1;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONObject;

/**
 * <ul>
 * 功能：录播课程详情界面，可分享课程
 * </ul> 
 */
public class RecordVideoDetailActivity extends BaseActivity {

	private PagerSlidingTabStrip1 tabStrip;
	private ViewPager viewPager;
	private RecordVideoDetailPageAdapter pageAdapter;
	private CourseInfo courseInfo;
	private String courseId;
	private EmptyLayout emptyLayout;
	public View view_tip;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display from turning off while this activity's window is showing.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_video_detail);
		ThemeManager.getInstance().apply(this);
		// Null if the starter put no "courseId" extra, and it is then sent as the id parameter
		// without a check.
		courseId = getIntent().getStringExtra("courseId");
		initView();
		loadCourseDetail();
	}
	@Override
	protected void initView() {
		super.initView();
		TextView txt_actionTitle = getViewById(R.id.tv_title);
		txt_actionTitle.setText("录播课程");
		// The views fetched with true here (tv_action, error_layout, btn_sure) are exactly the
		// ones onClick switches on.
		TextView txt_action = (TextView) getViewById(R.id.tv_action, true);
		txt_action.setVisibility(View.VISIBLE);
		txt_action.setText("分享");
		emptyLayout = (EmptyLayout) getViewById(R.id.error_layout,true);
		emptyLayout.setErrorType(2);
		tabStrip = getViewById(R.id.tps_record_video);
		viewPager = getViewById(R.id.vp_record);

		view_tip = getViewById(R.id.lay_tip);
		getViewById(R.id.btn_sure, true);
	}
	
	private void loadCourseDetail() {
		HttpUtil http = new HttpUtil();
		BkzRequestParams bkzRequestParams = new BkzRequestParams();
		bkzRequestParams.addQueryStringParameter("id", courseId);
		// The callback is given this activity, which lets the response reach handleDetailResponse.
		http.send(HttpMethod.GET, AppConfig.URL_COURSE_DETAIL2, bkzRequestParams,
				new RecordVideoDetailCallback(this));
	}
	
	/**
	 * Runs from RecordVideoDetailCallback with the raw response body. An empty body closes the
	 * screen. A parse error is printed and moves the layout to type 3 so it can be retried.
	 */
	final void handleDetailResponse(String result){
		if (StringUtils.isEmpty(result)) {
			finish();
		} else {
			LogUtils.d(result);
			try {
				JSONObject jsonObject = new JSONObject(result);
				// The org.json getString converts a JSON boolean to its text, so both true and
				// "true" pass this check.
				if (jsonObject.getString("success").equals("true")) {
					courseInfo = com.alibaba.fastjson.JSONObject.parseObject(jsonObject.getString("data"),CourseInfo.class);
					// The pager gets its adapter before the strip is bound to it, so the strip is
					// attached to a pager that already has pages.
					pageAdapter = new RecordVideoDetailPageAdapter(getSupportFragmentManager(), courseInfo);
					viewPager.setAdapter(pageAdapter);
					tabStrip.setViewPager(viewPager);
					emptyLayout.setErrorType(4);
				} else {
					showToast(jsonObject.getString("messages"));
					emptyLayout.setErrorType(3);
				}
			} catch (Exception e) {
				e.printStackTrace();
				emptyLayout.setErrorType(3);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_action:
			if (courseInfo != null) {
				// Text for a user who has bought the course; it is replaced below when isIbuyed is
				// false.
				String content = "我报名参加了【"+courseInfo.getTitle()+"】课程，好东西大家一起分享~";
				// 友盟统计添加
				if (courseInfo.isVip()) {
					umengEvent("a_67");
				} else {
					umengEvent("a_64");
				}
				if (!courseInfo.isIbuyed()) {
					content = "快来和我一起报名【"+courseInfo.getTitle()+"】课程，Come,Guys";
				}
				new ShareDialog(this, content,
						courseInfo.getTeacherInfo().getIcon(),
						courseInfo.getShareUrl())
						.show();
			}
			break;
		case R.id.error_layout:
			// Only state 3, which a failed response sets, triggers a reload; a click in any other
			// state does nothing.
			if (emptyLayout.getErrorState() == 3) {
				emptyLayout.setErrorType(2);
				// Puts the inherited page counter back to 0 before the reload.
				pageid = 0;
				loadCourseDetail();
			}
			break;
		case R.id.btn_sure:
			// Stores false under "show_tip_record_video" and hides the tip view at once.
			PreferenceUtils.setPrefBoolean(this, "show_tip_record_video", false);
			view_tip.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
