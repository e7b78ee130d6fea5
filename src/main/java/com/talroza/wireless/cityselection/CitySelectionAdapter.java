/*
 * Feeds a sticky-header list of city names. It keeps the names alongside a parallel list of
 * per-name header strings. Whenever data arrives it rebuilds a flat display list and the section
 * start rows, and it serves rows, headers and section lookups from that state. Sections come from
 * runs of equal header strings compared ignoring case, so callers must pass headers already
 * grouped in display order. getHeaderId and getSectionForPosition read sectionIndices, which
 * restoreAll must rebuild before notifyDataSetChanged lets the list query it again.
 */
package com.talroza.wireless.cityselection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

public class CitySelectionAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

	// 所有城市列表
	private ArrayList<String> mContentList = new ArrayList<String>(64);
	/**
	 * Holds the header string for each city, index for index with mContentList. getHeaderText
	 * reads it by row position, so both lists must have the same length.
	 */
	private ArrayList<String> mContentHeaderList = new ArrayList<String>();
	/**
	 * Flat list the rows are drawn from; restoreAll refills it from mContentList.
	 */
	private ArrayList<String> mListAllData = new ArrayList<String>(64);

	private LayoutInflater inflater;
	private int realContentIndex = 0; //从这以后的所有都是数据
	/**
	 * Ascending row positions where each section starts, beginning with 0; restoreAll fills it.
	 */
	private int[] sectionIndices;
	/**
	 * Holds one header string per section, the first one seen in each run. For non-empty data it
	 * matches sectionIndices index for index.
	 */
	private ArrayList<String> sectionsLetterList;

	public CitySelectionAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		mListAllData = new ArrayList<String>();
		sectionsLetterList = new ArrayList<String>();
		init();
		restoreAll();
	}

	private void init() {
	}

	// 根据所有城市规则更新列表
	private void restoreAll() {
		// Rebuilds all derived state from scratch, so repeated calls do not pile up entries. For
		// example, headers a, a, B, b, c give sections starting at 0, 2 and 4 with letters a, B
		// and c, because B and b match when case is ignored.
		sectionsLetterList.clear();
		mListAllData.clear();
		realContentIndex = 0; //从这以后的所有都是数据

		ArrayList<Integer> sectionIndicesList = new ArrayList<Integer>();
		// Position 0 always opens the first section. With no data this single entry remains while
		// sectionsLetterList stays empty.
		sectionIndicesList.add(0);
		int mContentSize = mContentList.size();
		if(mContentSize > 0) {
			String heaerString = mContentHeaderList.get(0);
			sectionsLetterList.add(heaerString);
			for (int i = 1; i < mContentHeaderList.size(); i++) {
				String alphabet = mContentHeaderList.get(i);
				if (!heaerString.equalsIgnoreCase(alphabet)) {
					heaerString = alphabet;
					sectionIndicesList.add(realContentIndex + i);
					sectionsLetterList.add(heaerString);
				}
			}
		}
		mListAllData.addAll(mContentList);
		sectionIndices = new int[sectionIndicesList.size()];
		for (int i = 0; i < sectionIndicesList.size(); i++) {
			sectionIndices[i] = sectionIndicesList.get(i);
		}
	}

	/**
	 * Rebuilds the derived lists from the stored content and tells the list to redraw.
	 */
	public void setHotCity(List<String> hotCitys) {
		restoreAll();
		notifyDataSetChanged();
	}

	/**
	 * Copies both lists in, so later changes to the caller's lists do not reach the adapter. It
	 * then rebuilds the sections before notifying, so the list sees matching positions.
	 */
	public void setHotCityAndRealData(List<String> hotCitys,
			List<String> mIdxData, List<String> mContentHeaderList) {
		mContentList.clear();
		mContentList.addAll(mIdxData);
		this.mContentHeaderList.clear();
		this.mContentHeaderList.addAll(mContentHeaderList);
		restoreAll();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mListAllData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListAllData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
						R.layout.trip_city_selection_list_item_layout, parent, false);
			holder.text = (TextView) convertView
					.findViewById(R.id.trip_city_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.text.setText(mListAllData.get(position));
		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder = null;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = inflater.inflate(
					R.layout.trip_city_selection_header, parent, false);
			holder.text1 = (TextView) convertView.findViewById(R.id.text1);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		String headerText = getHeaderText(position);
		holder.text1.setText(headerText);
		return convertView;
	}
	
	/**
	 * Returns the first character, upper-cased, of the row's header string; an empty header string
	 * makes charAt(0) throw.
	 */
	public String getHeaderText(int position) {
		String headerText = null;
		headerText = mContentHeaderList.get(position).toUpperCase() + "";
		return headerText.charAt(0) + "";	
	}

	@Override
	public long getHeaderId(int position) {
		// Each section's id is the hash of its stored header string. Rows in one section therefore
		// share an id and one sticky header.
		return sectionsLetterList.get(getSectionForPosition(position)).hashCode();
	}

	@Override
	public int getPositionForSection(int section) {
		// Clamps out-of-range sections to the nearest end. For example, with starts 0, 2 and 4,
		// section 7 maps to row 4 and section -1 maps to row 0.
		if (section >= sectionIndices.length) {
            section = sectionIndices.length-1;
        } else if (section < 0) {
            section = 0;
        }
        return sectionIndices[section];
	}

	@Override
	public int getSectionForPosition(int position) {
		// Scans for the first section that starts after the position, then steps back one. With
		// starts 0, 2 and 4, position 3 stops at index 2 and returns 1, while position 9 falls
		// through to the last section, 2.
		for (int i=0; i < sectionIndices.length; i++) {
            if (position < sectionIndices[i]) {
                return i -1;
            }
        }
        return sectionIndices.length-1;
	}

	@Override
	public Object[] getSections() {
		return sectionsLetterList.toArray(new String[0]);
	}
	
	class HeaderViewHolder {
		TextView text1;
	}
	
	class ViewHolder {
		TextView text;
	}
}
