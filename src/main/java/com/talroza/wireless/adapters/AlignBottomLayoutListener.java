package com.talroza.wireless.adapters;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Aligns targetView's bottom with the taller of two columns, once their heights are known after
 * layout.
 */
class AlignBottomLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
	final private ClassRankingAdapter classRankingAdapter;
	final private View targetView;
	final private LinearLayout leftLayout;
	final private LinearLayout rightLayout;
	AlignBottomLayoutListener(final ClassRankingAdapter classRankingAdapter,final View targetView,final LinearLayout leftLayout,final LinearLayout rightLayout){
		this.classRankingAdapter =  classRankingAdapter;
		this.targetView = targetView;
		this.leftLayout = leftLayout;
		this.rightLayout = rightLayout;
	}
	@Override
	public void onGlobalLayout() {
		RelativeLayout.LayoutParams avatarLayoutParams = (RelativeLayout.LayoutParams) targetView.getLayoutParams();
		int alignedTo = avatarLayoutParams.getRule(RelativeLayout.ALIGN_BOTTOM);
		// Equal heights pick the right column.
		if(leftLayout.getHeight()>rightLayout.getHeight()){
			avatarLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM,leftLayout.getId());
		}else{
			avatarLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM,rightLayout.getId());
		}
		// The changed params must be set back before the new ALIGN_BOTTOM rule takes effect. Each
		// pass overwrites the previous rule; setting them asks for another layout, so only a changed
		// rule is set back.
		if (avatarLayoutParams.getRule(RelativeLayout.ALIGN_BOTTOM) != alignedTo)
			targetView.setLayoutParams(avatarLayoutParams);
	}
}
