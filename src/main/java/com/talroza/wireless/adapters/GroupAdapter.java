/*
 * Binds CircleInfo groups into rows made of a header whose height scales with the screen width,
 * the circle image, the name and a forum count. The constructor casts its Context to Activity to
 * get SystemParams, so the adapter must be built with an Activity.
 */
package com.talroza.wireless.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.CircleInfo;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.SystemParams;

import java.util.List;

/**
 * 小组页适配器
 * 
 */
public class GroupAdapter extends MyBaseAdapter {
	private Context context;
	private List<CircleInfo> circles;
	private SystemParams systemParams;

	public GroupAdapter(Context context, List<CircleInfo> groups) {
		super();
		this.context = context;
		this.circles = groups;
		// A non-Activity context, such as the application context, makes this cast throw
		// ClassCastException.
		systemParams = SystemParams.getInstance((Activity) this.context);
	}

	@Override
	public int getCount() {
		return circles != null ? circles.size() : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = convertView;
		if (itemView == null) {
			itemView = View
					.inflate(context, R.layout.item_group_circle, null);
		}
		View head=ViewHolder.get(itemView, R.id.head);
		// The header keeps a 620:200 ratio to the screen width using integer math; a width of 1080
		// px gives 1080*200/620 = 348 px.
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, systemParams.screenWidth*200/620);
		head.setLayoutParams(params);		
		ImageView icon = ViewHolder.get(itemView, R.id.icon);
		TextView name = ViewHolder.get(itemView,
				R.id.circleName);
		TextView count = ViewHolder.get(itemView, R.id.count);
		LinearLayout sectionCount=ViewHolder.get(itemView, R.id.count_section);
		
		CircleInfo circleGroup = circles.get(position); 
		// With an empty URL no load is started and the icon is cleared.
		if (!StringUtils.isEmpty(circleGroup.getImgUrl()))
			imageLoader.displayImage(circleGroup.getImgUrl(), icon, options_chamfer);
		else {
			// Cancelling any load still pending from this recycled view's earlier bind stops a
			// late result from filling the cleared icon.
			imageLoader.cancelDisplayTask(icon);
			icon.setImageDrawable(null);
		}
		name.setText(circleGroup.getName());
		// A negative forum count hides the whole count section, and 0 or more shows the number.
		if(circleGroup.getForumCount()<0){
			sectionCount.setVisibility(View.GONE);
		}else{
			sectionCount.setVisibility(View.VISIBLE);
			count.setText(String.valueOf(circleGroup.getForumCount()));	
		}
		return itemView;
	}

	public void setData(List<CircleInfo> groups) {
		this.circles = groups;
		this.notifyDataSetChanged();
	}
}
