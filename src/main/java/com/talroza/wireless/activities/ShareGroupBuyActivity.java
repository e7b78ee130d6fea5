/*
 * Shows a share sheet for a group-buy course: each platform button shares a fixed invitation text
 * with the URL from the "shareUrl" extra through ShareSDK, and every click, cancel included, then
 * closes the activity.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;
import android.view.View;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.talroza.wireless.R;
import com.talroza.wireless.common.utils.ShareUtils;

public class ShareGroupBuyActivity extends BaseActivity {
	private String shareUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_groupbuy);
		
		shareUrl = getIntent().getStringExtra("shareUrl");
		
		initView();
	}
	
	@Override
	protected void initView() {
		super.initView();
		
		getViewById(R.id.btn_share_to_wechat, true);
		getViewById(R.id.btn_share_to_wechat_moments, true);
		getViewById(R.id.btn_share_to_sina, true);
		getViewById(R.id.btn_share_cancel, true);
	}
	
	@Override
	public void onClick(View v) {
		// The SDK is initialised on each click, before any platform object is created.
		ShareSDK.initSDK(this);
		
		switch (v.getId()) {
		case R.id.btn_share_to_wechat:
			new ShareUtils().share(this, Wechat.NAME, new Wechat(this), 
					"我在学友营以超低级团购了这个课程，快来和我一起拼团吧", shareUrl);
			break;
		case R.id.btn_share_to_wechat_moments:
			new ShareUtils().share(this, WechatMoments.NAME, new WechatMoments(this), 
					"我在学友营以超低级团购了这个课程，快来和我一起拼团吧", shareUrl);
			break;
		case R.id.btn_share_to_sina:
			new ShareUtils().share(this, SinaWeibo.NAME, new SinaWeibo(this), 
					"我在学友营以超低级团购了这个课程，快来和我一起拼团吧", shareUrl);
			break;
		default:
			break;
		}
		
		// Reached for every click, so cancel and each share button all close the sheet.
		finish();
	}

}
