/*
 * Shows the notes for the courses the user has bought, one course at a time, with a dialog for
 * switching courses. The course list comes from the persisted global value "ibuyedEnsureCourses",
 * parsed as a JSON array of ClassInfo. The first course is shown, and the switch control appears
 * only when there is more than one. Choosing a course in ChooseCourseDialog calls back onChoosed,
 * which resets paging and reloads. loadNotes advances the inherited pageid before each request, so
 * every reload must first set it to 0.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.adapters.MyCourseNotesAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.ClassInfo;
import com.talroza.wireless.beans.ClassNoteInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.ChooseCourseDialog;
import com.talroza.wireless.utils.ChooseCourseDialog.CategoryCourseListener;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.views.EmptyLayout;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class MyCourseNotesAvtivity extends BaseActivity implements CategoryCourseListener{

	EmptyLayout emptyLayout;


	private TextView courseTitle;

	private View courseSwitchView;

	private StickyListHeadersListView noteList;

	MyCourseNotesAdapter notesAdapter;

	/**
	 * Holds the courses parsed at start-up. It stays null when nothing was stored, and the click
	 * handler checks for that.
	 */
	private List<ClassInfo> courses;

	/**
	 * The course whose notes are on screen. It is null until a course has been parsed.
	 */
	private ClassInfo currentCourse;

	private ChooseCourseDialog courseDialog;

	List<ClassNoteInfo> notes = new ArrayList<ClassNoteInfo>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_classnotes);
		//更换主题
		ThemeManager.getInstance().apply(this);

		initView();
	}
	@Override
	protected void initView() {
		super.initView();
		
		emptyLayout =  (EmptyLayout) getViewById(R.id.notes_error_layout,true);
		emptyLayout.setErrorType(2);    //加载中
		
		courseTitle = (TextView) getViewById(R.id.tv_title);
		courseSwitchView = getViewById(R.id.course_switch);
		noteList = (StickyListHeadersListView) getViewById(R.id.lv_classnotes);
		// Fetched with the same true flag as the other views onClick handles. The returned view is
		// not kept.
		getViewById(R.id.tv_otherclass,true);
		notesAdapter = new MyCourseNotesAdapter(this, notes);
		noteList.setAdapter(notesAdapter);
		
		String courseIds = PersistentUtil.getGlobalValue("ibuyedEnsureCourses");
		LogUtils.w(courseIds);
		courseSwitchView.setVisibility(View.GONE);
		// A stored string of five characters or fewer, such as "[]", counts as no purchased
		// courses and goes straight to error type 13 without being parsed.
		if(!StringUtils.isEmpty(courseIds) && courseIds.length() >5 ){

			courses = JSON.parseArray(courseIds,ClassInfo.class);
			//初始化，并切换显示第一门课程通知列表
			if(null != courses && courses.size()>0){
				currentCourse = courses.get(0);
				courseTitle.setText(currentCourse.getName());
				loadNotes(currentCourse.getId()+"");
				// With only one course the switch control stays hidden, because there is nothing
				// to switch to.
				if(courses.size() >1){
					courseSwitchView.setVisibility(View.VISIBLE);
				}
			}
			else{
				emptyLayout.setErrorType(13);
			}
		}
		else{   
			//无已购课程
			emptyLayout.setErrorType(13);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.tv_otherclass:    //点击更换课程
			//通知弹出框显示课程列表
			if(null != courses && courses.size()>1)
				showCourseDialog();
			break;
		case R.id.notes_error_layout://重新加载布局
			// A reload from the error layout runs only when its state is not 1 and a course
			// exists. Resetting pageid to 0 makes loadNotes ask for page 1.
			if(emptyLayout.getErrorState()!=1 && null != currentCourse){
				emptyLayout.setErrorType(2);
				pageid = 0;
				loadNotes(currentCourse.getId()+"");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 显示课程列表对话框
	 */
	private void showCourseDialog(){

		// The dialog is built fresh each time so it marks the course that is current right now.
		courseDialog = new ChooseCourseDialog(this, courses, currentCourse,true);
		courseDialog.setCourseChooseLitener(this);
		courseDialog.show();
	}
	@Override
	public void onChoosed(ClassInfo courseInfo) {

		//重置分页
		pageid = 0;
		// Scrolls back to the top so the new course's notes are not shown at the old scroll
		// position.
		noteList.setSelection(0);
		currentCourse = courseInfo;
		courseTitle.setText(currentCourse.getName());
		
		emptyLayout.setErrorType(2);

		loadNotes(currentCourse.getId()+"");
	}
	@Override
	public void onClickBtn(int id) {
		switch (id) {
		// The create-class button just closes this screen.
		case R.id.btn_create_calss:

			finish();

			break;

		default:
			break;
		}
	}

	private void loadNotes(String classid){

		// Pre-increment: after a reset to 0 the first request sends pageid=1. Each call also
		// forces the inherited pagesize to 100.
		pageid++;
		pagesize = 100;   //每页加载100条通知
		HttpUtil httpUtil = new HttpUtil();
		BkzRequestParams params = new BkzRequestParams();
		params.addQueryStringParameter("id", classid+"");
		params.addQueryStringParameter("pagesize", pagesize+"");
		params.addQueryStringParameter("pageid", pageid+"");
		httpUtil.send(HttpMethod.GET, AppConfig.URL_CLZNOTES_LIST_BYCOURSE, params, new MyCourseNotesLoadListener(this));
	}

}
