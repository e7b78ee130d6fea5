/*
 * Full-screen image viewer that pages through the image URLs passed in the "pic_urls" extra, with
 * CustomGallery doing the paging and display. onCreate opens the page given by "default_select",
 * fades the gallery in, and, when "show_page_number" is true, updates a position label such as 3/7
 * on each page change. Tapping an image plays the scale-out animation and finishes the activity
 * when it ends, while back finishes at once. The gallery is recycled in onDestroy.
 */
package com.talroza.wireless.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.PhoneInfo;
import com.talroza.wireless.views.CustomGallery;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ImageViewer extends Activity {
	private ImageAdapter mAdapter;
	private CustomGallery mGallery;
	private Animation mAnimation;
	private TextView mIndexView;
	private boolean mShowPageNumber;

	@Override
	protected void onCreate(Bundle savedInstancestate) {
		super.onCreate(savedInstancestate);
		this.setContentView(R.layout.image_frame_layout);
		mGallery = (CustomGallery) this.findViewById(R.id.commodity_pictures);
		@SuppressWarnings("unchecked")
		List<String> urls = (List<String>) this.getIntent().getSerializableExtra("pic_urls");
		// The gallery gets the URLs before getCount is read, because the page total comes from it.
		mGallery.setImageData(urls);
		int select = getIntent().getIntExtra("default_select", 0);
		mIndexView = (TextView)findViewById(R.id.image_index);
		final int count = mGallery.getCount();
		// The label is 1-based: default_select 0 with 5 images shows 1/5.
		mIndexView.setText(new StringBuilder().append(select + 1).append("/").append(count).toString());
		mShowPageNumber = getIntent().getBooleanExtra("show_page_number", false);
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade);
		mGallery.startAnimation(anim);
		mGallery.setItemClickListener(new CustomGallery.ItemClickListener() {
			
			@Override
			public void onItemCliecked(View item) {
				out();
			}

			@Override
			public void onItemSelected(int no) {
				// The label is updated only when the flag is on; otherwise it stays hidden.
				if(mShowPageNumber){
					mIndexView.setText(new StringBuilder().append(no + 1).append("/").append(count).toString());
				}
			}
		});
		mGallery.setSelectionPage(select);
		if(mShowPageNumber){
			mIndexView.setVisibility(View.VISIBLE);
		}else{
			mIndexView.setVisibility(View.GONE);
		}
		// Loaded once here and reused by every call to out().
		mAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_out);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	private void scaleImage(View view){
		int winWidth = PhoneInfo.getScreenWidth();
		int winHeight = PhoneInfo.getScreenHeight();
		// Offsets that move the view's centre to the screen centre: on a 1080 px wide screen, a
		// 400 px view at left 100 gives desX = 540 - 200 - 100 = 240. The vertical offset also
		// subtracts the status bar height.
		int desX = (winWidth / 2 - view.getWidth() / 2)
				- view.getLeft();
		int desY = (winHeight / 2 - view.getHeight() / 2-getNotifyBarHeight())
				- view.getTop();
		Animation translate = new TranslateAnimation(0, desX, 0,
				desY);
		// Doubles the size around the view's own centre while the translation runs; both last 2000
		// ms, and fill-after keeps the view enlarged at the end.
		ScaleAnimation scaleAnimation = new ScaleAnimation(1, 2, 1, 2,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);

		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(scaleAnimation);
		animationSet.addAnimation(translate);
		animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
		animationSet.setDuration(2000);
		animationSet.setFillAfter(true);
		mGallery.startAnimation(animationSet);
	}
	/* 获取状态栏高度 */
	private int getNotifyBarHeight() {
		Class<?> c;
		Object obj;
		Field field;
		int x;
		int sbar = 0;
		// Reads the status bar height resource id by reflection from the platform's internal dimen
		// class and converts it to pixels; any of the caught failures leaves the result at 0.
		try {
			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			field = c.getField("status_bar_height");
			x = Integer.parseInt(field.get(obj).toString());
			sbar = getResources().getDimensionPixelSize(x);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		return sbar;
	}

	public void out() {
		mAnimation.setInterpolator(new AccelerateInterpolator());
		mAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				finish();
			}
		});
		// The guard keeps repeated taps from restarting the exit animation once it has begun;
		// finish runs from onAnimationEnd.
		if (!mAnimation.hasStarted()) {
			mGallery.startAnimation(mAnimation);
		}
	}

	@Override
	protected void onDestroy() {
		// The gallery is recycled and cleared before super.onDestroy, and mGallery must not be
		// used after this.
		mGallery.recycle();
		mGallery = null;
		super.onDestroy();
	}

	/**
	 * Adapter over a copy of the given URLs; mHUrls holds the URL displayed at each position, one
	 * entry per entry of mUrls.
	 */
	public class ImageAdapter extends BaseAdapter {
		private List<String> mUrls;
		private List<String> mHUrls;
		
		public ImageAdapter(List<String> urls) {
			mUrls = new ArrayList<String>(urls);
			mHUrls = new ArrayList<String>();
			
			for (int i = 0; i < mUrls.size(); i++) {
				String imageid = mUrls.get(i);
				if(TextUtils.isEmpty(imageid)){
					mHUrls.add(mUrls.get(i));
				}else{
					mHUrls.add(imageid);
				}
			}
		}
		
				
		@Override
		public int getCount() {
			return mUrls.size();
		}
		
		private void clean(){
			mHUrls.clear();
			mUrls.clear();
		}
		@Override
		public Object getItem(int position) {
			return mUrls.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view is reused when given; otherwise a new one fills the gallery cell and
			// fits the image inside it.
			ImageView view = (ImageView) convertView;
			if (view == null) {
				view = new ImageView(ImageViewer.this);
				view.setScaleType(ImageView.ScaleType.FIT_CENTER);
				view.setLayoutParams(new Gallery.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
			String url = mHUrls.get(position);
			// ImageLoader loads the URL into the view asynchronously.
			ImageLoader.getInstance().displayImage(url, view);
			return view;
		}
	}
	
	/**
	 * Builds a new list with one entry per input URL, each added unchanged, empty ones included.
	 */
	public List<String> getHUrls(List<String> urls){
		List<String> hUrls = new ArrayList<String>();
		for (int i = 0; i < urls.size(); i++) {
			String imageid = urls.get(i);
			if(TextUtils.isEmpty(imageid)){
				hUrls.add(urls.get(i));
			}else{
				hUrls.add(imageid);
			}
		}
		return hUrls;
	}

}
