/*
 * Search filter for SearchCityAdapter. performFiltering scans the adapter's full cities list and
 * collects the matches. publishResults then replaces the adapter's filteredCities with those
 * matches and refreshes the list.
 */
package com.talroza.wireless.choosecity;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 城市搜索: a city matches when its name contains the text or its pinyin starts with it
 * (case ignored).
 */
class CityFilter extends Filter {
	final SearchCityAdapter adapter;

	CityFilter(SearchCityAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		// A null constraint becomes an empty string, which every name contains and every pinyin
		// starts with, so all cities match.
		String text = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.US);
		List<City> matches = new ArrayList<City>();
		for (City city : adapter.cities) {
			// Pinyin is lowered before the prefix test, and a city whose pinyin is null can still
			// match by its name.
			if (city.getName().contains(text) || (city.getPy() != null && city.getPy().toLowerCase(Locale.US).startsWith(text))) {
				matches.add(city);
			}
		}
		FilterResults results = new FilterResults();
		results.values = matches;
		results.count = matches.size();
		return results;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		adapter.filteredCities = (List<City>) results.values;
		adapter.notifyDataSetChanged();
	}
}
