/*
 * Lists the responses to one question as rows: setData stores the QuestionBean and its response
 * list, and getView binds each response. A response of type "T" shows the teacher's icon and a
 * heading naming the teacher and the asking student; other types show the asking student's icon
 * and alias. Row 0 also shows the question's category tag and time, and only on that row does the
 * icon get a click listener. Rows with a picture load a scaled thumbnail and open ShowBigImageList
 * on tap.
 */
package com.talroza.wireless.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.activities.MyCenterActivity;
import com.talroza.wireless.activities.ShowBigImageList;
import com.talroza.wireless.beans.QuestionAndAnswerBean;
import com.talroza.wireless.beans.QuestionBean;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.common.utils.SystemUtils;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class AnswerDetailAdapter extends MyBaseAdapter implements
		OnClickListener {
	private Context context;
	private QuestionBean question;
	private List<QuestionAndAnswerBean> responses;
	/**
	 * Read once at construction; answer pictures are sized to 80% of this width.
	 */
	int screenWidth;

	public AnswerDetailAdapter(Context context) {
		this.context = context;
		screenWidth = SystemUtils.getScreenWidth(context);
	}

	/**
	 * Requires a non-null question, since getResponse is called on it directly.
	 */
	public void setData(QuestionBean question) {
		this.question = question;
		responses = question.getResponse();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return responses != null ? responses.size() : 0;
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null)
			convertView = View.inflate(context, R.layout.list_item_answer,
					null);
		ImageView icon = ViewHolder.get(convertView, R.id.teacher_icon);
		TextView name = ViewHolder.get(convertView, R.id.teacher_name);
		TextView tag = ViewHolder.get(convertView, R.id.question_tag);
		ImageView answerPic = ViewHolder.get(convertView,
				R.id.answer_icon);
		TextView content = ViewHolder.get(convertView, R.id.answer);
		TextView time = ViewHolder.get(convertView, R.id.question_time);
		LinearLayout layout = ViewHolder.get(convertView, R.id.layout);
		View splitLine = ViewHolder.get(convertView, R.id.split_line);
		final View answer_pic_layout = ViewHolder.get(convertView,
				R.id.answer_pic_layout);
		View answer_icon_area= ViewHolder.get(convertView,
				R.id.answer_icon_area);
		// The adapter is the default listener for the picture area, with the position as tag. The
		// adapter's onClick ignores this view, and rows that have a picture replace the listener
		// further down.
		answer_icon_area.setOnClickListener(this);
		answer_icon_area.setTag(position);
		layout.removeAllViews();

		// Only position 1 shows the split line.
		if (position == 1) {
			splitLine.setVisibility(View.VISIBLE);
		} else {
			splitLine.setVisibility(View.GONE);
		}
		QuestionAndAnswerBean bean = responses.get(position);
		if (bean.getType().equals("T")) {
			imageLoader.displayImage(bean.getTeacher().getIcon(), icon, options);
			name.setText(bean.getTeacher().getAlias() + "回答"
					+ question.getUser().alias + "同学：");
		} else {
			// Icons hosted on talroza.com are loaded as the ".thumbnail" variant. Other URIs are
			// used as given.
			if (!StringUtils.isEmpty(question.getUser().icon)
					&& question.getUser().icon.contains("talroza.com")) {
				imageLoader.displayImage(question.getUser().icon
						+ ".thumbnail", icon, options);
			} else {
				imageLoader.displayImage(question.getUser().icon, icon, options);
			}
			name.setText(question.getUser().alias);
		}
		// The icon tag is always the asking user's id, even on teacher rows; onClick passes it to
		// MyCenterActivity.
		icon.setTag(question.getUser().id);
		if (position == 0) {
			icon.setOnClickListener(this);
		}

		if (position == 0) {
			tag.setText(question.getCategory().label);
			tag.setVisibility(View.VISIBLE);
			time.setVisibility(View.VISIBLE);
		} else {
			tag.setVisibility(View.GONE);
			time.setVisibility(View.GONE);
		}
		content.setText(bean.getContent());
		// Every row is given the question's submission time, but it is visible only on row 0.
		time.setText(StringUtils.friendly_time(question.getSubTime()));
		if (bean.getPic() != null) {
			answer_pic_layout.setVisibility(View.VISIBLE);
			// The list shows the ".thumbnail" variant of the answer picture for every host, while
			// openBigImage passes the plain picture URL.
			imageLoader.displayImage(bean.getPic()
					+ ".thumbnail", answerPic, options_chamfer,
					new SimpleImageLoadingListener() {

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view,
									loadedImage);
							// Scales to 80% of the screen width and keeps the aspect ratio with
							// integer math, multiplying before dividing. On a 1080 px screen
							// picWidth is 864, and a 400 x 300 image gets height 864 * 300 / 400 =
							// 648.
							int picWidth = (int) (screenWidth * 0.8);

							LayoutParams params = view.getLayoutParams();
							params.width = picWidth;
							params.height = picWidth * loadedImage.getHeight()
									/ loadedImage.getWidth();

							// The picture container's params are edited in place to the same width
							// with wrapped height; only the image view is given setLayoutParams.
							LayoutParams params1 = answer_pic_layout
									.getLayoutParams();
							params1.width = picWidth;
							params1.height = LayoutParams.WRAP_CONTENT;

							view.setLayoutParams(params);
						}
					});
			answer_icon_area.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					openBigImage(position);
				}
			});
		} else {
			answer_pic_layout.setVisibility(View.GONE);
		}
		return convertView;
	}


	void openBigImage(int position) {
		Intent intent = new Intent(context, ShowBigImageList.class);
		ArrayList<String> pics = new ArrayList<String>();
		pics.add(responses.get(position).getPic());
		intent.putStringArrayListExtra("PICS", pics);
		context.startActivity(intent);
	}

	/**
	 * The tag is unboxed before the id check, so each view using this listener needs an Integer
	 * tag. Only teacher_icon taps act, opening MyCenterActivity with the asking user's id.
	 */
	@Override
	public void onClick(View v) {
		int piclindex = (Integer) v.getTag();
		if (v.getId() == R.id.teacher_icon) {
			Intent intent = new Intent(context, MyCenterActivity.class);
			intent.putExtra("id", piclindex);
			context.startActivity(intent);
		}
	}
}
