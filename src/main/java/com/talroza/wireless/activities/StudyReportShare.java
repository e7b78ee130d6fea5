/*
 * Shows a study-report card built from intent string extras and the logged-in user's alias and
 * icon, with the last character of each count and the beaten percentage drawn at their own sizes.
 * On a click it captures share_container through shotScreen and saves the bitmap with FileUtil. It
 * then passes AppConfig.IMAGE_TEMP_PATH to ShareUtils for WeChat, WeChat Moments or Sina Weibo.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.utils.ShareUtils;
import com.talroza.wireless.utils.FileUtil;
import com.talroza.wireless.utils.ImageLoaderUtil;
import com.talroza.wireless.utils.TDevice;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.CircleImageView;
import com.talroza.wireless.views.ProgressPieView;

public class StudyReportShare extends BaseActivity{
	private CircleImageView avatar;//头像
	private TextView nameText;//用户名
	private ProgressPieView progressPie;//进度条饼
	private TextView daysText;//天数
	private TextView questionCountText;//答题数
	private TextView wordCountText;//背词量
	private TextView titleText;//标题
	private TextView percentText;//打败的人
	
	private String percent;
	/**
	 * initView overwrites these defaults with the intent extras.
	 */
	private String beatPercent="50";//打败的百分比
	private String didTotal="50";
	private String wordsCount="50";
	private String studyDays="50";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_studyreport);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		beatPercent=getIntent().getStringExtra("cBeat");
		percent=getIntent().getStringExtra("cPercent");
		didTotal=getIntent().getStringExtra("mDidTotal");
		wordsCount=getIntent().getStringExtra("mWordsCount");
		studyDays=getIntent().getStringExtra("mStudyDays");
		
		titleText=(TextView) getViewById(R.id.title);
		avatar=(CircleImageView) getViewById(R.id.avatar);
		nameText=(TextView) getViewById(R.id.name);
		progressPie=(ProgressPieView) getViewById(R.id.progress_pie);
		percentText=(TextView) getViewById(R.id.tip_percent);
		daysText=(TextView) getViewById(R.id.tip_days);
		questionCountText=(TextView) getViewById(R.id.tip_question_count);
		wordCountText=(TextView) getViewById(R.id.tip_word_count);
		
		getViewById(R.id.share_wechat,true);
		getViewById(R.id.share_moments,true);
		getViewById(R.id.share_weibo,true);
		
		User user=UserAccount.getInstance().getUser();
		ImageLoaderUtil.loadImg(user.getIcon(), avatar, ImageLoaderUtil.IMG_HEAD);
		titleText.setText(user.getAlias()+"的学习报告");
		nameText.setText(user.getAlias());
		progressPie.setText(percent+"%");
		// Integer.parseInt needs a whole number here: "75" gives 75, while "75.5" or a missing
		// extra throws.
		progressPie.setProgress(Integer.parseInt(percent));
		
		setStyledText(daysText, studyDays+"天");
		setStyledText(questionCountText, didTotal+"道");
		setStyledText(wordCountText,wordsCount+"个");
		setPercentText("恭喜超过全国"+beatPercent+"%的学生");
	}
	
	/**
	 * 设置文字最后一个字的字体大小
	 * @param text 形如20天的文字
	 */
	private void setStyledText(TextView view,String text){
		SpannableStringBuilder ssb=new SpannableStringBuilder(text);
		ssb.setSpan(new TextAppearanceSpan(null,0,TDevice.sp2px(12),null,null), text.length()-1, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		view.setText(ssb);
	}
	
	private void setPercentText(String text){
		SpannableStringBuilder ssb=new SpannableStringBuilder(text);
		// Index 6 skips the six-character prefix, and length minus 3 stops before the last three
		// characters. For example, with beatPercent "80" the text has length 12, so the span
		// covers 6 to 9, which is "80%".
		ssb.setSpan(new TextAppearanceSpan(null,0,TDevice.sp2px(25),null,null), 6, text.length()-3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		percentText.setText(ssb);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		View dstView = getViewById(R.id.share_container);
		// The capture and save run on every click, before the switch, including clicks that match
		// no share case.
		FileUtil.saveBitmap(shotScreen(dstView));
		switch (v.getId()) {
		case R.id.share_wechat:
			new ShareUtils(this).share(this, Wechat.NAME, new Wechat(this), null, AppConfig.IMAGE_TEMP_PATH, null, 2, null);
			break;
		case R.id.share_moments:
			new ShareUtils(this).share(this, WechatMoments.NAME, new WechatMoments(this), null, AppConfig.IMAGE_TEMP_PATH, null, 2, null);
			break;
		case R.id.share_weibo:
			new ShareUtils(this).share(this, SinaWeibo.NAME, new SinaWeibo(this), null, AppConfig.IMAGE_TEMP_PATH, null, 2, null);
			break;
		default:
			break;
		}
	}
}
