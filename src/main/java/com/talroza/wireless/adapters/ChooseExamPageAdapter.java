/*
 * Lists exam pages as "第N页" labels and colours the selected page with the accent colour. setData
 * changes the selection and redraws.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talroza.wireless.R;

public class ChooseExamPageAdapter  extends MyBaseAdapter{
	private int selectedPage = 0 ;
	private int pageCount = 0 ;
	private Context context ;
	
	public ChooseExamPageAdapter(Context context , int pageCount , int selectedPage){
		this.context = context ;
		this.selectedPage = selectedPage ;
		this.pageCount = pageCount ;
	}

	@Override
	public int getCount() {
		// A negative page count gives zero rows.
		return pageCount<0?0:pageCount ;
	}
	
	public void setData(int selectedPage){
		this.selectedPage = selectedPage ;
		notifyDataSetChanged() ;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reused views are cast straight to TextView, so the row layout's root must be a TextView.
		TextView page = (TextView) convertView ;
		if(convertView == null){
			page = (TextView) View.inflate(context, R.layout.item_choose_exam_page, null) ;
		}
		// Positions start at zero, so position 0 reads 第1页.
		page.setText("第"+(position+1)+"页") ;
		
		if(selectedPage == position){
			page.setTextColor(context.getResources().getColor(R.color.night_colorAccent)) ;
		}else{
			page.setTextColor(context.getResources().getColor(R.color.day_color_des_light)) ;
		}
		return page;
	}

}
