/*
 * Binds word categories, showing each label and its word count. It then colors in t1 the rows that
 * match the user's saved word degree, and the rule it uses depends on which level flags the
 * adapter was built with.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.CategoryInfo;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.PersistentUtil;

import java.util.List;

public class ChooseWordCategoryAdapter extends CommonAdapter<CategoryInfo> {
	private boolean isMidLevel = false;
	private boolean isHighLevel = false;
	int currentDegree;
	public ChooseWordCategoryAdapter(Context context,
			List<CategoryInfo> list,boolean isMidLevel,boolean isHighLevel) {
		super(context, R.layout.adapter_choose_word_category, list);
		this.isMidLevel = isMidLevel;
		this.isHighLevel = isHighLevel;
		// The degree is read only once, at construction, with -1 as the default, so a later change
		// to the saved degree shows only in a new adapter.
		currentDegree = PersistentUtil.getGlobalValue("currentWordDegree", -1);
	}
	
	@Override
	public void convert(ViewHolder helper, CategoryInfo item,int position) {
		final TextView tvName = (TextView)helper.getView(R.id.tv_name);
		final TextView tvCount = (TextView)helper.getView(R.id.tv_count);
		tvName.setText(item.getLabel());
		tvCount.setText(item.getWordCount()+"");
		
		// The base theme color is set on every bind first, so a recycled row loses an earlier
		// highlight and the checks below can override it.
		if(ThemeManager.getInstance().isNightTheme()){
			ColorStateList csl = mContext.getResources().getColorStateList(R.drawable.t4_night);
			tvName.setTextColor(csl);
			tvCount.setTextColor(csl);
		}else{
			ColorStateList csl = mContext.getResources().getColorStateList(R.drawable.t4);
			tvName.setTextColor(csl);
			tvCount.setTextColor(csl);
		}
		
		// The high level colors every row when the degree is at least 9, and the mid level every
		// row for degrees 6 to 8. Otherwise only the row at position degree - 1 is colored: degree
		// 3 marks the third row, and -1 matches none.
		if(isHighLevel){
			if(currentDegree >= 9){
				tvName.setTextColor(getColor(R.color.t1));
				tvCount.setTextColor(getColor(R.color.t1));
			}
		}else if(isMidLevel){
			if(currentDegree >= 6&& currentDegree <9){
				tvName.setTextColor(getColor(R.color.t1));
				tvCount.setTextColor(getColor(R.color.t1));
			}
			
		}
		else if (currentDegree - 1 == position) {
			tvName.setTextColor(getColor(R.color.t1));
			tvCount.setTextColor(getColor(R.color.t1));
		}
	}
	
}
