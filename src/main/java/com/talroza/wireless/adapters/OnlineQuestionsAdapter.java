/*
 * Lists questions posted online, showing the asker's avatar and name, category, relative time, a
 * status image, an optional picture and the text. getView binds each row. The avatar's tag holds
 * the asker's id and the picture overlay's tag holds the row position. onClick opens the asker's
 * center screen, only when a network connection is present, or opens the picture full size. The
 * picture area's visibility is also passed to OnlineImageLoadListener with each load.
 */
package com.talroza.wireless.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talroza.wireless.activities.MyCenterActivity;
import com.talroza.wireless.activities.ShowBigImageList;
import com.talroza.wireless.beans.QuestionBean;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.common.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线提问
 * 
 *
 */
public class OnlineQuestionsAdapter extends MyBaseAdapter implements View.OnClickListener{

	private List<QuestionBean> questions;
	private Context context;
	/**
	 * Read once in the constructor from the context and kept for the adapter's lifetime.
	 */
	int screenWidth;
	
	public OnlineQuestionsAdapter(Context context){
		this.context = context;
		screenWidth = SystemUtils.getScreenWidth(context);
	}

	@Override
	public int getCount() {
		return questions!=null ? questions.size() : 0;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null)
			convertView = View.inflate(context, 2130903204, null);
		
		ImageView user = (ImageView) ViewHolder.get(convertView, 2131165323);
		TextView name = (TextView) ViewHolder.get(convertView, 2131165537);
		TextView category = (TextView) ViewHolder.get(convertView, 2131165549);
		TextView time = (TextView) ViewHolder.get(convertView, 2131165256);
		ImageView status = (ImageView) ViewHolder.get(convertView, 2131165735);
		ImageView pic = (ImageView) ViewHolder.get(convertView, 2131165503);
		TextView content = (TextView) ViewHolder.get(convertView, 2131165492);

		View chamfer_pic_ll = ViewHolder.get(convertView, 2131165547);
		View iv_chamfer_pic = ViewHolder.get(convertView, 2131165548);
		
		// The listener is set on the avatar and on the overlay over the picture, not on the
		// picture view itself.
		user.setOnClickListener(this);
		iv_chamfer_pic.setOnClickListener(this);
		iv_chamfer_pic.setTag(position);
		
		QuestionBean question = questions.get(position);
		// The question's user must be non-null. Icons on talroza.com load with a ".thumbnail"
		// suffix.
		if(!StringUtils.isEmpty(question.getUser().icon)&&question.getUser().icon.contains("talroza.com"))
			imageLoader.displayImage(question.getUser().icon + ".thumbnail", user, options);
		else
			imageLoader.displayImage(question.getUser().icon, user, options);
		// Both getUser() and getCategory() are dereferenced without checks.
		name.setText(question.getUser().alias);
		category.setText(question.getCategory().label);
		time.setText(StringUtils.friendly_time(question.getSubTime()));
		//status为1表示已解答，否则等待解答
		if(question.getStatus()==1)
			status.setImageResource(2130837942);
		else
			status.setImageResource(2130838005);
		
		//默认图片控件不可见
		chamfer_pic_ll.setVisibility(View.GONE);
		// Values of 10 characters or fewer count as no picture. For example, null, "" or "abc"
		// leave the area hidden, while a full URL shows it.
		if(question.getPic()!=null&&question.getPic().length()>10){
			chamfer_pic_ll.setVisibility(View.VISIBLE);
			// The listener gets this adapter and the picture container, so it can act on that
			// container when the load finishes.
			imageLoader.displayImage(question.getPic() + ".thumbnail", pic, options_chamfer,new OnlineImageLoadListener(this, chamfer_pic_ll));
		}
		// Unlike the picture tag, this tag is the user's id, not a row position.
		user.setTag(question.getUser().id);
		content.setText(question.getContent());
		
		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 2131165323:
			// Without a connection, a toast is shown and nothing is opened. The picture case does
			// no such check.
			boolean isConnected = isNetworkConnected(context);
			if(!isConnected){
				Toast.makeText(context, context.getString(2131427522), Toast.LENGTH_SHORT).show();
				return;
			}
			// Converted through its string form to an int. The id must therefore be a numeric
			// value that fits in an int.
			int id = Integer.parseInt(String.valueOf(v.getTag()));
			Intent my_center = new Intent(context, MyCenterActivity.class);
			my_center.putExtra("id", id);
			context.startActivity(my_center);
			break;
			
		case 2131165548:
			// Row position from the overlay's tag; it indexes the current list.
			int position = (Integer) v.getTag();
			Intent curPicture = new Intent(context, ShowBigImageList.class);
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
		// Stores the list reference and refreshes the rows.
		this.questions = questions;
		notifyDataSetChanged();
	}

}
