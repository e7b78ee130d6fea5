/*
 * Landing screen for a user who is not logged in. The logo slides in, and two stacked background
 * images cross-fade in turn. onResume posts message 1 to UnLoginScrollHandler after 3000 ms, and
 * onPause removes it, so nothing is delivered while the screen is hidden. crossFadeImages
 * alternates which image fades in and hands its index to an animation listener. The two buttons
 * open login, with a background index, or registration.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.talroza.wireless.R;
import com.easyandroidanimations.library.FadeInAnimation;
import com.easyandroidanimations.library.FadeOutAnimation;

public class UnLoginActivity extends BaseActivity {
	private boolean isHomeIn;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unlogin_activity);
        initView();
        
    }
	ImageView bgImageA,bgImageB;// 两张轮播的背景
	
	@Override
	protected void initView() {
		bgImageA = (ImageView) getViewById(R.id.unlogin_img_a);
		bgImageB = (ImageView) getViewById(R.id.unlogin_img_b);
		// B starts hidden, so A is visible first and the even branch of crossFadeImages fades B in
		// over it.
		bgImageB.setVisibility(View.INVISIBLE);
		getViewById(R.id.txt_login).setOnClickListener(this);
		getViewById(R.id.unlogin_register_username).setOnClickListener(this);
		View imgLogo = getViewById(R.id.iv_logo);
		Animation logoAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_top);
		imgLogo.startAnimation(logoAnim);
		isHomeIn = getIntent().getBooleanExtra("isHomeIn", false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeMessages(1);
	}
	@Override
	protected void onResume() {
		super.onResume();
		handler.sendEmptyMessageDelayed(1, 3000);
	}

	/** 记录两个背景图片轮播时的编号 */
	int[] backgroundResIds = new int[] { R.drawable.unlogin_img_frist,R.drawable.unlogin_img_second, R.drawable.unlogin_img_third,R.drawable.unlogin_img_fourth };
	/**
	 * Example: at 2, (2-2)%4 sends background 0 to login; at 5 it sends 3; at 6 it wraps back to
	 * 0.
	 */
	int imageIndex = 2;
    Handler handler = new UnLoginScrollHandler(this);

	/**
	 * 无缝交替切换背景图片
	 * 
	 * @param index
	 *            图片资源名称的下标
	 */
    final void crossFadeImages(int index) {
        // Even indexes fade B in and A out, and odd indexes do the reverse, each over 2000 ms; the
        // listener on the fading-out image gets the index.
        if (index % 2 == 0) {
        	FadeInAnimation fadeInA = new FadeInAnimation(bgImageB);
            fadeInA.setDuration(2000);
            fadeInA.animate();
            FadeOutAnimation fadeOutA = new FadeOutAnimation(bgImageA);
            fadeOutA.setDuration(2000);
            fadeOutA.animate();
            fadeOutA.setListener(new UnLoginFirstAnimationListener(this, index));
        } else {
        	FadeInAnimation fadeInA = new FadeInAnimation(bgImageA);
            fadeInA.setDuration(2000);
            fadeInA.animate();
            FadeOutAnimation fadeOutA = new FadeOutAnimation(bgImageB);
            fadeOutA.setDuration(2000);
            fadeOutA.animate();
            fadeOutA.setListener(new UnLoginSecondAnimationListener(this, index));
        }
        
    }

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch(v.getId()){
		case R.id.txt_login:
			intent.setClass(this, LoginActivity.class);
			intent.putExtra("imgIndex", ((imageIndex-2)%backgroundResIds.length));
			intent.putExtra("isRegister", false);
			startActivity(intent);
			break;
		case R.id.unlogin_register_username:
			intent.setClass(this, RegisterOrResetActivity.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		}
	}
	
}
