/*
 * Builds the pages of a custom pager from a list of CpFrontInfo, one freshly inflated view per
 * page. Type 1 shows an icon and a title, type 2 an icon and a description, and type 3 an icon, a
 * fixed heading and a description. Each page view is added to the container in instantiateItem and
 * is itself the key object. isViewFromObject therefore compares by identity, and destroyItem
 * removes that same view.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.CpFrontInfo;
import com.talroza.wireless.views.viewpager.PagerAdapter;

import java.util.List;

public class VerticalPagerAdapter extends PagerAdapter {
	private Context context;
	private List<CpFrontInfo> items;
	public VerticalPagerAdapter(Context context, List<CpFrontInfo> items){
		this.context = context;
		this.items = items;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the view returned by instantiateItem, so it can be removed directly.
		container.removeView((View)object);		
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Pages are not recycled; each call inflates a new view.
		View view = View.inflate(context, R.layout.cp_front_page_item, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.item_image);
		TextView title = (TextView) view.findViewById(R.id.item_title);
		TextView item_title_2 = (TextView) view.findViewById(R.id.item_title_2);
		TextView description = (TextView) view.findViewById(R.id.item_description);
		// A type other than 1, 2 or 3 leaves the page as inflated, with no text set.
		switch (items.get(position).getType()) {
		case 1:
			imageView.setVisibility(View.VISIBLE);
			title.setVisibility(View.VISIBLE);
			item_title_2.setVisibility(View.GONE);
			description.setVisibility(View.GONE);
			imageView.setImageResource(R.drawable.ic_title);
			title.setText(items.get(position).getStr());
			break;
		case 2:
			imageView.setVisibility(View.VISIBLE);
			title.setVisibility(View.GONE);
			item_title_2.setVisibility(View.GONE);
			description.setVisibility(View.VISIBLE);
			imageView.setImageResource(R.drawable.ic_mycenter);
			description.setText(items.get(position).getStr());
			break;
		case 3:
			imageView.setVisibility(View.VISIBLE);
			title.setVisibility(View.GONE);
			item_title_2.setVisibility(View.VISIBLE);
			description.setVisibility(View.VISIBLE);
			imageView.setImageResource(R.drawable.ic_error_analysis);
			item_title_2.setText("考点示例");
			description.setText(items.get(position).getStr());
			break;
		}
		// The view must be added to the container before it is returned as the page key.
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
