/*
 * Builds the tabbed knowledge-point lists from a cached JSON string, selecting the label array by
 * the user's current category id. One list fragment is created per label, with an "all" label
 * added first and a favourites tab added last, so the labels and fragments lists stay
 * index-aligned. If the cache is missing or too short, the screen shows a message and closes
 * before any tab is built.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.adapters.SquarePagerAdapter;
import com.talroza.wireless.beans.GanhuoLabelInfo;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.fragments.FavoriteKnowledgePointFragment;
import com.talroza.wireless.fragments.KnowledgePointListFragment;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.TDevice;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.magicindicator.MagicIndicator;
import com.talroza.wireless.views.magicindicator.ViewPagerHelper;
import com.talroza.wireless.views.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 知识点
 */
public class KnowledgePointListActivity extends BaseActivity{
	ViewPager viewPager;
	List<GanhuoLabelInfo> labels;
	private MagicIndicator indicator;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onlinequestion);
		ThemeManager.getInstance().apply(this);
		initView();
	}
	
	@Override
	protected void initView() {
		super.initView();
		setActivityTitle("精选干货");
		getViewByIdToClick(R.id.search);	//搜索
		indicator = (MagicIndicator)getViewById(R.id.indicator);
		viewPager = (ViewPager) getViewById(R.id.viewpager);
		// Keeps up to seven pages on each side of the current one in memory.
		viewPager.setOffscreenPageLimit(7);
		
		String responseString = PersistentUtil.getGlobalValue("ganhuoLabels");
		LogUtils.w(responseString);
		// A string of five characters or fewer is treated as bad data, the same as an empty one.
		if (!StringUtils.isEmpty(responseString)&&responseString.length()>5) {
			JSONObject respJson;
			try {
				respJson = new JSONObject(responseString);
				// The cached object maps category ids, as string keys, to label arrays; for
				// example, id 3 reads key "3". A missing key or malformed JSON throws
				// JSONException, which leaves labels null.
				labels = JSON.parseArray(respJson.getString("" + UserAccount.getInstance().getUser().getCurrentCategoryId()), GanhuoLabelInfo.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			showToast("数据有误，请重新启动应用");
			finish();
			return;
		}
		
		// The "all" entry is added only when parsing gave a list. Otherwise the list starts empty
		// and only the favourites tab remains.
		if (labels != null) {
			GanhuoLabelInfo info0 = new GanhuoLabelInfo();
			info0.setTag("全部");
			info0.setValue("全部");
			labels.add(0, info0);
		} else {
			labels = new ArrayList<GanhuoLabelInfo>();
		}
		
		List<Fragment> fragments = new ArrayList<Fragment>();
		Bundle bundle = null;
		KnowledgePointListFragment fragment = null;
		for (int i = 0; i < labels.size(); i++) {
			fragment = new KnowledgePointListFragment();
			bundle = new Bundle();
			// Each fragment receives its label's value as the "label" argument, including the
			// "all" entry.
			bundle.putString("label", labels.get(i).getValue());
			fragment.setArguments(bundle);
			fragments.add(fragment);
		}
		
		GanhuoLabelInfo info1 = new GanhuoLabelInfo();
		info1.setTag("收藏");
		info1.setValue("收藏");
		// Added after the loop, so it gets no list fragment. Instead the favourites fragment is
		// appended at the same index.
		labels.add(info1);
		FavoriteKnowledgePointFragment favoriteFragment = new FavoriteKnowledgePointFragment();
		fragments.add(favoriteFragment);
		
		initIndicator();
		SquarePagerAdapter squarePagerAdapter = new SquarePagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(squarePagerAdapter);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.search:
				umengEvent("V438_261");
				openActivity(SearchQuesActivity.class);
				break;
		}
	}
	
	private void initIndicator(){
		CommonNavigator commonNavigator = new CommonNavigator(this);
		// Screens wider than 800 get a left padding of 300 instead of 200.
		if (TDevice.getScreenWidth() > 800) {
			commonNavigator.setLeftPadding(300);
		} else {
			commonNavigator.setLeftPadding(200);
		}
		commonNavigator.setRightPadding(0);
		
		commonNavigator.setAdapter(new TabHolder(this));
		indicator.setNavigator(commonNavigator);
		ViewPagerHelper.bind(indicator, viewPager);
	}
}
