/*
 * Feeds a ViewPager with banner images that repeat without end. getCount reports
 * Integer.MAX_VALUE, and instantiateItem maps each page onto the ad list by modulo. Each call
 * builds a new ImageView, tags it with the ad's click URL, and loads the picture through
 * ImageLoader with the options made in the constructor. destroyItem removes the page view again,
 * and isViewFromObject works because the page object is the view itself.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.Advs;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BannerAdapter extends PagerAdapter {

	Context context;
	private List<Advs> advsList ;

	public BannerAdapter(Context context, List<Advs> advsList) {
		this.context = context;
		this.advsList = advsList ;
		initImageLoader();
	}

	@Override
	public int getCount() {
		 return (Integer.MAX_VALUE) ;//设成无限大，实现无限循环
	}
	
	
	private void initImageLoader() {
		options_pic = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(true).showImageForEmptyUri(R.drawable.bg_default_banner)
				.showImageOnFail(R.drawable.bg_default_banner).showImageOnLoading(R.drawable.bg_default_banner).build();
		imageLoader = ImageLoader.getInstance();
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
	
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			
			// Example: with three ads, page 7 shows ad 7 % 3 = 1. An empty list makes the modulo
			// divide by zero and throw.
			Advs adv = advsList.get(position % advsList.size()) ;
			imageView.setTag(adv.getClickUrl()) ;
			imageLoader.displayImage(adv.getUrl(), imageView, options_pic);
			
			imageView.setOnClickListener(new BannerClickListener(this));
			container.addView(imageView);
			
			return imageView;
	
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
	
	/**
	 * Returns true when an active network exists and is connected or connecting, and false when
	 * there is none.
	 */
	protected boolean isNetworkConnected() {
		ConnectivityManager connManger = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netWorkInfor = connManger.getActiveNetworkInfo();
		return (netWorkInfor != null && netWorkInfor.isConnectedOrConnecting());
	}
	
	protected ImageLoader imageLoader ;
	
	/**
	 * DisplayImageOptions图片显示选项
	 */
	protected DisplayImageOptions options_pic;

}
