/*
 * Builds a sign-in share card from a JSON string in the launching intent: it reads the study day
 * count and share words, and turns the studyPath.cals entries into a line chart whose x labels are
 * day-of-month tags and whose y values are the word counts for shareType 2 or the q values
 * otherwise. The avatar and alias come from the current UserAccount user. Each share button
 * screenshots the card and shares it with this activity as the share listener, and a reported
 * successful share sends a reward request handled by DailySignShareLoadListener.
 */
package com.talroza.wireless.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.ShareCalsInfo;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.ShareUtils;
import com.talroza.wireless.utils.FileUtil;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.ImageLoaderUtil;
import com.talroza.wireless.utils.ShareDialog.OnShareStateLinstener;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.CircleImageView;
import com.talroza.wireless.views.charter.CharterLine;
import com.talroza.wireless.views.charter.CharterXLabels;
import com.talroza.wireless.views.charter.CharterYLabels;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.List;

import org.json.JSONObject;

/**
 * 签到分享
 *
 */
public class DailySignShare extends BaseActivity implements OnShareStateLinstener{

	private String responseInfo;

	private CircleImageView avatarView;
	private TextView nameView,shareTextView;
	private String studyDays,shareWords,shareContent;
	CharterXLabels xLabels;
	CharterYLabels yLabels;
	CharterLine chartLine;
	private int shareType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_daily_sign_share);

		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		umengEvent("V419_215");

		responseInfo=getIntent().getStringExtra("responseInfo");
		// Defaults to 1, the question chart; only 2 switches the unit, the label and the plotted
		// field.
		shareType=getIntent().getIntExtra("shareType", 1);
		avatarView=(CircleImageView)getViewById(R.id.img_avatar);
		nameView=(TextView)getViewById(R.id.txt_name);
		shareTextView=(TextView)getViewById(R.id.txt_share_content);

		getViewById(R.id.btn_share_wechat,true);
		getViewById(R.id.btn_share_moment, true);
		getViewById(R.id.btn_share_weibo, true);

		xLabels=(CharterXLabels)findViewById(R.id.charter_x_labels_share_sign);
		xLabels.setStickyEdges(true);
		yLabels=(CharterYLabels)findViewById(R.id.charter_y_labels_share_sign);
		chartLine=(CharterLine)findViewById(R.id.charter_line_share_sign);

		TextView unitLabel=(TextView)getViewById(R.id.txt_cals_label);

		if(shareType==2){
			yLabels.setUnit("个");
			unitLabel.setText("单词量");
		}

		try {
			JSONObject jobj=new JSONObject(responseInfo);
			// A missing key throws into the catch below, which also skips the chart; if studyDays
			// was not set, the share text shows it as "null".
			studyDays=jobj.getString("studyDays");
			shareWords=jobj.getString("shareWords");
			JSONObject studyPathObj=jobj.getJSONObject("studyPath");
			List<ShareCalsInfo> cals= JSON.parseArray(studyPathObj.getString("cals"), ShareCalsInfo.class);
			if(cals!=null){
				// Both arrays are sized to cals so labels and values stay index-aligned, one entry
				// per day.
				String[] pathdata= new String[cals.size()];
				float[] datafloats=new float[cals.size()];
				for(int i=0;i<cals.size();i++){
					ShareCalsInfo info=cals.get(i);
					String time=info.getDate();
					// Keeps the text after the last hyphen and prefixes th, so a date ending in
					// -07 is labeled th07.
					time="th"+time.substring(time.lastIndexOf("-")+1, time.length());
					pathdata[i]=time;
					if(shareType==2){
						datafloats[i]=info.getW();
					}else{
						datafloats[i]=info.getQ();
					}
				}
				xLabels.setValues(pathdata);
				yLabels.setValues(datafloats, true);
				chartLine.setValues(datafloats);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		User user= UserAccount.getInstance().getUser();
		ImageLoaderUtil.loadImg(user.getIcon(), avatarView, ImageLoaderUtil.IMG_HEAD);
		nameView.setText(user.getAlias());

		shareContent="#签到#这是我在学友圈学习的第"+studyDays+"天，";
		shareTextView.setText(shareContent+shareWords);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The card is captured on every click before the id is checked; the share calls pass
		// AppConfig.IMAGE_TEMP_PATH as the image and shareContent, which leaves out the share
		// words shown on screen.
		Bitmap bitmap=shotScreenAndJoint(getViewById(R.id.scrollview_share));
		FileUtil.saveBitmap(bitmap);
		switch (v.getId()) {
		case R.id.btn_share_wechat:
			// Passing this as the listener is what routes a completed share to onShareSuccess.
			new ShareUtils(this).share(this, Wechat.NAME, new Wechat(this), shareContent, AppConfig.IMAGE_TEMP_PATH,null,2,this);
			umengEvent("V419_216");
			break;
		case R.id.btn_share_moment:
			new ShareUtils(this).share(this, WechatMoments.NAME, new WechatMoments(this), shareContent,AppConfig.IMAGE_TEMP_PATH,null,2,this);
			umengEvent("V419_217");
			break;
		case R.id.btn_share_weibo:
			new ShareUtils(this).share(this, SinaWeibo.NAME, new SinaWeibo(this), shareContent,AppConfig.IMAGE_TEMP_PATH,null,2,this);
			umengEvent("V419_218");
			break;
		default:
			break;
		}
	}

	@Override
	public void onShareSuccess() {
		umengEvent("V419_220");
		HttpUtil http=new HttpUtil();
		http.cacheInMemory(false);
		http.cacheOnDisc(false);
		BkzRequestParams params=new BkzRequestParams();
		params.addQueryStringParameter("type", "signshare");
		http.send(HttpMethod.GET, AppConfig.URL_TOAWARD, params, new DailySignShareLoadListener(this));
	}

	
}
