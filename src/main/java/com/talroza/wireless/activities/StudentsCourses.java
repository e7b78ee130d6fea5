/*
 * Shows a paged course list. Without KEY_USER_ID it lists the current user's own courses from
 * URL_MY_COURSE. With an id it lists that user's courses from URL_CLASS_HIS and puts their name in
 * the title. Both loaders increment pageid and hand the response to listeners that call
 * parseCourses, which replaces the list on page 1 and appends otherwise. The static
 * courseSelectedIndex records the tapped row. PaySuccessReceiver later uses it to mark that course
 * bought or, after a phone-binding broadcast, to start paying for it. onSuccess and onFailure
 * report order creation, and onSuccess broadcasts the refresh action that the receiver handles.
 */
package com.talroza.wireless.activities;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.adapters.CourseListAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.CourseInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.OrderCreateUtil.OnOrderCreater;
import com.talroza.wireless.views.RefreshListView;
import com.talroza.wireless.views.RefreshListView.OnLoadMoreListener;
import com.talroza.wireless.views.RefreshListView.OnRefreshListener;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: StudentsCourses
 * 
 * @Description: 购买的课程列表
 */
public class StudentsCourses extends BaseActivity implements OnItemClickListener, OnOrderCreater, OnLoadMoreListener, OnRefreshListener {
    private View emptyView;
    private View loadingView;
    
    List<CourseInfo> courses;
    CourseListAdapter adapter;
    ProgressDialog progressDialog3;// 订单生成时进度
    
    private String userName;// 学生名字
    private String userId; // 学生id
    
    /**
     * Static, so it is shared by every instance and outlives this activity. -1 means no row is
     * pending. onItemClick sets it; the receiver's fast path resets it to -1.
     */
    public static int courseSelectedIndex = -1;

