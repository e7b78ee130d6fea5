/*
 * Supplies the tabbed pages of one plan item to a ViewPager, one fragment per tab, with the tab's
 * label as the page title. setContent must be called before the pager first asks for the count,
 * because getCount reads the plan item directly. getItem picks the fragment type from the item's
 * view type and the tab's material.
 */
package com.talroza.wireless.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talroza.wireless.beans.PlanItemClass;
import com.talroza.wireless.beans.PlanItemTab;
import com.talroza.wireless.fragments.ListeningPlanFragment;
import com.talroza.wireless.fragments.RichTextFragment;
import com.talroza.wireless.fragments.WordPuzzleFragment;

public class PlanItemContentAdapter extends FragmentPagerAdapter {
	
	private static final int TYPE_ONE=1;
	private static final int TYPE_TWO=2;
	private static final int TYPE_THREE=3;
	private static final int TYPE_FOUR=4;
	
	/**
	 * Set only through setContent, which does not call notifyDataSetChanged. A later call
	 * therefore does not refresh pages that already exist.
	 */
	PlanItemClass planItemClass;
	
	public PlanItemContentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		// A plan item with no tab list gives 0 pages.
		return planItemClass.getTabs() == null ? 0 : planItemClass.getTabs().size();
	}

	@Override
	public Fragment getItem(int position) {
		PlanItemTab tab = planItemClass.getTabs().get(position);
		// View type 3 always yields a word puzzle, even if the tab has audio. Otherwise an audio
		// URL yields the listening page, and no audio yields rich text. For example, viewType 2
		// with audioUrl set gives ListeningPlanFragment.
		if(planItemClass.viewType==TYPE_THREE)
			return WordPuzzleFragment.newInstance(tab);
		else if(tab.getMaterial().audioUrl!=null)
			return ListeningPlanFragment.newInstance(planItemClass, position);
		else
			return RichTextFragment.newInstance(planItemClass, position);
	}
	@Override
	public CharSequence getPageTitle(int position) {
		// The index must be in range of the same tab list getCount measured.
		PlanItemTab tab = planItemClass.getTabs().get(position);
		return tab.getLabel();
	}

	public void setContent(PlanItemClass planItemClass) {
		this.planItemClass = planItemClass;
	}

}
