/*
 * Binds question videos into square tiles, three across, each showing a cover picture and the
 * video name.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.fragments.QuestionVideo;
import com.talroza.wireless.utils.ImageLoaderUtil;
import com.talroza.wireless.utils.TDevice;

import java.util.List;

public class TopicVideoAdapter extends CommonAdapter<QuestionVideo> {

	public TopicVideoAdapter(Context context, List<QuestionVideo> mList) {
		super(context, R.layout.item_topic_video_lv, mList);
	}

	@Override
	public void convert(ViewHolder helper, QuestionVideo item, int pos) {
		RelativeLayout rl=(RelativeLayout)helper.getView(R.id.rl_video);
    	// The side is (screenWidth - 80dp) / 3, recomputed on every bind; on a 1080 px screen
    	// where 80dp is 240 px, this gives 840 / 3 = 280 px.
    	LinearLayout.LayoutParams params=new LinearLayout.LayoutParams((TDevice.getScreenWidth()-TDevice.dpToPixel(80))/3, 
    			(TDevice.getScreenWidth()-TDevice.dpToPixel(80))/3);
    	rl.setLayoutParams(params);
		ImageView iv_course_pic=helper.getView(R.id.iv_course_pic);
		TextView tv_course_name=helper.getView(R.id.tv_course_name);
		ImageLoaderUtil.loadImg(item.getPic(), iv_course_pic);
		tv_course_name.setText(item.getName());
	}

}
