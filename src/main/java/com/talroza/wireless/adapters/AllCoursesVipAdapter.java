/*
 * Binds VIP courses into item_vip_course. The image area is sized to the screen width less 20dp,
 * with a height of two fifths of the screen width. Title, teacher, price and cover image are then
 * filled in through the CommonAdapter helper.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.CourseInfo;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.DimenUtils;
import com.talroza.wireless.utils.ImageLoaderUtil;
import com.talroza.wireless.utils.TDevice;

import java.util.List;

public class AllCoursesVipAdapter extends CommonAdapter<CourseInfo>{

	public AllCoursesVipAdapter(Context context, List<CourseInfo> mDatas) {
		super(context, R.layout.item_vip_course, mDatas);
	}

	@Override
	public void convert(ViewHolder helper, CourseInfo item, int position) {
		RelativeLayout image_layout = helper.getView(R.id.layout_vip_image);
		
		// Example: on a 1080px-wide screen the image area is 432px tall.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(TDevice.getScreenWidth() -DimenUtils.dip2px(mContext, 20), TDevice.getScreenWidth()*2/5);
		image_layout.setLayoutParams(params);
		
		helper.setText(R.id.tv_courseitem_title, item.getTitle());
		helper.setText(R.id.tv_open_course_master, "主讲:"+item.getTeacher());
		// A zero or negative price is shown as free. Float.parseFloat throws on a null or
		// non-numeric price.
		if (Float.parseFloat(item.getPrice())>0) {
			helper.setText(R.id.tv_price, "￥ "+item.getPrice());
		}else {
			helper.setText(R.id.tv_price, "免费");
		}
		if(StringUtils.isEmpty(item.getPic())){
			helper.setImageResource(R.id.iv_open_course_cover, 2131165186);
		}else{
			ImageView imageView = helper.getView(R.id.iv_open_course_cover);
			ImageLoaderUtil.loadBigImg(item.getPic(), imageView,null);
		}
	}
}
