/*
 * Binds user ad entries into message rows with an optional picture, a title and a divider that is
 * hidden under the last row.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.UserAdvsInfo;
import com.talroza.wireless.utils.ImageLoaderUtil;

import java.util.List;

public class UserAdvsAdapter extends CommonAdapter<UserAdvsInfo> {

	public UserAdvsAdapter(Context context, List<UserAdvsInfo> mList) {
		super(context, R.layout.item_message_lv, mList);
	}

	@Override
	public void convert(ViewHolder viewHolder, UserAdvsInfo item, int position) {
		ImageView iv_courseimg = (ImageView)viewHolder.getView(R.id.iv_courseimg);
		TextView tv_course_name=viewHolder.getView(R.id.tv_adv_title);
		View line=viewHolder.getView(R.id.line_divider);
		// Only a null picture hides the image; any non-null value, even an empty one, is passed to
		// the loader.
		if(item.getPic()!=null)	{
			iv_courseimg.setVisibility(View.VISIBLE);
			ImageLoaderUtil.loadBigImg(item.getPic(), iv_courseimg,null);
		}else	{
			iv_courseimg.setVisibility(View.GONE);
		}
		tv_course_name.setText(item.getTitle());
		// Visibility is set in both branches because rows are recycled.
		if(position==mList.size()-1) {
			line.setVisibility(View.GONE);
		}else		{
			line.setVisibility(View.VISIBLE);
		}
	}

}