    private RefreshListView listView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_teacher);
        
        ThemeManager.getInstance().apply(this);
        
        initView();
    }

    @Override
    protected void initView() {
        super.initView();

        userId = getIntent().getStringExtra("KEY_USER_ID");
        userName = getIntent().getStringExtra("KEY_USER_NAME");
        
        emptyView = getViewById(2131165517);
        listView = (RefreshListView) getViewById(R.id.student_course_list);
        loadingView = getViewById(R.id.course_list_loading);
        
        courses = new ArrayList<CourseInfo>();
        adapter = new CourseListAdapter(this, courses);
        listView.setAdapter(adapter);
        
        listView.setAutoLoadMore(true);
        // Pull-to-refresh is off here, while load-more still fires automatically at the list end.
        listView.setCanRefresh(false);
        
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        listView.setOnItemClickListener(this);

        // An empty user id selects the own-courses mode. Otherwise the title and empty text are
        // adapted for the other user and the buy button is hidden.
        if (StringUtils.isEmpty(userId)) {
            loadMyCourses();
        } else {
            ((TextView) getViewById(R.id.app_title)).setText(userName + "的课程");
            ((TextView) getViewById(R.id.empty_course_txt)).setText(userName + "还没有购买任何课程噢");
            getViewById(R.id.buy_btn).setVisibility(View.GONE);
            
            loadUserCourses();
        }
    }
    
    private void loadUserCourses() {
        pageid++;

        HttpUtil http = new HttpUtil();
        // Only the other-user request turns in-memory caching off. loadMyCourses keeps HttpUtil's
        // default.
        http.cacheInMemory(false);
        
        BkzRequestParams params = new BkzRequestParams();
        params.addQueryStringParameter("id", userId);
        params.addQueryStringParameter("pagesize", String.valueOf(pagesize));
        params.addQueryStringParameter("pageid", String.valueOf(pageid));
        
        http.send(HttpMethod.GET, AppConfig.URL_CLASS_HIS, params, new StudentsCoursesListListener(this));
    }

    private void loadMyCourses() {
        pageid++;

        HttpUtil http = new HttpUtil();
        
        BkzRequestParams params = new BkzRequestParams();
        params.addQueryStringParameter("pagesize", String.valueOf(pagesize));
        params.addQueryStringParameter("pageid", String.valueOf(pageid));
        
        http.send(HttpMethod.GET, AppConfig.URL_MY_COURSE, params, new StudentsCoursesDetailListener(this));
    }
    
    final void parseCourses(String json) {
        // Both indicators stop and the loading view hides before any parsing, so they end whatever
        // the response holds, including empty text or bad JSON.
        stopRefreshing();
        loadingView.setVisibility(View.GONE);

        if (!StringUtils.isEmpty(json)) {
            LogUtils.d(json);

            try {
                JSONObject jobject = new JSONObject(json);

                boolean success = jobject.getBoolean("success");
                if (success) {
                    List<CourseInfo> currentData = JSON.parseArray(jobject.getString("data"), CourseInfo.class);

                    if (currentData != null && currentData.size() != 0) {
                        // Page 1 replaces the list, and later pages append to it.
                        if (pageid == 1) {
                            courses.clear();
                        }

                        courses.addAll(currentData);
                        adapter.setData(courses);
                        
                        // 判断是否还可以加载更多了
                        if (adapter.getCount() < pagesize * pageid) {
                            listView.setCanLoadMore(false);
                        }
                    } else {
                        showToast("没有更多课程了");
                        // The empty view is attached only when no course has ever loaded. An empty
                        // later page just shows the toast.
                        if (courses.size() == 0) {
                            listView.setEmptyView(emptyView);
                        }
                    }
                } else {
                    showToast(jobject.getString("messages"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // Position 1 maps to courses.get(0). The chosen index is stored before navigating, so the
        // receiver can find the course later.
        if (position > 0 && position <= courses.size()) {
            courseSelectedIndex = position - 1; 
            CourseInfo course = this.courses.get(courseSelectedIndex);
            // A course that is not bought, has a click URL and carries the appointment flag opens
            // that URL in WebViewActivity. Every other course opens CourseDetailNew by id.
            if (!course.isIbuyed() && !StringUtils.isEmpty(course.getClickUrl()) && course.isAppointment()) {
                // 跳转到课程URL
                Bundle bundle = new Bundle();
                bundle.putString("URL", course.getClickUrl());
                openActivity(WebViewActivity.class, bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("courseId", course.getId() + "");
                openActivity(CourseDetailNew.class, bundle);
            }
        }
    }

    @Override
    public void onRefresh() {
        pageid = 0;
        if (StringUtils.isEmpty(userId)) {
            loadMyCourses();
        } else {
            loadUserCourses();
        }
    }

    @Override
    public void onLoadMore() {
        // Offline, the load-more spinner stops and pageid does not advance.
        if (! isNetworkConnected()) {
            stopRefreshing();
            showToast(R.string.no_net_warn);
        } else {
            if (StringUtils.isEmpty(userId)) {
                loadMyCourses();
            } else {
                loadUserCourses();
            }
        }
        
    }
    
    private void stopRefreshing() {
        listView.onRefreshComplete();
        listView.onLoadMoreComplete();
    }

    public class PaySuccessReceiver extends BroadcastReceiver {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals("com.talroza.wireless.refresh_teacher_course")) {
                int courseId = intent.getIntExtra("KEY_COURSE_ID", -1);

                // Fast path: the remembered row has the broadcast id, so it is marked bought, its
                // enrolment count rises by 1, and the selection is cleared. Otherwise the first
                // course with that id is updated the same way and the selection is kept.
                if (courseId != -1 && courseSelectedIndex >= 0 && courses.get(courseSelectedIndex).getId() == courseId) {
                    courses.get(courseSelectedIndex).setIbuyed(true);
                    courses.get(courseSelectedIndex).setCountEnroll(courses.get(courseSelectedIndex).getCountEnroll() + 1);
                    adapter.setData(courses);
                    
                    courseSelectedIndex = -1;
                } else if (courseId != -1) {
                    for (CourseInfo course : courses) {
                        if (courseId == course.getId()) {
                            course.setIbuyed(true);
                            course.setCountEnroll(course.getCountEnroll() + 1);
                            adapter.setData(courses);
                            break;
                        }
                    }
                }
            } else if (intent != null && intent.getAction().equals("com.talroza.wireless.bind_phone_success_all_courses")) {
                // 绑定手机号码成功后，跳转到课程支付界面
                if (courseSelectedIndex >= 0) {
                    CourseInfo course = courses.get(courseSelectedIndex);
                    // Price is a string parsed as a float. A price such as "19.9" opens
                    // CourseSignUp with the price, id and course. A price of "0" creates an order
                    // instead.
                    if (Float.parseFloat(course.getPrice()) > 0) {
                        Intent toOrder = new Intent(StudentsCourses.this, CourseSignUp.class);
                        toOrder.putExtra("KEY_COURSEPRICE", course.getPrice());
                        toOrder.putExtra("courseId", course.getId() + "");
                        toOrder.putExtra("KEY_COURSE", course);
                        StudentsCourses.this.startActivity(toOrder);
                    } else {
                        // The dialog is created on first use and reused on later broadcasts.
                        if (progressDialog3 == null) {
                            progressDialog3 = new ProgressDialog(StudentsCourses.this);
                            progressDialog3.setMessage("生成订单中，请稍后...");
                        }
                        progressDialog3.show();
                        // 生成订单
                        new Handler().postDelayed(new PaySuccessReceiverRunnable(this), 1500);
                    }
                }
            }
        }
    };

    /**
     * 以下为创建订单时调用的回调函数
     */
    @Override
    public void onFailure(String resultStr) {
        // Dismisses only an existing dialog that is still showing, then shows the failure text.
        if (null != progressDialog3 && progressDialog3.isShowing()) {
            progressDialog3.dismiss();
        }

        showToast(resultStr);
    }

    @Override
    public void onSuccess(String resultStr, int courseId, boolean orderHasExisted) {
        if (null != progressDialog3 && progressDialog3.isShowing()) {
            progressDialog3.dismiss();
        }
        
        showToast("购买成功");

        // Carries the course id, which PaySuccessReceiver uses to mark the matching course bought
        // and raise its enrolment count.
        Intent it = new Intent("com.talroza.wireless.refresh_teacher_course");
        it.putExtra("KEY_COURSE_ID", courseId);
        sendBroadcast(it);
    }
}
