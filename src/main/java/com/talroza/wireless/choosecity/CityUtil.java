/*
 * Loads every city from a CityDB and groups the cities into sections keyed by the uppercased first
 * character of each city's getPy value. Initials that match ALPHA_PATTERN get their own section;
 * all other initials share the "#" section. After the keys are sorted, the code gives each section
 * a start offset: the total size of all sections before it. That offset is stored both in indexer,
 * by key, and in positions, in section order. The index is built once, in the constructor, and the
 * getters return the live collections.
 */
package com.talroza.wireless.choosecity;

import android.content.Context;

import com.talroza.wireless.application.AppConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityUtil {
	private static final String ALPHA_PATTERN = "^[a-z,A-Z].*$";
	private List<City> cityList;
	private List<String> sections;
	private Map<String, List<City>> sectionMap;
	private List<Integer> positions;
	private Map<String, Integer> indexer;
	
	private CityDB cityDB;
	
	public CityUtil(Context context) {
		cityDB = new CityDB(context, AppConfig.CITYDBPATH);
		buildIndex();	
	}
	
	private boolean buildIndex() {
		cityList = new ArrayList<City>();
		sections = new ArrayList<String>();
		sectionMap = new HashMap<String, List<City>>();
		positions = new ArrayList<Integer>();
		indexer = new HashMap<String, Integer>();
		cityList = cityDB.getAllCity();
		for(City city : cityList) {
			// Every city's py must be non-empty here, because substring(0, 1) needs at least one
			// character.
			String index = city.getPy().substring(0, 1).toUpperCase();
			// 正则匹配
			if(index.matches(ALPHA_PATTERN)) {
				// 若该sections数组中包含index则直接添加到map中
				if(sections.contains(index)) {
					sectionMap.get(index).add(city);
				} else {
					sections.add(index);
					List<City> list = new ArrayList<City>();
					list.add(city);
					sectionMap.put(index, list);
				}
			} else {
				if(sections.contains("#")) {
					sectionMap.get("#").add(city);
				} else {
					sections.add("#");
					List<City> list = new ArrayList<City>();
					list.add(city);
					sectionMap.put("#", list);
				}
			}
		}
		// In natural String order '#' comes before any letter, so "#" becomes the first section
		// when it exists.
		Collections.sort(sections);
		int count = 0;
		// Each offset is the running total of the earlier section sizes. For example, with A
		// holding 3 cities and B holding 2, A gets offset 0 and B gets offset 3.
		for(int i = 0; i < sections.size(); i++) {
			indexer.put(sections.get(i), count);
			positions.add(count);
			count += sectionMap.get(sections.get(i)).size();
		}
		return true;
	}

	public List<City> getCityList() {
		return cityList;
	}

	public Map<String, Integer> getIndexer() {
		return indexer;
	}

	public Map<String, List<City>> getMap() {
		return sectionMap;
	}

	public List<Integer> getPositions() {
		return positions;
	}

	public List<String> getSections() {
		return sections;
	}
	
	
}
