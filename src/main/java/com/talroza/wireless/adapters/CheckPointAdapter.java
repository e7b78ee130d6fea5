/*
 * Binds a list of CheckPointBean items to grid cells drawn as circles, with one "current" position
 * worked out in setData. setData scans the list once for that position and then refreshes the
 * grid. getView styles each cell as current, passed or not passed, and labels it with the item's
 * order number and label text.
 */
package com.talroza.wireless.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.CheckPointBean;
import com.talroza.wireless.utils.SystemParams;

import java.util.List;

public class CheckPointAdapter extends MyBaseAdapter{
	List<CheckPointBean> list;
	Context context;
	SystemParams systemParams;
	int passingPos = 0;
	/**
	 * The context must be an Activity, because it is cast to one for SystemParams.
	 */
	public CheckPointAdapter(Context context, List<CheckPointBean> list) {
		systemParams = SystemParams.getInstance((Activity) context);
		this.context = context;
		setData(list);
	}
	
	/**
	 * passingPos becomes the index of the first item not passed, or -1 when every item is passed.
	 * For passed flags [true, true, false] it lands on 2, and for [true, true] the last iteration
	 * sets -1. A null or empty list leaves it at its previous value.
	 */
	public void setData(List<CheckPointBean> list){
		this.list= list;
		if(list!=null&&list.size()>0){
			for(int i=0;i<list.size();i++){
				CheckPointBean checkPointBean = list.get(i);
				if(!checkPointBean.isIpassed()){
					passingPos = i;
					break;
				}else{
					if(i+1<list.size()&&!list.get(i+1).isIpassed()){
						passingPos = i+1;
						break;
					}else{
						if(i==list.size()-1){
							passingPos = -1;
						}
					}
				}
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list==null?0:list.size();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView==null){
			convertView = View.inflate(context, R.layout.item_gallery, null);
			holder = new ViewHolder();
			holder.lyt_circle = (LinearLayout) convertView.findViewById(R.id.lyt_circle);
			// Each circle is a square three sevenths of the screen width, e.g. 462 px on a 1080 px
			// wide screen.
			holder.lyt_circle.setLayoutParams(new LinearLayout.LayoutParams(systemParams.screenWidth*3/7, systemParams.screenWidth*3/7));
			holder.title = (TextView) convertView.findViewById(R.id.txt_order);
			holder.label = (TextView) convertView.findViewById(R.id.txt_label);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The current position takes precedence over the passed flag; when passingPos is -1, no
		// cell matches it.
		if(position == passingPos){
			holder.lyt_circle.setBackgroundResource(R.drawable.bg_pass_ing);
			holder.title.setTextColor(context.getResources().getColor(R.color.red_other_info));
			holder.label.setTextColor(context.getResources().getColor(R.color.red_other_info));
		}else{
			if(list.get(position).isIpassed()){
				holder.lyt_circle.setBackgroundResource(R.drawable.bg_passed);
				holder.title.setTextColor(context.getResources().getColor(R.color.red_other_info));
				holder.label.setTextColor(context.getResources().getColor(R.color.red_other_info));
			}else{
				holder.lyt_circle.setBackgroundResource(R.drawable.bg_un_pass);
				holder.title.setTextColor(Color.GRAY);
				holder.label.setTextColor(Color.GRAY);
			}
		}
		holder.title.setText("第"+list.get(position).getOrder()+"关");
		holder.label.setText(list.get(position).getLabel());
		return convertView;
	}
	
	class ViewHolder{
		LinearLayout lyt_circle;
		TextView title;
		TextView label;
	}

}
