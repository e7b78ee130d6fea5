/*
 * Shows a teacher's profile page with a header and three tabs. loadTeacher asks the user-info
 * endpoint by id or, when no id was given, by code. parseData fills the header from the answer and
 * rebuilds the info and courses fragments, and showTab switches between them and a plain
 * evaluation list. That list is fetched the first time its tab is shown, through loadEvaluations
 * and setEvaluateData. emptyLayout's error type is set to 2 before each teacher load, to 1 or 3
 * after a failure (a tap on the layout then retries) and to 4 after success.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.fragments.TeacherCoursesFragment;
import com.talroza.wireless.fragments.TeacherInfoFragment;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.ImageLoaderUtil;
import com.talroza.wireless.views.EmptyLayout;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 老师主页：头部是老师的头像和名字，下面分资料、课程、评价三页。打开时带老师 id（"id"，字符串），
 * 或者带老师编号（"KEY_TEACHER_IK"）
 */
public class TeacherCenter extends BaseActivity {
	/**
	 * Request code for TeacherEvaluate, matched again in onActivityResult.
	 */
	private static final int REQUEST_EVALUATE = 300;

	EmptyLayout emptyLayout;
	private ImageView avatarView;
	private TextView nameView;
	private TextView summaryView;
	/**
	 * Order matters: positions 0, 1 and 2 are the indexes that showTab and onClick use for info,
	 * courses and evaluations.
	 */
	private View[] tabs;
	private View evaluateLayout;
	private ListView evaluateListView;
	private String teacherId;
	private String teacherCode;
	/**
	 * Stays null until a teacher is parsed, so the evaluate button does nothing before then.
	 */
	User teacher;
	private Fragment infoFragment, coursesFragment;
	/** 评价列表 */
	List<String> evaluations = new ArrayList<String>();
	private ArrayAdapter<String> evaluateAdapter;
	/**
	 * Set only after a successful evaluations response, so a failed load is tried again the next
	 * time tab 2 is shown.
	 */
	private boolean evaluationsLoaded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_center);
		ThemeManager.getInstance().apply(this);
		initView();
		loadTeacher(false);
	}

	@Override
	protected void initView() {
		super.initView();
		teacherId = getIntent().getStringExtra("id");
		// The code is sent only when the id is empty; after the first parse, teacherId holds the
		// server's id.
		teacherCode = getIntent().getStringExtra("KEY_TEACHER_IK");
		emptyLayout = getViewById(R.id.error_layout, true);
		emptyLayout.setErrorType(2);
		avatarView = getViewById(R.id.iv_teacher_avatar);
		nameView = getViewById(R.id.tv_teacher_name);
		summaryView = getViewById(R.id.tv_teacher_summary);
		tabs = new View[] { getViewById(R.id.tab_teacher_info, true),
				getViewById(R.id.tab_teacher_courses, true), getViewById(R.id.tab_teacher_evaluate, true) };
		evaluateLayout = getViewById(R.id.teacher_evaluate_layout);
		// The evaluate button is handled by its id in onClick; no field keeps the view.
		getViewById(R.id.btn_teacher_evaluate, true);
		evaluateListView = getViewById(R.id.lv_teacher_evaluate);
		// The adapter is backed by the evaluations list itself, so setEvaluateData edits that list
		// and then only notifies.
		evaluateAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, evaluations);
		evaluateListView.setAdapter(evaluateAdapter);
	}

	/**
	 * refresh reloads quietly after a course was bought, so the shown page stays.
	 */
	private void loadTeacher(boolean refresh) {
		HttpUtil httpUtil = new HttpUtil();
		// Memory caching is turned off so a refresh gets fresh data from the server.
		httpUtil.cacheInMemory(false);
		BkzRequestParams params = new BkzRequestParams();
		if (!StringUtils.isEmpty(teacherId))
			params.addQueryStringParameter("id", teacherId);
		else
			params.addQueryStringParameter("ik", teacherCode);
		httpUtil.send(HttpMethod.GET, AppConfig.URL_GET_USERINFO_BYID, params,
				refresh ? new TeacherCenterRefreshListener(this) : new TeacherCenterLoadListener(this));
	}

	/**
	 * The teacher comes under "data". A failure shows the retry state (1).
	 */
	final void parseData(String response) {
		if (StringUtils.isEmpty(response)) {
			emptyLayout.setErrorType(1);
			return;
		}
		LogUtils.d(response);
		try {
			JSONObject json = new JSONObject(response);
			// A reply with success false shows the server's message and sets error type 3, which
			// still allows a retry.
			if (!json.getBoolean("success")) {
				showToast(json.getString("messages"));
				emptyLayout.setErrorType(3);
				return;
			}
			teacher = JSON.parseObject(json.getString("data"), User.class);
		} catch (Exception e) {
			e.printStackTrace();
			emptyLayout.setErrorType(1);
			return;
		}
		// teacherId is taken from the server's answer, so a teacher opened by code can still load
		// evaluations and be evaluated.
		teacherId = String.valueOf(teacher.getId());
		emptyLayout.setErrorType(4);
		nameView.setText(teacher.getAlias());
		summaryView.setText(StringUtils.isEmpty(teacher.getSigns()) ? "" : teacher.getSigns());
		ImageLoaderUtil.loadImg(teacher.getIcon(), avatarView, ImageLoaderUtil.IMG_HEAD);
		// The pages are rebuilt with the fresh teacher, keeping the tab that was shown.
		int shown = 0;
		// On the first load no tab is selected yet, so shown stays 0 and the info tab opens.
		for (int i = 0; i < tabs.length; i++) {
			if (tabs[i].isSelected())
				shown = i;
		}
		android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// The old pages are removed first so that a refresh does not stack a second copy in the
		// container.
		if (infoFragment != null)
			transaction.remove(infoFragment);
		if (coursesFragment != null)
			transaction.remove(coursesFragment);
		infoFragment = new TeacherInfoFragment().newInstance(teacher);
		transaction.add(R.id.teacher_center_content, infoFragment);
		// The courses page reads the teacher part of the user, which only teachers have.
		coursesFragment = teacher.getForTeacher() == null ? null : new TeacherCoursesFragment().newInstance(teacher);
		if (coursesFragment != null)
			transaction.add(R.id.teacher_center_content, coursesFragment);
		// commitAllowingStateLoss avoids an exception when a reply arrives after the state was
		// saved. executePendingTransactions runs the adds at once, so showTab's hide and show
		// apply to fragments that are already added.
		transaction.commitAllowingStateLoss();
		getSupportFragmentManager().executePendingTransactions();
		showTab(shown);
	}

	/**
	 * Selects one tab and shows only its page. For example, index 2 hides both fragments and shows
	 * the evaluation list, and index 0 shows only the info page.
	 */
	private void showTab(int index) {
		for (int i = 0; i < tabs.length; i++)
			tabs[i].setSelected(i == index);
		android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (infoFragment != null) {
			if (index == 0)
				transaction.show(infoFragment);
			else
				transaction.hide(infoFragment);
		}
		if (coursesFragment != null) {
			if (index == 1)
				transaction.show(coursesFragment);
			else
				transaction.hide(coursesFragment);
		}
		transaction.commitAllowingStateLoss();
		evaluateLayout.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
		// Without a courses fragment, tab 1 leaves the content empty and only shows a toast.
		if (index == 1 && coursesFragment == null)
			showToast("暂无课程");
		if (index == 2 && !evaluationsLoaded)
			loadEvaluations();
	}

	private void loadEvaluations() {
		// The dialog stays up until onEvaluateLoadFinished dismisses it.
		ShowProgressDialog("加载中...");
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.cacheInMemory(false);
		BkzRequestParams params = new BkzRequestParams();
		params.addQueryStringParameter("id", teacherId);
		httpUtil.send(HttpMethod.GET, AppConfig.URL_TEACHER_EVALUATIONS, params,
				new TeacherEvaluateListLoadListener(this));
	}

	/**
	 * Each evaluation under "data" shows as "小明（4.5分）：讲得很清楚".
	 */
	final void setEvaluateData(String response) {
		if (StringUtils.isEmpty(response))
			return;
		try {
			JSONObject json = new JSONObject(response);
			if (!json.getBoolean("success")) {
				showToast(json.getString("messages"));
				return;
			}
			JSONArray array = json.optJSONArray("data");
			// The list is cleared only after a successful reply, so a failed request keeps the
			// rows already shown.
			evaluations.clear();
			// A missing "data" array gives an empty list, and the placeholder row below is shown.
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				// For example, alias 小明, totalStudentScore 4.5 and content 讲得很清楚 give
				// 小明（4.5分）：讲得很清楚, with optString giving "" for a missing key.
				evaluations.add(item.optString("alias") + "（" + item.optString("totalStudentScore") + "分）："
						+ item.optString("evaluationContent"));
			}
			// The single placeholder row also makes the reload after a new evaluation replace this
			// row.
			if (evaluations.isEmpty())
				evaluations.add("还没有人评价这位老师");
			evaluationsLoaded = true;
			evaluateAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	final void onEvaluateLoadFinished() {
		dismissProgressDialog();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tab_teacher_info:
			showTab(0);
			break;
		case R.id.tab_teacher_courses:
			showTab(1);
			break;
		case R.id.tab_teacher_evaluate:
			showTab(2);
			break;
		case R.id.btn_teacher_evaluate:
			// Clicks are ignored until the teacher has loaded.
			if (teacher == null)
				return;
			Intent intent = new Intent(this, TeacherEvaluate.class);
			intent.putExtra("id", teacherId);
			startActivityForResult(intent, REQUEST_EVALUATE);
			break;
		case R.id.error_layout:
			// Only types 1 and 3 retry, so a tap while loading (2) or after success (4) does
			// nothing.
			if (emptyLayout.getErrorState() == 1 || emptyLayout.getErrorState() == 3) {
				emptyLayout.setErrorType(2);
				loadTeacher(false);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A new evaluation was accepted by the server, so the list is read again.
		if (requestCode == REQUEST_EVALUATE && resultCode == RESULT_OK)
			loadEvaluations();
		// Buying a course from the courses page changes what the teacher's courses show.
		else if (requestCode == 10000 && resultCode == RESULT_OK)
			loadTeacher(true);
	}
}
