/*
 * Shows the level-passed page: a five-star rating, a score text and a next button. Each time the
 * page becomes visible, it sends the level results held in CheckPointDetailActivity's static
 * fields to the success-info endpoint, with a callback that holds this fragment. initViews builds
 * the star list that setStarRating indexes and creates a sound pool that onDestroyView releases.
 */
package com.talroza.wireless.fragments;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.activities.CheckPointDetailActivity;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.application.TKOnlineApplication;
import com.talroza.wireless.beans.Subject;
import com.talroza.wireless.common.MyRequestParams;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class PassFragment extends BaseFragment {
	
	private ImageView star1;
	private ImageView star2;
	private ImageView star3;
	private ImageView star4;
	private ImageView star5;

	
	TextView nextButton;
	TextView scoreText;

	private View rootView;
	double score;
	
	RelativeLayout contentLayout ;
	protected float max = 100;
	int position = 0 ;
	
	
	private boolean isVisibleToUser = false;
	
	/**
	 * Stars in display order; setStarRating fills them by index, starting from the first.
	 */
	List<ImageView> stars;
	
	/**
	 * A new pool is created in each initViews call and released in onDestroyView, so one pool
	 * lives per view.
	 */
	SoundPool soundPool;

	/**
	 * 请求闯关成功信息
	 */
	private void requestSuccessInfo() {
		// The parameters come from static fields of CheckPointDetailActivity, so they reflect
		// whatever level that activity last recorded.
		MyRequestParams params = new MyRequestParams();
		params.addQueryStringParameter("id", CheckPointDetailActivity.order + "");
		params.addQueryStringParameter("count", CheckPointDetailActivity.count + "");
		params.addQueryStringParameter("total", CheckPointDetailActivity.total + "");
		params.addQueryStringParameter("score", CheckPointDetailActivity.TOTAL_SOCER + "");
		params.addQueryStringParameter("totalscore",CheckPointDetailActivity.total_score + "");
		if(AppConfig.DEBUG)System.out.println("答对 = " + CheckPointDetailActivity.count);	
		if(AppConfig.DEBUG)System.out.println("总题 = " + CheckPointDetailActivity.total);
		if(AppConfig.DEBUG)System.out.println("本关获得 = " + CheckPointDetailActivity.TOTAL_SOCER);
		if(AppConfig.DEBUG)System.out.println("本关的总分 = " + CheckPointDetailActivity.total_score);
		HttpUtils httpUtils = new HttpUtils();
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpRequest.HttpMethod.GET, TKOnlineApplication.URL_GET_SUCCESS_INFO, params, new SuccessInfoCallBack(this));
	}
	
	/**
	 * Example: 3.5 first resets all five stars to empty, then fills stars 0 to 2 since full = 3,
	 * then marks star 3 as half because 3.5 % 1 is 0.5. A whole number such as 4.0 fills four
	 * stars and adds no half.
	 */
	private void setStarRating(float ratingCount) {
		//默认无星
		for (int i = 0; i < 5; i++) {
			 stars.get(i).setImageResource(R.drawable.no_star);
		}
		//有多少个星全显示全星
		int full = (int) (ratingCount / 1);
		
		for (int i = 0; i < full; i++) {
			 stars.get(i).setImageResource(R.drawable.full_star);
		}
		//有半颗星
		if(ratingCount % 1 != 0){
			 stars.get(full).setImageResource(R.drawable.half_star);
		}
	}
	
	private void initViews(View rootView) {
		star1 = (ImageView) rootView.findViewById(R.id.one_star);
		star2 = (ImageView) rootView.findViewById(R.id.two_star);
		star3 = (ImageView) rootView.findViewById(R.id.three_star);
		star4 = (ImageView) rootView.findViewById(R.id.four_star);
		star5 = (ImageView) rootView.findViewById(R.id.five_star);
		stars = new ArrayList<ImageView>();
		stars.add(star1);
		stars.add(star2);
		stars.add(star3);
		stars.add(star4);
		stars.add(star5);
		contentLayout = (RelativeLayout) rootView.findViewById(R.id.rl_content_layout);
		scoreText = (TextView) rootView.findViewById(R.id.score);
		
		// Plays one stream at a time on the system audio stream; the id of the loaded sound is not
		// kept.
		soundPool = new SoundPool(1,AudioManager.STREAM_SYSTEM,5);
		soundPool.load(getActivity(), R.raw.completedone, 1);
		
		nextButton = (TextView) rootView.findViewById(R.id.next);
		nextButton.setOnClickListener(new PassNextClickListener(this));
	}

	public PassFragment () {
	}

	public PassFragment newInstance(int page, int position, Subject subject) {
		PassFragment fragment = new PassFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 getArguments();
		rootView = inflater.inflate(R.layout.fragment_pass, container, false);
		initViews(rootView);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (soundPool != null) {
			soundPool.release();
		}
	}
	

	/**
	 * The results request is sent again each time the page becomes visible, not only the first
	 * time.
	 */
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if(isVisibleToUser){
			this.isVisibleToUser = true;
			requestSuccessInfo();
			if(AppConfig.DEBUG)System.out.println("isVisibleToUser");
			
		}else{
			this.isVisibleToUser = false;
			if(AppConfig.DEBUG)System.out.println("!isVisibleToUser");
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
}
