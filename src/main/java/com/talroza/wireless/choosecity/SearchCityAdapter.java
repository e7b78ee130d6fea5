/*
 * Adapter for city search results. It shows only filteredCities, which starts empty, so no row
 * appears until the list is filled. The full list is kept in cities, and getFilter returns a new
 * CityFilter bound to this adapter on every call. Each row shows the city's province and name.
 */
package com.talroza.wireless.choosecity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.theme.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class SearchCityAdapter extends BaseAdapter implements Filterable {
	private LayoutInflater inflater;
	List<City> filteredCities ;
	List<City> cities ;
	private Context context;

	public SearchCityAdapter(Context context, List<City> cities) {
		this.context = context;
		this.cities = cities;
		filteredCities = new ArrayList<City>();
		inflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount() {
		return filteredCities.size();
	}

	@Override
	public Filter getFilter() {
		return new CityFilter(this);
	}

	@Override
	public City getItem(int position) {
		return filteredCities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id, so an id stays valid only until the filtered
		// list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = inflater.inflate(R.layout.item_search_city, null);
			// Only newly inflated rows are registered with ThemeManager; recycled rows were
			// registered when they were first created.
			ThemeManager.getInstance().addSkinViews(convertView);
		}
		((TextView)convertView.findViewById(R.id.item_search_city_pri)).setText(filteredCities.get(position).getProvince());
		((TextView)convertView.findViewById(R.id.item_search_city_name)).setText(filteredCities.get(position).getName());
		return convertView;
	}
}
