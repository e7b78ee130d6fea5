/*
 * Loads the exam list for RealExamListActivity. The loading state starts with the request and
 * stops on success. The "examinations" array is parsed into Examination beans, and their labels
 * fill a plain list. The beans are kept on the activity so a tapped row's position can find its
 * exam; a failed request is left to the activity's default failure state.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.talroza.wireless.beans.Examination;
import com.talroza.wireless.beans.GsonBeanFactory;
import com.talroza.wireless.net.AsyncHttpHelper;
import com.talroza.wireless.net.BizResponse;
import com.talroza.wireless.net.HttpErrorBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 真题列表: one row per exam ("examinations"); a tap records the exam in the history and opens it.
 */
class ExamListRequestCallback extends AsyncHttpHelper {
	final RealExamListActivity activity;

	ExamListRequestCallback(RealExamListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onHttpLoading() {
		activity.startLoadingStatus();
	}

	@Override
	protected void onHttpSucceed(BizResponse response) {
		activity.stopLoadingStatus();
		JSONArray json = response.getRawResponse().optJSONArray("examinations");
		// A missing array and a null or empty bean list both end in the same "暂无真题" toast, and any
		// adapter set earlier stays in place.
		List<Examination> exams = json == null ? null : GsonBeanFactory.getBeanList(json.toString(), Examination.class);
		if (exams == null || exams.isEmpty()) {
			activity.showToast("暂无真题");
			return;
		}
		// Stored before the adapter is set because the click listener reads activity.exams at tap
		// time; both lists are built in the same order, so row 2 maps to exams.get(2).
		activity.exams = exams;
		List<String> labels = new ArrayList<String>();
		for (Examination exam : exams) {
			labels.add(exam.label);
		}
		activity.listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, labels));
		activity.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Examination exam = activity.exams.get(position);
				// The history entry is written before the exam screen starts, so it is kept even
				// if the user leaves the exam at once.
				activity.saveHistory(exam.id, exam.label);
				Intent intent = new Intent(activity, RealExamContainerActivity.class);
				intent.putExtra("itemId", exam.id);
				// The exam screen starts for a result under the EXAM_TYPE request code, so its
				// return reaches this activity under that code.
				activity.startActivityForResult(intent, RealExamContainerActivity.EXAM_TYPE);
			}
		});
	}

	@Override
	protected void onHttpFailed(HttpErrorBean error) {
		activity.setDefaultFailedStatus();
	}
}
