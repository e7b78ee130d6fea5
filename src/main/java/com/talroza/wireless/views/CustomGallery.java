package com.talroza.wireless.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 看大图：每页一张网络图片，左右滑动翻页；点图片、翻到某页时回调 ItemClickListener
 */
public class CustomGallery extends ViewPager implements View.OnClickListener {

	public interface ItemClickListener {
		void onItemCliecked(View item);

		void onItemSelected(int no);
	}

	private final List<String> urls = new ArrayList<String>();
	private ItemClickListener itemClickListener;

	public CustomGallery(Context context) {
		super(context);
	}

	public CustomGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageData(List<String> data) {
		urls.clear();
		if (data != null) {
			urls.addAll(data);
		}
		setAdapter(new ImagePagerAdapter());
	}

	public int getCount() {
		return urls.size();
	}

	public void setItemClickListener(ItemClickListener listener) {
		itemClickListener = listener;
		setOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (itemClickListener != null) {
					itemClickListener.onItemSelected(position);
				}
			}
		});
	}

	public void setSelectionPage(int page) {
		setCurrentItem(page, false);
	}

	/**
	 * 释放各页的图片
	 */
	public void recycle() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof ImageView) {
				((ImageView) child).setImageDrawable(null);
			}
		}
		urls.clear();
		setAdapter(null);
	}

	@Override
	public void onClick(View v) {
		if (itemClickListener != null) {
			itemClickListener.onItemCliecked(v);
		}
	}

	class ImagePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView view = new ImageView(container.getContext());
			view.setScaleType(ImageView.ScaleType.FIT_CENTER);
			view.setOnClickListener(CustomGallery.this);
			container.addView(view, new LayoutParams());
			ImageLoader.getInstance().displayImage(urls.get(position), view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
