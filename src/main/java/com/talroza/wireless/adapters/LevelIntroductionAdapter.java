/*
 * Binds a list of LevelDes entries to rows and adds one extra footer row after them. setData
 * replaces the list and refreshes the view. For each data row, getView shows the grade, the
 * required credit and the description on a gray background. The final row hides the grade and
 * score and shows a fixed closing message on a translucent background. The first row gets extra
 * top padding and hides its connecting line image.
 */
package com.talroza.wireless.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.LevelDes;
import com.talroza.wireless.utils.DimenUtils;

import java.util.List;

public class LevelIntroductionAdapter extends MyBaseAdapter {

	private Activity context;
	private List<LevelDes> levelDesList;

	public LevelIntroductionAdapter(Activity context) {
		super();
		this.context = context;
	}

	public void setData(List<LevelDes> levelDesList) {
		this.levelDesList = levelDesList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// There is one more row than the list holds, because the last position is the footer. For
		// example, three levels give data rows at positions 0–2 and the footer at 3. A null list
		// gives 0 rows, so no footer appears until setData runs.
		return levelDesList != null ? levelDesList.size() + 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.layout_levelintroduction_item, null);
		}
		View ll_layout = ViewHolder.get(convertView, R.id.ll_layout);
		ImageView img_line1 = ViewHolder.get(convertView, R.id.img_line1);
		TextView tv_level = ViewHolder.get(convertView, R.id.tv_level);
		View layout = ViewHolder.get(convertView, R.id.layout);
		TextView tv_levelScore = ViewHolder.get(convertView, R.id.tv_levelScore);
		TextView tv_levelDes = ViewHolder.get(convertView, R.id.tv_levelDes);
		int range = DimenUtils.dip2px(context, 10);
		LevelDes levelDes = null;
		// Only data positions read from the list. On the footer row levelDes stays null, and the
		// footer branch below never uses it.
		if(position < getCount()-1){
			levelDes = levelDesList.get(position);
		}
		if (position == 0) {
			ll_layout.setPadding(range, DimenUtils.dip2px(context, 30), range, 0);
			img_line1.setVisibility(View.INVISIBLE);
		} else {
			img_line1.setVisibility(View.VISIBLE);
			ll_layout.setPadding(range, 0, range, 0);
		}
		// Both branches reset every view property, because convertView may be a recycled row of
		// the other kind.
		if (position == getCount() - 1) {
			tv_levelDes.setPadding(0, 0, 0, DimenUtils.dip2px(context, 30));
			tv_level.setVisibility(View.INVISIBLE);
			layout.setBackgroundResource(R.drawable.translucent);
			tv_levelScore.setVisibility(View.GONE);
			tv_levelDes.setText("再往下，应该就是通往虫洞了，你确定要回你的星球吗？");
		}else {
			tv_levelDes.setPadding(0, 0, 0, 0);
			tv_level.setVisibility(View.VISIBLE);
			layout.setBackgroundResource(R.drawable.bg_leveldes_gray);
			tv_levelScore.setVisibility(View.VISIBLE);
			tv_level.setText(levelDes.getGrade());
			tv_levelScore.setText("所需学分：" + levelDes.getCredit() + "分");
			tv_levelDes.setText(levelDes.getDescription());
		}
		return convertView;
	}
	

}
