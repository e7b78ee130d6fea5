/*
 * Shows one knowledge-point item passed in the intent as a serialized OnlineQuestionInfo: its
 * title, content text, pictures, audio and a favourite toggle with a count. initView must run
 * before bindData, because it reads the intent object and looks up every view that bindData fills.
 * Clicks share the item, play its audio, or flip its favourite state locally while telling the
 * server. Shared audio playback is stopped whenever the screen pauses.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;
import android.text.Spannable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talroza.huanxin.SmileUtils;
import com.talroza.wireless.R;
import com.talroza.wireless.beans.OnlineQuestionInfo;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.AudioPlayHelper;
import com.talroza.wireless.utils.HttpRequestUtil;
import com.talroza.wireless.utils.LongClickCopyTextUtil;
import com.talroza.wireless.utils.ShareDialog;
import com.talroza.wireless.utils.TDevice;
import com.talroza.wireless.views.AudioPlayLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 知识点详情页面
 *
 */
public class KnowledgePointDetailActivity extends BaseActivity{
	OnlineQuestionInfo questionInfo;
	private TextView titleView, contentView, favCountView;
	private ImageView favIcon;
	private AudioPlayLayout audioLayout;
	private LinearLayout picContainer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onlinequestion_exp);
		ThemeManager.getInstance().apply(this);
		initView();
		bindData();
	}
	
	@Override
	protected void initView() {
		super.initView();
		// Every later step dereferences questionInfo, so the intent must carry it under this key.
		questionInfo = (OnlineQuestionInfo) getIntent().getSerializableExtra("onlineQuestionInfo");
		
		setActivityTitle("干货详情");
		
		TextView tvShare = (TextView) getViewById(R.id.tv_right_btn, true);
		tvShare.setVisibility(View.VISIBLE);
		tvShare.setText("分享");
		
		titleView = (TextView) getViewById(R.id.title);
		contentView = (TextView) getViewById(R.id.content);
		audioLayout = (AudioPlayLayout) getViewByIdToClick(R.id.audio_play_layout);
		favCountView = (TextView) getViewById(R.id.fav_count);
		picContainer = (LinearLayout)getViewById(R.id.pic_container);
		favIcon = (ImageView) getViewById(R.id.collect_icon);
		getViewByIdToClick(R.id.click_collect);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.tv_right_btn:	//分享
				String imageUrl = null;
				// The first picture, if any, becomes the share image; with none, imageUrl stays
				// null.
				if (questionInfo.getPics()!= null&&questionInfo.getPics().size()>0){
					imageUrl = questionInfo.getPics().get(0);
				}
				// The title falls back to the content, and the description falls back to a line
				// naming the app.
				String title = (questionInfo.getTitle()!=null)?questionInfo.getTitle():questionInfo.getContent();
				String description = (questionInfo.getContent()!=null)?questionInfo.getContent():"来自："+getString(R.string.app_name);
				new ShareDialog(this, -1, "" + title, "" + description, imageUrl, questionInfo.getShareUrl()).show();
				break;
			case R.id.audio_play_layout: //点击音频播放
				// Hands the layout, the audio source and the item id to the shared player helper.
				AudioPlayHelper.getInstence().play(audioLayout, questionInfo.getAudio(), questionInfo.getId());
				break;
			case R.id.click_collect: //点击收藏
				// The scale animation runs on the first child of the tapped row.
				Animation scaleAnimation2 = AnimationUtils.loadAnimation(this, R.anim.scale_fav_icon_anim);
				((LinearLayout) v).getChildAt(0).startAnimation(scaleAnimation2);
				
				// The toggle is optimistic: state, icon and count change at once, and the add or
				// remove request is sent without waiting. For example, an unfavourited count of 5
				// becomes 6, and a second tap returns it to 5.
				if (questionInfo.isIfaved()) {
					questionInfo.setIfaved(false);
					favIcon.setSelected(false);
					HttpRequestUtil.knowledgePointFavRemove(this, "" + questionInfo.getId());
					questionInfo.setCountFaved(questionInfo.getCountFaved() - 1);
				} else {
					questionInfo.setIfaved(true);
					favIcon.setSelected(true);
					HttpRequestUtil.knowledgePointFavAdd(this, "" + questionInfo.getId());
					questionInfo.setCountFaved(questionInfo.getCountFaved() + 1);
				}
				favCountView.setText("" + questionInfo.getCountFaved());
				break;
		}
	}

	@SuppressWarnings("deprecation")
	private void bindData() {
		if (!StringUtils.isEmpty(questionInfo.getTitle())) {
			titleView.setText(questionInfo.getTitle());
		} else {
			titleView.setVisibility(View.GONE);
		}
		
		if (!StringUtils.isEmpty(questionInfo.getContent())) {
			// The trimmed content goes through SmileUtils to produce a Spannable, and
			// BufferType.SPANNABLE keeps its spans when set on the view.
			Spannable span = SmileUtils.getSmiledText(this, "" + questionInfo.getContent().trim());
			contentView.setText(span , TextView.BufferType.SPANNABLE);
		} else {
			contentView.setText("");
			contentView.setVisibility(View.GONE);
		}
		// Raising the line cap to 1000 keeps long content from being cut off.
		contentView.setMaxLines(1000);//设置内容部分最多显示1000行，以保证显示全所有的内容
		titleView.setOnLongClickListener(new LongClickCopyTextUtil());
		contentView.setOnLongClickListener(new LongClickCopyTextUtil());
		
		// Pictures are added only when the container is empty, so calling bindData again does not
		// duplicate them.
		if (picContainer.getChildCount() == 0){	//加载图片
			if (questionInfo.getPics() != null){
				for (int i = 0 ; i < questionInfo.getPics().size(); ++i){
					index = i;
					View picRootView = View.inflate(this, R.layout.item_chapter_resource_part, null);
					ThemeManager.getInstance().addSkinViews(picRootView);
					ImageView picView = (ImageView) picRootView.findViewById(R.id.picture);
					// The tag stores the picture's position so it can be read back from the view
					// later.
					picView.setTag(i);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params.topMargin = TDevice.dpToPixel(10);
					picView.setLayoutParams(params);
					picView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					// Each picture loads asynchronously through Universal Image Loader, and
					// PicLoadListener receives the load callbacks.
					ImageLoader.getInstance().displayImage(questionInfo.getPics().get(i), picView, new PicLoadListener(this));
					picContainer.addView(picRootView);
					picView.setOnClickListener(new KnowledgePointImageClickListener(this));
				}
			} else {
				// The container is hidden only for a null list. An empty list leaves it visible
				// with no children.
				picContainer.setVisibility(View.GONE);
			}
		}
		//加载是否收藏
		if (questionInfo.isIfaved()) {
			favIcon.setSelected(true);
		} else {
			favIcon.setSelected(false);
		}
		favCountView.setText("" + questionInfo.getCountFaved());
		//音频播放
		if (StringUtils.isEmpty(questionInfo.getAudio())){
			audioLayout.setVisibility(View.GONE);
		} else {
			audioLayout.setAudioTime(questionInfo.getAudioDuration());
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stops shared playback so audio does not keep playing after the screen is left.
		AudioPlayHelper.getInstence().stop();
	}
}
