/*
 * Shows a course's group-buy offer and leads to sign-up. initView reads the CourseInfo under
 * KEY_COURSE plus the optional "groupid" and "opentimeid" strings, then fills the cover, title,
 * start time and group price. The button reads 发起团购 when there is no groupId and 去参团 when there is
 * one. A click records event a_168 and opens CourseSignUp with the course, the group id, the open
 * time id if it is non-empty, and KEY_IS_GROUP_BUY set to 1.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.CourseInfo;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.ImageLoaderUtil;

/**团购*/
public class GroupBuyActivity extends BaseActivity {
	
	private ImageView coverImage;
	private TextView titleText,startTimeText,priceText;
	/**课程参数*/
	private CourseInfo course;
	/**
	 * Both initial values are overwritten in initView by getStringExtra, which returns null when
	 * the extra is absent.
	 */
	private String groupId = "";
	private String openTimeId = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_buy);
		initView();
	}
	
	/**
	 * 初始化View
	 */
	@Override
	protected void initView(){
		super.initView();
		setActivityTitle("课程团购");
		
		//获取传递过来的课程信息
		course =(CourseInfo) getIntent().getSerializableExtra("KEY_COURSE");
		groupId=getIntent().getStringExtra("groupid");
		openTimeId=getIntent().getStringExtra("opentimeid");
		
		//初始化View
		getViewById(R.id.btn_group_buy,true);
		coverImage = getViewById(R.id.group_buy_cover);
		titleText = getViewById(R.id.group_buy_title);
		priceText = getViewById(R.id.group_buy_price);
		startTimeText = getViewById(R.id.group_buy_start_time);
		
		//图片
		if(!StringUtils.isEmpty(course.getPicV416Small())){
			ImageLoaderUtil.loadBigImg(course.getPicV416Small(), coverImage, null);
		}else{
			ImageLoaderUtil.loadBigImg(course.getPicV416Big(), coverImage, null);
		}
		
		//标题
		titleText.setText(course.getTitle());
		
		//开课时间
		if(course.isO2o()){
			startTimeText.setVisibility(View.GONE);
		}else{
			startTimeText.setText(course.getStartTime());
		}
		
		//团购价
		if(Float.parseFloat(course.getPriceGroup())==0){
			priceText.setText("免费");
		}else{
			priceText.setText(course.getPriceGroup());
		}
		
		//按钮
		Button button = getViewById(R.id.btn_group_buy, true);
		if(StringUtils.isEmpty(groupId)){
			button.setText("发起团购");
		}else{
			button.setText("去参团");
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_group_buy:
			umengEvent("a_168");
			//跳转到报名页面
			Bundle data = new Bundle();
			data.putSerializable("KEY_COURSE", course);
			// groupid is always put, even when null. opentimeid is added only when non-empty.
			data.putString("groupid", groupId);
			if(!StringUtils.isEmpty(openTimeId))data.putString("opentimeid", openTimeId);
			data.putInt("KEY_IS_GROUP_BUY", 1);
			openActivity(CourseSignUp.class,data);
			break;

		default:
			break;
		}
	}
	
}
