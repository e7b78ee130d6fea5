/*
 * Lets the user pick a city in two ways: by scrolling a sectioned list with a pinned letter header
 * and a side letter index, or by typing into a search box that filters a second list. onCreate
 * creates a CityUtil, then initView binds the views and listeners, then setupAdapters pulls the
 * city data from CityUtil and attaches a CityAdapter. Choosing an item in either list ends the
 * activity and returns the chosen name.
 */
package com.talroza.wireless.choosecity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.talroza.wireless.R;
import com.talroza.wireless.activities.BaseActivity;
import com.talroza.wireless.theme.ThemeManager;

import java.util.List;
import java.util.Map;

public class ChooseCtiyActivity extends BaseActivity implements TextWatcher,
		OnClickListener {

	PinnedHeaderListView cityListView;
	private View defaultView;
	EditText searchEditText;
	private View searchContainer;
	private ListView searchListView;

	private ImageButton clearButton;
	CityAdapter cityAdapter;
	/** 要显示的城市 */
	private List<City> cityList;
	/** 首字母 */
	private List<String> sectionList;
	/**
	 * Maps a section letter to the list position to jump to. The side index click handler reads
	 * it, so it must be filled before the index bar is shown.
	 */
	Map<String, Integer> indexerMap;
	private Map<String, List<City>> cityMap;
	private List<Integer> positionList;
	private CityUtil cityUtil;
	SearchCityAdapter searchAdapter;
	InputMethodManager inputMethodManager;
	private BladeView indexBladeView;

	/**
	 * Must run after initView, which binds cityListView and indexBladeView, and after cityUtil
	 * exists. The index bar is made visible only at the end, once indexerMap has been filled.
	 */
	private void setupAdapters() {
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		cityList = cityUtil.getCityList();
		sectionList = cityUtil.getSections();
		cityMap = cityUtil.getMap();
		positionList = cityUtil.getPositions();
		indexerMap = cityUtil.getIndexer();

		// 设置城市列表的adapter
		cityAdapter = new CityAdapter(this, cityList, cityMap, sectionList,
				positionList);

		cityListView.setAdapter(cityAdapter);
		// The adapter also listens to scrolling, so it can reposition the pinned header whenever
		// the first visible item changes.
		cityListView.setOnScrollListener(cityAdapter);
		cityListView.setPinnedHeaderView(LayoutInflater.from(this).inflate(
				R.layout.city_listview_header, cityListView, false));
		indexBladeView.setVisibility(View.VISIBLE);
	}

	/**
	 * 返回城市
	 */
	final void returnCityResult(City city) {
		Intent intent = new Intent();
		// Shows just the name when it equals the province, otherwise "province name". For example,
		// name X with province X gives "X", and name Y with province Z gives "Z Y". Name and
		// province both 吉林 are excluded from the shortcut and give "吉林 吉林".
		String cityStr = TextUtils.equals(city.getName(), city.getProvince())
				&& !TextUtils.equals(city.getName(), "吉林") ? city
				.getName() : city.getProvince() + " " + city.getName();
		intent.putExtra("intent_cityName", cityStr);
		// The caller receives result code 1002 with the text under the extra key intent_cityName,
		// and finish closes the screen right after.
		setResult(1002, intent);
		finish();
	}

	@Override
	public void afterTextChanged(Editable arg0) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	protected void initView() {
		setActivityTitle("城市选择");
		searchEditText = (EditText) findViewById(R.id.et_search_city);
		searchEditText.addTextChangedListener(this);

		clearButton = (ImageButton) findViewById(R.id.btn_clear_search);
		clearButton.setOnClickListener(this);
		defaultView = findViewById(R.id.ll_default_container);
		searchContainer = findViewById(R.id.fl_search_city);
		cityListView = (PinnedHeaderListView) findViewById(R.id.lv_city);
		cityListView.setEmptyView(findViewById(R.id.tv_empty_tips));

		indexBladeView = (BladeView) findViewById(R.id.index_blade_view);
		indexBladeView.setOnItemClickListener(new BladeView.OnItemClickListener() {
			public void onItemClick(String str) {
				if (indexerMap.containsKey(str)) {
					cityListView.setSelection(indexerMap.get(str));
				}
			}
		});
		indexBladeView.setVisibility(View.GONE);

		searchListView = (ListView) findViewById(R.id.lv_search_city);
		searchListView.setEmptyView(findViewById(R.id.tv_empty_tips_search));
		searchContainer.setVisibility(View.GONE);
		searchListView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Hides the keyboard when the search list is touched. Returning false leaves the
				// touch unconsumed, so the list still scrolls and handles clicks.
				if (inputMethodManager.isActive()) {
					inputMethodManager.hideSoftInputFromWindow(
							getCurrentFocus().getWindowToken(), 0);
				}
				return false;
			}
		});
		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int pos, long arg3) {
				returnCityResult(cityList.get(pos));
			}
		});
		searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int pos, long arg3) {
				returnCityResult(searchAdapter.getItem(pos));
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_clear_search:
			// Clears only when there is text. Setting empty text fires onTextChanged, which
			// restores the default list and hides this button.
			if (!TextUtils.isEmpty(searchEditText.getText().toString())) {
				searchEditText.setText("");
				inputMethodManager.hideSoftInputFromWindow(
						searchEditText.getWindowToken(), 0);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_fragment_main);
		ThemeManager.getInstance().apply(this);
		cityUtil = new CityUtil(this);
		initView();
		setupAdapters();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// A fresh search adapter over the full cityList is built on every text change, so
		// searchAdapter, which the item click uses, always matches the latest text.
		searchAdapter = new SearchCityAdapter(this, cityList);
		searchListView.setAdapter(searchAdapter);
		searchListView.setTextFilterEnabled(true);
		// With a non-empty city list and non-empty text, the search list replaces the default view
		// and the filter runs on the typed text. Otherwise the default view returns and the clear
		// button is removed.
		if (cityList.size() >= 1 && !TextUtils.isEmpty(s)) {
			clearButton.setVisibility(View.VISIBLE);
			defaultView.setVisibility(View.INVISIBLE);
			searchContainer.setVisibility(View.VISIBLE);
			searchAdapter.getFilter().filter(s);
		} else {
			defaultView.setVisibility(View.VISIBLE);
			searchContainer.setVisibility(View.INVISIBLE);
			clearButton.setVisibility(View.GONE);
		}
	}

}
