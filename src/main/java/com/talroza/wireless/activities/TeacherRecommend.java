/*
 * Presents recommended teachers, passed in through the intent, as a gallery with two actions. Skip
 * returns to HomeActivity with activities above it cleared, reports RESULT_OK and finishes. Join
 * opens ChooseTeacherSubject for the teacher currently selected in the gallery, passing its id and
 * teaching categories.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.adapters.TeacherRecommendAdapter;
import com.talroza.wireless.beans.TeacherBean;
import com.talroza.wireless.utils.SystemParams;
import com.talroza.wireless.views.ScaleGallery;

import java.util.List;

public class TeacherRecommend extends BaseActivity{
	private ScaleGallery gallery;//画廊形式
	private List<TeacherBean> teachers;//老师列表
	private TextView skipView;
	private Button joinButton;//加入老师
	@Override
	protected void initView() {
		super.initView();
		// The list is cast unchecked from the serializable extra; the adapter and the join action
		// both index into this same list.
		teachers = (List<TeacherBean>)getIntent().getSerializableExtra("KEY_TEACHER_RECOMMED");
		gallery = getViewById(R.id.recommend_teachers_gallery);
		skipView = getViewById(R.id.action_skip);
		joinButton = getViewById(R.id.join_teacher);
		skipView.setOnClickListener(this);
		joinButton.setOnClickListener(this);
		// A negative spacing of one thirty-second of the screen width makes neighbouring items
		// overlap. For example, a 1080-pixel-wide screen gives 1080/32 = 33 in integer division,
		// so the spacing is -33.
		gallery.setSpacing(-SystemParams.getInstance(this).screenWidth/32);//空挡
		TeacherRecommendAdapter adapter = new TeacherRecommendAdapter(this, teachers);
		gallery.setAdapter(adapter);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.teacher_recommend);
		 initView();
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.action_skip://跳过
			umengEvent("jumpTeacherRecommend");
			Intent intent = new Intent(this,HomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.join_teacher:
			umengEvent("joinTeacherRecommend");
			// The selected gallery position is used directly as an index into teachers, so gallery
			// items map one to one onto the list.
			int position = gallery.getSelectedItemPosition();
			Bundle bundle = new Bundle();
			bundle.putBoolean("candismiss", true);
			bundle.putInt("KEY_FROM_SEARCH_OR_CHANGE", 1);
			bundle.putBoolean("KEY_ISFROMRECOMMEND", true);
			bundle.putString("id", teachers.get(position).getId()+"");
			bundle.putSerializable("KEY_TEACHER_CATEGORY", teachers.get(position).getTeachingCategorys());
			openActivity(ChooseTeacherSubject.class, bundle);
			break;
		default:
			break;
		}
	}
}
