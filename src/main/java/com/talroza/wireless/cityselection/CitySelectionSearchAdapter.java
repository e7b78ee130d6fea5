/*
 * Lays out the city list as one flat sequence: a single location row, then the hot cities, then
 * the indexed cities, each part opened by its own section. restoreAll builds mListAllData and
 * records where each section starts, and the row, header and SectionIndexer methods all read those
 * offsets. Setters copy new data in, call restoreAll and then notifyDataSetChanged. setLocation
 * instead patches the first row in place, because the layout does not move. Content sections
 * follow runs of equal header strings, compared ignoring case.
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

public class CitySelectionSearchAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

	/**
	 * Holds exactly one entry, added by init and later overwritten by setLocation; restoreAll puts
	 * it at row 0.
	 */
	private ArrayList<String> mLocationList = new ArrayList<String>(2);
	private ArrayList<String> mHotCityList = new ArrayList<String>(16);
	private ArrayList<String> mContentList = new ArrayList<String>(64);
	// 城市首字母
	private ArrayList<String> mContentHeaderList = new ArrayList<String>();
	
	/**
	 * Flat row list of location, then hot cities, then content, rebuilt by restoreAll.
	 */
	private ArrayList<String> mListAllData = new ArrayList<String>(64); //所有数据

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Row where the hot cities start, equal to the size of the location list.
	 */
	private int realHotCityIndex = 0; //从这以后是热门城市
	/**
	 * Row where the indexed cities start: the location rows plus the hot cities.
	 */
	private int realContentIndex = 0; //从这以后的所有都是数据
	/**
	 * Section start rows: the location at 0, then the hot cities, then one per run of content
	 * headers.
	 */
	private int[] sectionIndices;
	private ArrayList<String> sectionsLetterList;

	private String mLocHint = ""; // 定位城市 头部
	private String mLocLocationHint = ""; // 正在定位
	private String mHotCityHint = "";

	public CitySelectionSearchAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		mListAllData = new ArrayList<String>();
		sectionsLetterList = new ArrayList<String>();
		init();
		restoreAll();
	}

	private void init() {
		// Seeds the single location slot before the first restoreAll, which is why setLocation can
		// always replace index 0.
		mLocationList.add(mLocLocationHint);
	}

	// 根据所有城市规则更新列表
	private void restoreAll() {
		sectionsLetterList.clear();
		mListAllData.clear();
		realHotCityIndex = 0; //从这以后是热门城市
		realContentIndex = 0; //从这以后的所有都是数据

		ArrayList<Integer> sectionIndicesList = new ArrayList<Integer>();
		// For example, one location row, three hot cities and headers a, a, b give section starts
		// 0, 1, 4 and 6. Here realContentIndex is 4 and the b run starts at 4 + 2.
		sectionIndicesList.add(0);
		sectionsLetterList.add(mLocHint);
		mListAllData.addAll(mLocationList);
		realHotCityIndex += mLocationList.size();
		
		
		// The hot section is added even with no hot cities, in which case it has zero rows and
		// starts at the same row as the content.
		sectionIndicesList.add(realHotCityIndex);
		sectionsLetterList.add(mHotCityHint);
		mListAllData.addAll(mHotCityList);
		realContentIndex = realHotCityIndex + mHotCityList.size();

		//尾部内容数据 (城市首字母)
		int mContentSize = mContentList.size();
		// Content sections are added only when content exists. With no content the list has just
		// the location and hot sections.
		if(mContentSize > 0) {
			String heaerString = mContentHeaderList.get(0);
			sectionIndicesList.add(realContentIndex);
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
	 * Replaces only the hot cities. Content and location are kept, and every row after the hot
	 * block shifts, which restoreAll recomputes.
	 */
	public void setHotCity(List<String> hotCitys) {
		mHotCityList.clear();
		mHotCityList.addAll(hotCitys);
		restoreAll();
		notifyDataSetChanged();
	}

	/**
	 * Copies all three lists in, then rebuilds the layout once before a single redraw.
	 */
	public void setHotCityAndRealData(List<String> hotCitys,
			List<String> mIdxData, List<String> mContentHeaderList) {
		mHotCityList.clear();
		mHotCityList.addAll(hotCitys);
		mContentList.clear();
		mContentList.addAll(mIdxData);
		this.mContentHeaderList.clear();
		this.mContentHeaderList.addAll(mContentHeaderList);
		
		restoreAll();
		notifyDataSetChanged();
	}

	/**
	 * Writes the new name into both the stored location slot and row 0 of the flat list.
	 * restoreAll is skipped because the row count and section starts stay the same.
	 */
	public void setLocation(String mLocaionName) {
		if (mLocationList.size() > 0) {
			mLocationList.set(0, mLocaionName);
			// Row 0 is the location row because restoreAll always adds mLocationList first.
			if (mListAllData.size() > 0) {
				mListAllData.set(0, mLocaionName);
			}
		}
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
		String headerText = null;
		// headerPos maps a content row back to its index in mContentHeaderList, so that list must
		// line up with the content rows; rows before the content block use the fixed hints. For
		// example, with realContentIndex 4, row 6 reads header index 2. Unlike the other branches,
		// this text is not upper-cased.
		int headerPos = position - realContentIndex;
		if (position >= realContentIndex) {
			headerText = mContentHeaderList.get(headerPos) + "";
			headerText = headerText.charAt(0) + "";
			
		} else if (position < realHotCityIndex){
			headerText = mLocHint + "";
		} else {
			headerText = mHotCityHint + "";
		}
		
		holder.text1.setText(headerText);
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// Header ids come from the section's stored string, so rows in one section share an id and
		// one sticky header.
		return sectionsLetterList.get(getSectionForPosition(position))
				.hashCode();
	}

	@Override
	public int getPositionForSection(int section) {
		// Out-of-range sections clamp to the first or last start row.
		if (section >= sectionIndices.length) {
            section = sectionIndices.length-1;
        } else if (section < 0) {
            section = 0;
        }
        return sectionIndices[section];
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the section with the last start not after the position. With starts 0, 1, 4 and
		// 6, row 5 stops at index 3 and returns 2. Equal starts from an empty hot section resolve
		// to the later section.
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
