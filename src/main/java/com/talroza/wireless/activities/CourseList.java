/*
 * Lists the courses of one teacher passed in through the intent. It fetches that teacher's full
 * record by id, copies the teacher's courses into the list the adapter shows, and opens
 * CourseDetail when a course is tapped. A failed fetch shows a tap-to-retry prompt. A broadcast
 * receiver for the refresh action is registered in initView and unregistered in onDestroy.
 */
package com.talroza.wireless.activities;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.adapters.CourseAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.CourseInfo;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.HttpUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 课程列表
 * 
 */
public class CourseList extends BaseActivity implements AdapterView.OnItemClickListener {

    private User teacher;
    private ListView courseListView;
    CourseAdapter courseAdapter;
    View refreshView;
    private View loadingView;
    private View emptyView;
    
    /**
     * The adapter and onItemClick share this list, so tapped positions index directly into it.
     */
    List<CourseInfo> courses = new ArrayList<CourseInfo>();
    /**
     * Position of the last tapped course. It stays -1 until a valid row is tapped.
     */
    public int courseSelectedIndex = -1;
    
    private CourseRefreshReceiver refreshReceiver;

    @Override
    protected void initView() {
        super.initView();
        // The "KEY_TEACHER_INFO" extra must be present. Its alias sets the title and its id drives
        // the request.
        teacher = (User) getIntent().getSerializableExtra("KEY_TEACHER_INFO");

        ((TextView) getViewById(R.id.textViewTitle)).setText(teacher.getAlias() + "的课程列表");

        courseListView = (ListView) getViewById(R.id.listViewCourses);
        courseListView.setOnItemClickListener(this);
        loadingView = getViewById(R.id.layoutLoading);
        
        refreshView = getViewById(R.id.layoutRefershPrompt);
        refreshView.setOnClickListener(this);
        refreshView.setVisibility(View.GONE);
        
        emptyView = getViewById(R.id.layoutEmpty);

        courseAdapter = new CourseAdapter(this, courses);
        courseListView.setAdapter(courseAdapter);

        // The loading view is hidden before the first request, so the list area is visible
        // straight away.
        loadingView.setVisibility(View.GONE);

        loadTeacherInfo();
        
        // The receiver gets this activity and stays registered until onDestroy unregisters it.
        refreshReceiver = new CourseRefreshReceiver(this);
        IntentFilter filter = new IntentFilter("com.talroza.wireless.refresh_teacher_course");
        this.registerReceiver(refreshReceiver, filter);
    }

    private void loadTeacherInfo() {
        HttpUtil httpUtil = new HttpUtil();
        BkzRequestParams params = new BkzRequestParams();
        params.addQueryStringParameter("id", teacher.getId() + "");
        httpUtil.send(HttpMethod.GET, AppConfig.URL_GET_USERINFO_BYID, params, new RequestCallBack<String>() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Failure shows the list area and the retry prompt, so the user can tap to fetch
                // again.
                showCourseList();
                refreshView.setVisibility(View.VISIBLE);
                showToast(R.string.toast_network_error);
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                onTeacherInfoResponse(info.result);
            }
        });
    }

    /**
     * @param result
     * @Description 课程列表返回数据
     * @return void
     */
    final void onTeacherInfoResponse(String result) {
        showCourseList();
        if (!StringUtils.isEmpty(result)) {
            LogUtils.d(result);
            try {
                JSONObject json = new JSONObject(result);
                // "success" is read as a string and compared with "true", which matches a JSON
                // boolean true.
                if (json.getString("success").equals("true")) {
                    // The intent's teacher is replaced by the fetched record. Its courses are then
                    // appended to the existing shared list and pushed to the adapter.
                    teacher = JSON.parseObject(json.getString("data"), User.class);
                    courses.addAll(teacher.getForTeacher().getCourses());
                    courseAdapter.setData(courses);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            // The empty view is attached only once a non-empty response arrives, so an empty
            // placeholder does not show while loading or after a failure.
            courseListView.setEmptyView(emptyView);
        }
    }

    private void showCourseList() {
        loadingView.setVisibility(View.GONE);
        courseListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.layoutRefershPrompt:
            // Retrying is refused with a toast when there is no network. Otherwise the spinner
            // replaces the prompt and the fetch runs again.
            if (!isNetworkConnected()) {
                showToast(R.string.toast_network_error);
                return;
            }
            loadingView.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
            pageid = 0;
            loadTeacherInfo();
            break;

        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_course_list);
        initView();
    }
    
    @Override
    protected void onDestroy() {
    	if (refreshReceiver != null)
			unregisterReceiver(refreshReceiver);
    	super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside the course list are ignored. A valid tap records the position in both
        // courseSelectedIndex and index, then opens the course by id.
        if (position >= 0 && position < courses.size()) {
            courseSelectedIndex = position;
            index = position;
            Bundle bundle = new Bundle();
            bundle.putString("KEY_COURSEID", courses.get(index).getId() + "");
            openActivity(CourseDetail.class, bundle);
        }
    }
}
