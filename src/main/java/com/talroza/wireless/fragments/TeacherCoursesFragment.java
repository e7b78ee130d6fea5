/*
 * Lists a teacher's courses, taken from the User passed in the arguments, and opens a detail
 * screen for a tapped course. onActivityCreated fills the list or shows an empty text, then
 * registers a receiver for two refresh actions; onDestroy unregisters it. As OnOrderCreater, it
 * dismisses the progress dialog on either outcome. On success it broadcasts the course id under
 * the same refresh action this fragment listens for.
 */
package com.talroza.wireless.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.activities.CourseDetailNew;
import com.talroza.wireless.activities.RecordVideoDetailActivity;
import com.talroza.wireless.adapters.TeacherCoursesAdapter;
import com.talroza.wireless.beans.CourseInfo;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.utils.OrderCreateUtil.OnOrderCreater;
import com.talroza.wireless.views.pulltozoom.MyLinearLayoutForListView;
import com.talroza.wireless.views.pulltozoom.MyLinearLayoutForListView.OnItemClickListener;

import java.util.List;

public class TeacherCoursesFragment extends BaseFragment implements OnOrderCreater, OnItemClickListener {

    private MyLinearLayoutForListView courseListView;
    private TextView emptyView;

    private TeacherCourseReceiver refreshReceiver;
    private ProgressDialog progressDialog;

    TeacherCoursesAdapter adapter;
    List<CourseInfo> courses;
    /**
     * This field is static, so every instance shares it and it keeps the last tapped position
     * after this fragment is gone.
     */
    public static int courseSelectedIndex = -1;

    /**
     * Builds a new fragment instead of configuring this one. The teacher is passed as a
     * serializable argument under "teacher", which onActivityCreated reads back.
     */
    public TeacherCoursesFragment newInstance(User teacher) {
        TeacherCoursesFragment fragment = new TeacherCoursesFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("teacher", teacher);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        courseListView = (MyLinearLayoutForListView) getViewById(R.id.lv_course);
        emptyView = (TextView) getViewById(R.id.tv_empty);

        User teacher = (User) getArguments().getSerializable("teacher");
        // The list comes straight from the teacher argument and is kept in courses for
        // onItemClicked.
        courses = teacher.getForTeacher().getCourses();
        if (courses != null && courses.size() > 0) {
            adapter = new TeacherCoursesAdapter(getActivity(), courses,teacher, this);
            courseListView.setAdapter(adapter);
            // The click listener is set only for a non-empty list, so onItemClicked never sees
            // courses as null.
            courseListView.setOnItemClickListener(this);
            emptyView.setVisibility(View.GONE);
        } else {
            courseListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

        // Drops any receiver left from an earlier call before registering a new one, so one
        // fragment never holds two registrations.
        if (refreshReceiver != null) {
            getActivity().unregisterReceiver(refreshReceiver);
        }
        refreshReceiver = new TeacherCourseReceiver(this);
        IntentFilter filter = new IntentFilter("com.talroza.wireless.refresh_teacher_course");
        filter.addAction("com.talroza.wireless.bind_phone_success_teacher_center");
        getActivity().registerReceiver(refreshReceiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teacher_courses, null);
        return view;
    }


    @Override
    public void onDestroy() {
        if (refreshReceiver != null) {
            getActivity().unregisterReceiver(refreshReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onFailure(String job) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        showToast(job);
    }

    @Override
    public void onSuccess(String orderId, int courseId, boolean isTry) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // 通知刷新课程
        Intent intent = new Intent("com.talroza.wireless.refresh_teacher_course");
        // This is an ordinary broadcast, so the receiver registered above gets it along with any
        // other listener for this action.
        intent.putExtra("KEY_COURSE_ID", courseId);
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onItemClicked(View v, Object position, int pos) {
        // Taps at positions outside the list are ignored.
        if (pos >= 0 && pos < courses.size()) {
            umengEvent("a_106");
            courseSelectedIndex = pos;
            CourseInfo course = courses.get(courseSelectedIndex);

            Bundle bundle = new Bundle();
            // Type 1 opens CourseDetailNew with the id under "KEY_COURSEID"; any other type opens
            // RecordVideoDetailActivity with it under "courseId". Both pass the id as a string, so
            // 42 becomes "42".
            if(course.getType() == 1){
                bundle.putSerializable("KEY_COURSEID", "" + course.getId());
                openActivity(CourseDetailNew.class, bundle);
            }else{
                bundle.putSerializable("courseId", "" + course.getId());
                openActivity(RecordVideoDetailActivity.class, bundle);
            }

        }
    }

}
