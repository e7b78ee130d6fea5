/*
 * Splits a study plan's numbered items into pages of 16, each shown by its own plan page fragment,
 * and picks the starting page from the latest saved item. setPageInfo must run before the pager
 * reads any page, because pageGroups starts null and pageCount starts at 0.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.talroza.wireless.common.GlobalVariable;
import com.talroza.wireless.fragments.MyPlanPageFragment;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.TkTextUtil;

import java.util.ArrayList;

public class PlanPageFragmentAdapter extends FragmentStatePagerAdapter {
	private int pageCount;
	Context context;
	ArrayList<Integer> pageItems;
	ArrayList<ArrayList<Integer>> pageGroups;
	int totalItems;
	private int initPageIndex;
	
	public PlanPageFragmentAdapter(FragmentActivity parent) {
		super(parent.getSupportFragmentManager());
		context = parent;

	}
	
	@Override
	public int getCount() {
		return pageCount;
	}
	public int getInitPageIndex(){
		return initPageIndex;
	}
	@Override
	public Fragment getItem(int pos) {
		return MyPlanPageFragment.newInstance(pos, pageGroups.get(pos));
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return TkTextUtil.getAppendString("第"+(position+1)+"阶段");
	}
	public void setPageInfo(int totalItems){
		this.totalItems = totalItems;
		if(this.totalItems > 0){
			pageItems = new ArrayList<Integer>();
			for(int i=0; i<totalItems; i++){
				pageItems.add(i+1);
			}
			pageGroups = new ArrayList<ArrayList<Integer>>();
			// The page count is the item count divided by 16, rounded up; 35 items give 2 + 1 = 3
			// pages holding items 1-16, 17-32 and 33-35.
			pageCount = this.totalItems/16;
			if(this.totalItems%16>0)
				pageCount++;
			for(int i=0; i<pageCount; i++){
				pageGroups.add(new ArrayList<Integer>(pageItems.subList(i*16, Math.min((i+1)*16, this.totalItems))));
			}
			
		}
		// The saved index is 1-based, so subtracting 1 maps item 16 to page 0 and item 17 to page
		// 1; an index of 0 gives -1 / 16 = 0, and the max keeps any lower result at 0.
		initPageIndex = Math.max((PersistentUtil.getLatestItemIndex(GlobalVariable.sCurrentPlanId)-1)/16,0);
	}
}
