/*
 * Offers two ways to reach a teacher: picking a subject, which opens ChooseTeacherSubject with
 * mode flag 2, or typing a code, which opens TeacherCenter with that code. The banner is sized to
 * a square of screen width. The subject button replays a scale animation both on resume and
 * whenever the fragment is shown again.
 */
package com.talroza.wireless.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.activities.ChooseTeacherSubject;
import com.talroza.wireless.activities.TeacherCenter;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.SystemParams;

public class SearchTeacherFragment extends BaseFragment implements View.OnClickListener{

	private View searchSubjectView;
	private TextView searchButton;
	private EditText activationCodeInput;
	private View bannerView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_teacher_list, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		searchSubjectView = getViewById(R.id.search_subject);
		searchButton = getViewById(R.id.btn_search);
		activationCodeInput = getViewById(R.id.et_activationCode);
		bannerView = getViewById(R.id.view_banner);
		
		SystemParams systemParams = SystemParams.getInstance(getActivity());
		// Width and height both use the screen width, making the banner square.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(systemParams.screenWidth, systemParams.screenWidth);
		bannerView.setLayoutParams(layoutParams);
		
		searchSubjectView.setOnClickListener(this);
		searchButton.setOnClickListener(this);
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden){
			// Showing a hidden fragment does not call onResume, so the animation is replayed here
			// as well.
			Animation scaleAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.scale);
			searchSubjectView.startAnimation(scaleAnimation);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Animation scaleAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.scale);
		searchSubjectView.startAnimation(scaleAnimation);
	};

	@Override
	public void onClick(View v) {
		Bundle bundle = null;
		switch (v.getId()) {
		case R.id.search_subject://老师
			bundle = new Bundle();
			bundle.putInt("KEY_FROM_SEARCH_OR_CHANGE", 2);//老师科目搜索
			openActivity(ChooseTeacherSubject.class, bundle);
			break;
		case R.id.btn_search://搜索
			String code = activationCodeInput.getText().toString();
			// An empty code shows a toast and opens nothing.
			if(StringUtils.isEmpty(code)){//激活码为空
				showToast("您还没有输入激活码噢");
			}else{
				bundle = new Bundle();
				// The raw typed code is passed under KEY_TEACHER_IK for TeacherCenter to look up.
				bundle.putString("KEY_TEACHER_IK", code);
				openActivity(TeacherCenter.class, bundle);
			}
			break;
		}
		
	}

}
