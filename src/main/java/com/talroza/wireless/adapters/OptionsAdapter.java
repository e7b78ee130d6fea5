/*
 * Lists one subject's options and judges the first one chosen. setSelectedIndex updates the shared
 * score, count and energy on CheckPointDetailActivity, plays a sound when auto-read is on, and
 * moves on; getView then draws the chosen letter highlighted and the rest in the day or night
 * style.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.activities.CheckPointDetailActivity;
import com.talroza.wireless.beans.Option;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.PersistentUtil;

import java.util.List;

/**
 * 闯关题目的选项: lettered A, B, C... with the chosen one marked.
 */
public class OptionsAdapter extends BaseAdapter {

	private final Context context;
	private final List<Option> options;
	/**
	 * -1 means no choice yet; nothing here resets it, so one adapter serves one subject.
	 */
	private int selectedIndex = -1;

	public OptionsAdapter(Context context, List<Option> options) {
		this.context = context;
		this.options = options;
	}

	/**
	 * 选中选项并判题（每题一次）: a right option adds the subject's score (its sound is score_1,
	 * score_1_5 or score_2 by that score), a wrong one costs energy (touch sound); then the next
	 * subject, or after the last one the result. The list is redrawn by the caller.
	 */
	public void setSelectedIndex(int selectedIndex) {
		// Later taps return here, before any scoring, sound or navigation.
		if (this.selectedIndex != -1) {
			return;
		}
		this.selectedIndex = selectedIndex;
		boolean sound = PersistentUtil.getGlobalValue("isAutoRead", true);
		// Only an option whose isAnswer is 1 scores; any other value takes the wrong branch. The
		// score is read at index - 3, so index 5 reads subjects.get(2).
		if (options.get(selectedIndex).getIsAnswer() == 1) {
			// 题目从第 3 页开始
			float score = ((CheckPointDetailActivity) context).subjects.get(CheckPointDetailActivity.index - 3).getScore();
			CheckPointDetailActivity.count++;
			CheckPointDetailActivity.TOTAL_SOCER += score;
			// round(score * 2) clamped to 2..4 picks the sound: score 1 gives 2, 1.5 gives 3, 2
			// gives 4, while 0.5 rounds to 1 and 3 to 6, both pulled into range.
			if (sound) {
				// 音效按加载顺序: 1 touch, 2 score_1, 3 score_1_5, 4 score_2
				CheckPointDetailActivity.pool.play(Math.max(2, Math.min(4, Math.round(score * 2))), 1, 1, 1, 0, 1f);
			}
		} else {
			if (sound) {
				CheckPointDetailActivity.pool.play(1, 1, 1, 1, 0, 1f);
			}
			// Energy drops whether or not sound is on.
			CheckPointDetailActivity.reduceEnergy();
		}
		// Last-subject test: with total 5, index 7 gives 7 - 3 == 4 and goes to the result. The
		// jump runs after the score and energy updates, so this answer is already counted.
		if (CheckPointDetailActivity.index - 3 == CheckPointDetailActivity.total - 1) {
			CheckPointDetailActivity.JumpToResult(true);
		} else {
			CheckPointDetailActivity.JumpToNextSubject();
		}
	}

	@Override
	public int getCount() {
		return options == null ? 0 : options.size();
	}

	@Override
	public Option getItem(int position) {
		return options.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.common_option_item, null);
			ThemeManager.getInstance().addSkinViews(convertView);
		}
		TextView indexText = ViewHolder.get(convertView, R.id.tv_option_index);
		TextView optionText = ViewHolder.get(convertView, R.id.tv_option_answer);
		View divide = ViewHolder.get(convertView, R.id.divide2);
		// Set on every bind because rows are recycled; only the last option hides its divider.
		divide.setVisibility(position == options.size() - 1 ? View.GONE : View.VISIBLE);
		// The letter follows the position: 0 gives A, 2 gives C.
		indexText.setText(String.valueOf((char) ('A' + position)));
		optionText.setText(options.get(position).getOption());
		// Every branch sets both background and text colour, so a recycled row drops the look of
		// the row it showed before.
		if (position == selectedIndex) {
			indexText.setBackgroundResource(R.drawable.icon_option_choosen);
			indexText.setTextColor(context.getResources().getColor(R.color.white));
		} else if (ThemeManager.getInstance().isNightTheme()) {
			indexText.setBackgroundResource(R.drawable.icon_option_unchoosen_night);
			indexText.setTextColor(context.getResources().getColor(R.color.text_night));
		} else {
			indexText.setBackgroundResource(R.drawable.icon_option_unchoosen_daily);
			indexText.setTextColor(context.getResources().getColor(R.color.text_black));
		}
		return convertView;
	}
}
