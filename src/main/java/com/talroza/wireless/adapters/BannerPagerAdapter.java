/*
 * Banner pager that turns each Advs entry into a full-size, center-cropped ImageView loaded from
 * its image URL. Taps on a banner go to a screen chosen from that entry's click URL. Pages are
 * created per position in instantiateItem, tagged with their position, and removed in destroyItem.
 * The page object is the view itself, which is why isViewFromObject compares identity.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.talroza.wireless.R;
import com.talroza.wireless.activities.CheckPointNew;
import com.talroza.wireless.activities.DynasComments;
import com.talroza.wireless.activities.RealExamListActivity;
import com.talroza.wireless.activities.WebViewActivity;
import com.talroza.wireless.beans.Advs;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.views.viewpager.PagerAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter implements OnClickListener {

	private List<Advs> advs;
	private Context context;
	protected DisplayImageOptions options_chamfer;
	protected ImageLoader imageLoader_chamfer;

	public BannerPagerAdapter(Context context, List<Advs> advs) {
		super();
		this.context = context;
		this.advs = advs;
		initOptions();
	}

	/**
	 * Uses its own display options: images are cached in memory and on disc and decoded as
	 * RGB_565, and the open_screen drawable is shown while loading, on failure and for an empty
	 * URI.
	 */
	private void initOptions() {
		this.options_chamfer = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.open_screen)
				.showImageOnFail(R.drawable.open_screen)
				.showImageOnLoading(R.drawable.open_screen).build();
		imageLoader_chamfer = ImageLoader.getInstance();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return advs == null ? 0 : advs.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setTag(position);
		imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.MATCH_PARENT));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageLoader_chamfer.displayImage(advs.get(position).getUrl(),
				imageView, options_chamfer);
		imageView.setOnClickListener(this);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();
		String clickUrl = advs.get(index).getClickUrl();
		Intent in;
		if (!StringUtils.isEmpty(clickUrl)) {
			if (clickUrl.startsWith("http") || clickUrl.startsWith("https")) {
				in = new Intent(context, WebViewActivity.class);
				in.putExtra("URL", clickUrl);
			} else if (clickUrl.startsWith("talroza")) {
				// in-app link: the host selects the target screen
				in = null;
				Uri uri = Uri.parse(clickUrl);
				String targetType = uri.getHost();
				if (targetType.equals("zhentiku")) {
					in = new Intent(context, RealExamListActivity.class);
					// The subjectId query parameter is passed as a String extra under CATEGORY_ID;
					// if it is absent the extra is null.
					in.putExtra("CATEGORY_ID",
							uri.getQueryParameter("subjectId"));
				} else if (targetType.equals("chuangguan")) {
					in = new Intent(context, CheckPointNew.class);
				} else if (targetType.equals("dongtai")) {
					in = new Intent(context, DynasComments.class);
					in.putExtra("id", uri.getQueryParameter("dongtaiId"));
				}
			} else {
				in = null;
			}
			if (in != null) {
				context.startActivity(in);
			}
		}
	}
}
