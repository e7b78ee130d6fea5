/*
 * Binds a course into a list row: title, teacher, a class-type label, a price area and a cover
 * image. The label comes from isEnsure first and the vctype code otherwise. The price area is
 * chosen in order: off sale, sold out, then a comparison of original and current price. The cover
 * height is fixed as a share of screen width so every row has the same image size.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.CourseInfo;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.ImageLoaderUtil;
import com.talroza.wireless.utils.TDevice;

import java.util.List;

public class CourseRecommendAdapter extends CommonAdapter<CourseInfo> {

	public CourseRecommendAdapter(Context context, List<CourseInfo> data) {
		super(context, R.layout.course_list_item, data);
	}

	@Override
	public void convert(ViewHolder helper, CourseInfo course, int position) {
		helper.setText(R.id.courseName, course.getTitle());
        helper.setText(R.id.teacher, "主讲:"+course.getTeacher());

        TextView price = helper.getView(R.id.price);
        TextView originPrice = helper.getView(R.id.originPrice);
        TextView classNum = helper.getView(R.id.classNum);
        TextView ivClassType = helper.getView(R.id.classType);
        View view = helper.getView(R.id.view);
        
        ImageView ivImg = (ImageView) helper.getView(R.id.img);
		// The cover is two fifths of the screen width tall, e.g. 1080 px wide gives 432 px.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, TDevice.getScreenWidth()*2/5);
		ivImg.setLayoutParams(params);
		// Made visible first because the vctype 0 case hides it and rows are recycled.
		ivClassType.setVisibility(View.VISIBLE);
        if (course.isEnsure()) {
			ivClassType.setText(R.string.class_guaranteePass);
        }else{
            switch (course.getVctype()) {
			case 0:
				ivClassType.setVisibility(View.GONE);
				break;
			case 1:
				ivClassType.setText("基础班");
				break;
			case 2:
				ivClassType.setText("强化班");
				break;
			case 3:
				ivClassType.setText("冲刺班");
				break;
			case 4:
				ivClassType.setText("直通班");
				break;
			default:
				break;
			}
        }
        
        view.setVisibility(View.VISIBLE);
        classNum.setVisibility(View.GONE);
        // Off sale is checked before sold out, so a course flagged both shows the off-sale text.
        if(course.isSaledown()){
        	price.setVisibility(View.VISIBLE);
        	originPrice.setVisibility(View.GONE);
            price.setText("已下架");
        }else if(course.isSaleout()){
        	price.setVisibility(View.VISIBLE);
        	originPrice.setVisibility(View.GONE);
            price.setText(R.string.class_shortage);
        }else{
        	price.setVisibility(View.VISIBLE);
        	originPrice.setVisibility(View.VISIBLE);
        	// Both prices must be numeric strings; Float.parseFloat throws on null or non-numeric
        	// text.
        	float front = Float.parseFloat(course.getPriceOrign());
        	float later = Float.parseFloat(course.getPrice());
        	// Equal prices hide the original price; a zero price shows the free label instead of
        	// "￥0".
        	if(front == later){
        		originPrice.setVisibility(View.GONE);
        		if(front == 0){
        			price.setText("免费");
        		}else{
        			price.setText("￥" + course.getPrice());
        		}
        		// Clears all paint flags on the current price.
        		price.getPaint().setFlags(0);
        	}else{
        		price.setVisibility(View.VISIBLE);
                originPrice.setText("￥" + course.getPriceOrign());
                originPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                price.setText("￥" + course.getPrice());
                if(later == 0){
                	price.setText("免费");
                }
        	}
        }
        
        // An empty cover URL gets the placeholder so a recycled row does not keep another course's
        // image.
        if(StringUtils.isEmpty(course.getPicV416Big())){
        	ivImg.setImageResource(R.drawable.placeholder);
        }else{
        	ImageLoaderUtil.loadBigImg(course.getPicV416Big(), ivImg, null);
        }
	}

}
