/*
 * Defers a category switch on StudyPlanNewFragment. When the task runs, switchCategory is called
 * only if the fragment still has an activity that is not finishing.
 */
package com.talroza.wireless.fragments;

import com.talroza.wireless.beans.CategoryInfo;

class StudyPlanCategoryApplyRunnable implements Runnable {
	final StudyPlanNewFragment fragment;
	final CategoryInfo category;
	
	StudyPlanCategoryApplyRunnable(StudyPlanNewFragment fragment, CategoryInfo category) {
		this.fragment = fragment;
		this.category = category;
	}
	
	@Override
	public void run() {
		if(fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
			fragment.switchCategory(category);
		}
	}
}
