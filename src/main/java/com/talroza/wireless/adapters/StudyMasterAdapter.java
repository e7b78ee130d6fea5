/*
 * Lays out study-progress items two per row, each shown as a name over a circular progress ring.
 * Row n shows items 2n and 2n+1, and the right half is hidden when the list has an odd count.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.SentenceInfo;
import com.talroza.wireless.utils.TDevice;
import com.talroza.wireless.views.CircleProgressBar2;

import java.util.List;

/**
 * 学习大师列表适配器，每行显示两项
 *
 */
public class StudyMasterAdapter extends CommonAdapter<SentenceInfo>{

	public StudyMasterAdapter(Context context, List<SentenceInfo> list) {
		super(context, R.layout.list_item_youdao, list);
	}

	@Override
	public int getCount() {
		// Rows are the item count halved and rounded up: 5 items give 3 rows, and 4 give 2.
		return mList == null ? 0 : (mList.size()%2 == 0 ? mList.size()/2 : mList.size()/2+1);
	}

	@Override
	public void convert(ViewHolder holder, SentenceInfo t, int position) {
		LinearLayout leftLayout = holder.getView(R.id.layout_left);
		LinearLayout rightLayout = holder.getView(R.id.layout_right);
		
		CircleProgressBar2 leftCircle = holder.getView(R.id.circleView_left);
		CircleProgressBar2 rightCircle = holder.getView(R.id.circleView_right);
		
		TextView leftTxt = holder.getView(R.id.txt_left);
		TextView rightTxt = holder.getView(R.id.txt_right);
		// Each half takes half of the screen width minus 1 dp, leaving that dp as a gap; on a 1080
		// px screen where 1 dp is 3 px, each half is 538 px.
		leftLayout.setLayoutParams(new LinearLayout.LayoutParams((TDevice.getScreenWidth()-TDevice.dpToPixel(1.0F))/2, LinearLayout.LayoutParams.WRAP_CONTENT));
		rightLayout.setLayoutParams(new LinearLayout.LayoutParams((TDevice.getScreenWidth()-TDevice.dpToPixel(1.0F))/2, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		// The ring is a square one third of the same width, with a stroke one twenty-fourth of it:
		// 359 px and 44 px in the example above.
		leftCircle.setLayoutParams(new LinearLayout.LayoutParams((TDevice.getScreenWidth()-TDevice.dpToPixel(1.0F))/3, (TDevice.getScreenWidth()-TDevice.dpToPixel(1.0F))/3));
		rightCircle.setLayoutParams(new LinearLayout.LayoutParams((TDevice.getScreenWidth()-TDevice.dpToPixel(1.0F))/3, (TDevice.getScreenWidth()-TDevice.dpToPixel(1.0F))/3));
		
		leftCircle.setColorScheme(mContext.getResources().getColor(R.color.blue), mContext.getResources().getColor(R.color.common_txt_gray));
		rightCircle.setColorScheme(mContext.getResources().getColor(R.color.blue), mContext.getResources().getColor(R.color.common_txt_gray));
		leftCircle.setmCpbStrokeWidth((TDevice.getScreenWidth()-TDevice.dpToPixel(1.0F))/24);
		rightCircle.setmCpbStrokeWidth((TDevice.getScreenWidth()-TDevice.dpToPixel(1.0F))/24);
		
		// 设置第一个item
		SentenceInfo sentenceInfo = mList.get(position*2);
		leftTxt.setText(sentenceInfo.getName());
		// Percent done is ed times 100 over total; 3 of 6 gives 50.
		leftCircle.setProgress(sentenceInfo.getEd() * 100 / sentenceInfo.getTotal());
		
		// On the last row of an odd-length list there is no second item. The right half becomes
		// INVISIBLE rather than GONE, so it still takes its space and the row keeps its two-column
		// shape.
		if(position*2+1 == mList.size()){
			rightLayout.setVisibility(View.INVISIBLE);
		}else{
			// 设置第二个item
			rightLayout.setVisibility(View.VISIBLE);
			sentenceInfo = mList.get(position*2+1);
			rightTxt.setText(sentenceInfo.getName());
			rightCircle.setProgress(sentenceInfo.getEd() * 100 / sentenceInfo.getTotal());
		}
	}
}
