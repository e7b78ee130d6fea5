/*
 * Shows a 高徒 profile from a serialized XueyuanInfo passed under "XueyuanInfo": avatar, name (shown
 * twice), two scores, university and description. initView fills every view in one pass. It hides
 * the video row when there is no video and hides the score-up value and unit labels when scoreUp
 * is empty. Tapping the avatar opens it full size. The video row is a click source, and onClick
 * turns it into a MediaPlayerActivity launch that receives the video URL and the name.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.XueyuanInfo;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.ImageLoaderUtil;
import com.talroza.wireless.utils.ShowSingleBigPicListener;
import com.talroza.wireless.views.EmptyLayout;

/**
 * 高徒
 */
public class GaotuDetailActivity extends BaseActivity{

	private EmptyLayout emptyLayout;
	private TextView nameText,nameSubText,scoreRsText,scoreUpText,universityText,descriptionText;
	private View videoLayout;
	private ImageView iconImage,videoThumb;
	
	/**高徒信息*/
	private XueyuanInfo gaotu;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_gaotu);
		ThemeManager.getInstance().apply(this);
		initView();
	}
	
	@Override
	protected void initView(){
		super.initView();
		
		// This extra must be present, because every line below dereferences gaotu without
		// checking.
		gaotu = (XueyuanInfo) getIntent().getSerializableExtra("XueyuanInfo");
		
		emptyLayout = getViewById(R.id.activity_body, true);
		emptyLayout.setErrorType(4);
		nameText = getViewById(R.id.tv_gaotu_name);
		iconImage = getViewById(R.id.iv_gaotu_icon);
		// Views fetched with the true flag are the ones onClick switches on; here that is the
		// video row.
		videoLayout = getViewById(R.id.ll_gaotu_video,true);
		videoThumb = getViewById(R.id.iv_gaotu_video_thumb);
		nameSubText=getViewById(R.id.tv_gaotu_name_detail);
		scoreRsText=getViewById(R.id.tv_gaotu_score_rs);
		scoreUpText=getViewById(R.id.tv_gaotu_score_up);
		universityText=getViewById(R.id.tv_gaotu_university);
		descriptionText=getViewById(R.id.tv_gaotu_description);

		//设值
		ImageLoaderUtil.loadImg(gaotu.getIcon(), iconImage, ImageLoaderUtil.IMG_HEAD);
		nameText.setText(gaotu.getName());
		nameSubText.setText(gaotu.getName());
		scoreRsText.setText(gaotu.getScoreRs());
		scoreUpText.setText(gaotu.getScoreUp());
		universityText.setText(gaotu.getUniversity());
		descriptionText.setText(gaotu.getDescription());
		//头像点击
		if(!StringUtils.isEmpty(gaotu.getIcon())){
			iconImage.setOnClickListener(new ShowSingleBigPicListener(gaotu.getIcon(), this));
		}
		
		//是否隐藏视频
		if(StringUtils.isEmpty(gaotu.getVideos())){//视频为空时隐藏
			videoLayout.setVisibility(View.GONE);
		}else{
			// The video thumbnail is filled from the same icon URL as the avatar, using the
			// head-image style.
			ImageLoaderUtil.loadImg(gaotu.getIcon(), videoThumb, ImageLoaderUtil.IMG_HEAD);
		}
		
		//scoreUp为空时隐藏相关视图
		if(StringUtils.isEmpty(gaotu.getScoreUp())){
			getViewById(R.id.tv_gaotu_score_up_value).setVisibility(View.GONE);
			getViewById(R.id.tv_gaotu_score_up_unit).setVisibility(View.GONE);
		}
	
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Bundle data = new Bundle();
		switch (v.getId()) {
		case R.id.ll_gaotu_video:
			// The video URL and name travel to the player under MediaUrl and MediaTitle.
			data.putSerializable("MediaUrl", gaotu.getVideos());
			data.putSerializable("MediaTitle", gaotu.getName());
			openActivity(MediaPlayerActivity.class,data);
			break;

		default:
			break;
		}
	}
	
}
