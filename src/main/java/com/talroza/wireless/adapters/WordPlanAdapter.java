/*
 * Binds word-study groups into rows that show the group number, a circular progress bar of correct
 * words, a finish count and a marker for the last group opened. The finish count and the marker
 * are read from persisted values keyed by the current word degree.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.WordGroupInfo;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.TDevice;
import com.talroza.wireless.views.CircleProgressBar2;

import java.util.List;

public class WordPlanAdapter extends CommonAdapter<WordGroupInfo> {

	public WordPlanAdapter(Context context, List<WordGroupInfo> mList) {
		super(context, R.layout.item_word_plan_lv, mList);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void convert(ViewHolder viewHolder, WordGroupInfo item,
			int position) {
		TextView tvFinishCount = viewHolder.getView(R.id.tv_finish_count);
		TextView tvPartNumber = viewHolder.getView(R.id.item_index);
		ImageView ivStatus = viewHolder.getView(R.id.iv_status);
		ImageView ivFlag = viewHolder.getView(R.id.iv_arrow);
		// Position 0 is shown as group 1.
		tvPartNumber.setText("第" + (position + 1) + "组");
		CircleProgressBar2 progressBar = viewHolder
				.getView(R.id.progressBarPercent);
		progressBar.setColorScheme(mContext.getResources().getColor(
				R.color.color_46b1e8), mContext.getResources().getColor(
				R.color.color_cfd8e4));
		progressBar.setmCpbStrokeWidth(TDevice.dpToPixel(5));
		progressBar.setText("完成度");
		// The stored degree defaults to 0 when none is saved.
		int limit = PersistentUtil.getGlobalValue("currentWordDegree", 0);
		// Degree and position are joined as WordsMemorizeNew writes them: degree 1 and position 2
		// give "degree_12_finish_count", degrees above 10 put "_" between ("degree_11_2_finish_count").
		String regulation = "degree_" + limit + (limit > 10 ? "_" : "") + position + "_finish_count";
		int finishCount = item.getCountCorrect();
		int allCount = item.getCountWordsInPart();
		// Integer percent: 7 correct of 20 gives 35. An allCount of 0 throws ArithmeticException
		// here.
		int percent = finishCount * 100 / allCount;
		progressBar.setProgress(percent);
		progressBar.setRightPercent(percent + "%");
		// The progress bar appears only for a partial score; 0 and 100 show the status icon
		// instead, orange for 100 and gray for 0.
		if (percent > 0 && percent < 100) {//正确率不到100时显示正确百分率
			ivStatus.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
		} else { // 正确率为100或0时，点亮对号或叉号
			ivStatus.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			if (percent == 100) {
				ivStatus.setImageResource(R.drawable.check_box_orange);
			} else {
				ivStatus.setImageResource(R.drawable.check_box_gray);
			}
		}

		int count = PersistentUtil.getGlobalValue(regulation, 0);
		if (count > 0) {
			tvFinishCount.setVisibility(View.VISIBLE);
			tvFinishCount.setText(count + "");
		} else {
			tvFinishCount.setVisibility(View.GONE);
		}
		// The default of -1 matches no row, so no marker shows until a last position is saved.
		int part = PersistentUtil.getGlobalValue("degree_" + limit + "_lastpos", -1);
		if (part == position) {
			ivFlag.setVisibility(View.VISIBLE);
		} else {
			ivFlag.setVisibility(View.GONE);
		}

	}

}
