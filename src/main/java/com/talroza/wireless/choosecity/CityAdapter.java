/*
 * Adapter for a flat, sectioned city list that also answers section lookups and pinned-header
 * state. positions holds each section's starting list index in ascending order, sections holds the
 * matching titles, and cityMap holds each section's cities. Each position is resolved by a binary
 * search over positions to find its section, then an index into that section's list at the offset
 * from the section start.
 */
package com.talroza.wireless.choosecity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.theme.ThemeManager;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class CityAdapter extends BaseAdapter implements AbsListView.OnScrollListener,
		SectionIndexer, PinnedHeaderListView.PinnedHeaderAdapter {

	private LayoutInflater inflater;
	/** 城市列表 */
	private List<City> cities;
	private Map<String, List<City>> cityMap;
	private List<String> sections;
	private List<Integer> positions;
	private Context context;

	public CityAdapter(Context context, List<City> cities,
			Map<String, List<City>> cityMap, List<String> sections,
			List<Integer> positions) {
		inflater = LayoutInflater.from(context);
		this.cities = cities;
		this.cityMap = cityMap;
		this.sections = sections;
		this.positions = positions;
		this.context = context;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		// position must be within range, because an out-of-range value gives section -1, which is
		// not a valid index into getSections().
		int section = getSectionForPosition(position);
		String title = (String) getSections()[section];
		TextView textView = ((TextView) header.findViewById(R.id.section_title));
		textView.setText(title);
		if (ThemeManager.getInstance().isNightTheme()){
			textView.setBackgroundColor(
					context.getResources().getColor(R.color.color_sticky_header_night));
			textView.setTextColor(
					context.getResources().getColor(R.color.font_sticky_header_night));
		} else {
			textView.setBackgroundColor(
					context.getResources().getColor(R.color.color_sticky_header));
			textView.setTextColor(
					context.getResources().getColor(R.color.font_sticky_header));
		}
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public City getItem(int position) {
		int section = getSectionForPosition(position);
		// Offset into the section's own list. With positions [0,3,7], position 5 falls in section
		// 1, which starts at 3, so it reads index 2 of that section.
		return cityMap.get(sections.get(section)).get(
				position - getPositionForSection(section));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getPinnedHeaderState(int position) {
		// Returns 0 outside the item range and 2 for the item just before the next section's
		// start. It returns 1 otherwise, including for every item of the last section, where the
		// next start is -1.
		if (position < 0 || position > getCount() - 1) {
			return 0;
		}
		// the last item of a section pushes the header up
		int nextSectionPosition = getPositionForSection(getSectionForPosition(position) + 1);
		if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
			return 2;
		}
		return 1;
	}

	@Override
	public int getPositionForSection(int section) {
		if (section < 0 || section >= positions.size()) {
			return -1;
		}
		return positions.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		if (position < 0 || position >= getCount()) {
			return -1;
		}
		// positions must be sorted. An exact hit is a section start; otherwise binarySearch
		// returns -(insertion point)-1, and -index-2 gives the preceding section. With positions
		// [0,3,7], position 5 yields -3 and then section 1, while position 3 yields section 1
		// directly.
		int index = Arrays.binarySearch(positions.toArray(), position);
		return index >= 0 ? index : -index - 2;
	}

	@Override
	public Object[] getSections() {
		return sections.toArray();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int section = getSectionForPosition(position);
		// New rows are registered with ThemeManager once, when they are inflated; recycled rows
		// skip this step.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.city_list_item,
					null);
			ThemeManager.getInstance().addSkinViews(convertView);
		}
		TextView letterTextView = (TextView) convertView
				.findViewById(R.id.section_title);
		TextView nameTextView = (TextView) convertView
				.findViewById(R.id.tv_cityName);
		// The letter title appears only on a section's first row, so recycled rows must hide it
		// explicitly.
		if (getPositionForSection(section) == position) {
			letterTextView.setVisibility(View.VISIBLE);
			letterTextView.setText(sections.get(section));
		} else {
			letterTextView.setVisibility(View.GONE);
		}
		nameTextView.setText(cityMap.get(sections.get(section))
				.get(position - getPositionForSection(section)).getName());
		return convertView;
	}

	@Override
	public void onScroll(AbsListView arg0, int firstVisiableItem,
			int visibleItemCount, int totalItemCount) {
		// Only a PinnedHeaderListView is given the first visible position to reposition its
		// header.
		if (arg0 instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) arg0).configureHeaderView(firstVisiableItem);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
