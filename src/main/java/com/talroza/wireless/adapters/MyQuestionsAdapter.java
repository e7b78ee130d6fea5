/*
 * Lists the current user's own questions, showing category, relative submit time, answered or
 * waiting status, an optional picture and the text. setData supplies the list and getView binds
 * each row. Tapping the picture opens a full-image viewer for that one picture, found through the
 * row position stored in the picture view's tag.
 */
package com.talroza.wireless.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroza.wireless.activities.ShowBigImageList;
import com.talroza.wireless.beans.QuestionBean;
import com.talroza.wireless.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的提问
 *
 */
public class MyQuestionsAdapter extends MyBaseAdapter implements View.OnClickListener{

	/**
	 * Null until setData; getCount returns 0 in that case.
	 */
	private List<QuestionBean> questions;
	private Context context;
	
	public MyQuestionsAdapter(Context context){
		this.context = context;
	}

	@Override
	public int getCount() {
		return questions!=null ? questions.size() : 0;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = View.inflate(context, 2130903203, null);
		}
		
		TextView category = (TextView) ViewHolder.get(convertView, 2131165549);
		TextView time = (TextView) ViewHolder.get(convertView, 2131165256);
		TextView status = (TextView) ViewHolder.get(convertView, 2131165733);
		ImageView pic = (ImageView) ViewHolder.get(convertView, 2131165734);
		TextView content = (TextView) ViewHolder.get(convertView, 2131165492);
		
		// The listener and position tag are set on every bind, so a recycled row's picture
		// resolves to its current question.
		pic.setOnClickListener(this);
		pic.setTag(position);
		
		QuestionBean question = questions.get(position);
		// getCategory() must be non-null for every question, or binding fails here.
		category.setText(question.getCategory().label);
		time.setText(StringUtils.friendly_time(question.getSubTime()));
		//status为1表示已解答，否则等待解答
		if(question.getStatus()==1){
			status.setText("已解答");
			status.setBackgroundResource(2130838198);
			status.setTextColor(context.getResources().getColor(2131230758));
		}else{
			status.setText("等待解答");
			status.setBackgroundResource(2130838199);
			status.setTextColor(context.getResources().getColor(2131230742));
		}
		
		// Only null hides the picture. Any non-null value, even an empty string, shows it and
		// loads value + ".thumbnail".
		if(question.getPic()!=null){
			pic.setVisibility(View.VISIBLE);
			imageLoader.displayImage(question.getPic() + ".thumbnail", pic, options_chamfer);
		}else{
			pic.setVisibility(View.GONE);
		}
		content.setText(question.getContent());
		
		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 2131165734:
			// Reads the position tag set in getView.
			int position = (Integer) v.getTag();
			Intent curPicture = new Intent(context, ShowBigImageList.class);
			// The viewer takes a list, so the single full-size URL is wrapped in a one-element
			// list. The ".thumbnail" suffix is not added here.
			ArrayList<String> pictures = new ArrayList<String>();
			pictures.add(questions.get(position).getPic());
			curPicture.putStringArrayListExtra("PICS",pictures);
			context.startActivity(curPicture);
			break;
		}
	}
	/**
	 * 设置数据
	 * @param questions 要设置的数据
	 */
	public void setData(List<QuestionBean> questions) {
		// Stores the caller's list reference and refreshes the rows.
		this.questions = questions;
		notifyDataSetChanged();
	}
}
