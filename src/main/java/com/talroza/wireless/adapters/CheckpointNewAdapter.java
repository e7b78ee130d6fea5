/*
 * Shows checkpoints as Gallery cards whose look and tap behaviour depend on passingPos, the index
 * of the checkpoint the user is currently on. setData supplies the list and passingPos together.
 * Cards before that index look finished, the card at it is current, and cards after it are locked.
 * Tapping an allowed card logs an analytics event named after pointLabel and starts
 * CheckPointDetailActivity for a result from the hosting CheckPointNew activity.
 */
package com.talroza.wireless.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talroza.wireless.R;
import com.talroza.wireless.activities.CheckPointDetailActivity;
import com.talroza.wireless.activities.CheckPointNew;
import com.talroza.wireless.beans.CheckPointBean;
import com.talroza.wireless.utils.SystemParams;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CheckpointNewAdapter extends MyBaseAdapter implements
		OnClickListener {

	private Context mContext;
	private List<CheckPointBean> checkPoints;
	private SystemParams mSystemParams;
	private int passingPos;
	private String pointLabel;

	/**
	 * The context must be an Activity for SystemParams, and onClick further requires it to be a
	 * CheckPointNew.
	 */
	public CheckpointNewAdapter(Context context, String pointLabel) {
		mContext = context;
		this.pointLabel = pointLabel;
		mSystemParams = SystemParams.getInstance((Activity) context);
	}

	@Override
	public int getCount() {
		return checkPoints == null ? 0 : checkPoints.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.item_gallery_checkpoint, null);
			// Card size is 13/20 of the screen width by half the screen height, e.g. 702 x 960 on
			// a 1080 x 1920 screen. It is set only when a view is first inflated, and recycled
			// views keep it.
			convertView.setLayoutParams(new Gallery.LayoutParams(mSystemParams.screenWidth * 13 / 20, mSystemParams.screenHeight / 2));
		}
		TextView checkpont_position = ViewHolder.get(convertView,
				R.id.checkpont_position);
		TextView checkpoint_title = ViewHolder.get(convertView,
				R.id.checkpoint_title);
		TextView checkpoint_userNum = ViewHolder.get(convertView,
				R.id.checkpoint_userNum);
		TextView action = ViewHolder.get(convertView, R.id.checkpoint_action);
		LinearLayout check_layout = ViewHolder.get(convertView,
				R.id.checkpoint_layout);
		ImageView lock = ViewHolder.get(convertView, R.id.checkpoint_lock);
		ImageView position_image = ViewHolder.get(convertView,
				R.id.checkpont_position_image);
		check_layout.setTag(position);

		// Shows a 1-based counter: position 2 of a five-item list reads "3 / 5".
		checkpont_position.setText(position + 1 + " / " + checkPoints.size());

		checkpoint_title.setText(checkPoints.get(position).getLabel());
		checkpoint_userNum.setText(checkPoints.get(position).getPassedCount()
				+ "人已通过此关");

		check_layout.setOnClickListener(CheckpointNewAdapter.this);

		// passingPos == -1 means every checkpoint has been passed
		if (passingPos != -1) {
			if (position < passingPos) {
				check_layout
						.setBackgroundResource(R.drawable.main_finish_bg);
				position_image.setImageResource(R.drawable.checkpoint_finish);
				lock.setVisibility(View.GONE);
				action.setText("复习一遍");
			} else if (position > passingPos) {
				check_layout
						.setBackgroundResource(R.drawable.main_unfinish_bg);
				position_image
						.setImageResource(R.drawable.chuangguan_unfinish);
				lock.setVisibility(View.VISIBLE);
				action.setText("开始");
			} else {
				check_layout
						.setBackgroundResource(R.drawable.main_survey_bg);
				position_image.setImageResource(R.drawable.upper_right_ellipse);
				lock.setVisibility(View.GONE);
				action.setText("开始");
			}
		} else {
			check_layout
					.setBackgroundResource(R.drawable.main_finish_bg);
			position_image.setImageResource(R.drawable.checkpoint_finish);
			lock.setVisibility(View.GONE);
			action.setText("复习一遍");
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(mContext, pointLabel);
		int index = (Integer) v.getTag();
		// Taps are allowed on every card when passingPos is -1, and otherwise only up to and
		// including the current one. With passingPos 2, indexes 0 to 2 open and index 3 shows a
		// toast.
		if (passingPos == -1 || index <= passingPos)
		{
			// Carries the checkpoint id as order plus passingPos, the tapped index and pointLabel,
			// and is started for a result with request code 100 from the CheckPointNew host.
			Intent intent = new Intent();
			intent.putExtra("order", checkPoints.get(index).getId());
			intent.putExtra("passingPos", passingPos);
			intent.putExtra("position", index);
			intent.putExtra("pointLabel", pointLabel);
			intent.setClass(mContext, CheckPointDetailActivity.class);
			((CheckPointNew) mContext).startActivityForResult(intent, 100);
		} else {
			Toast.makeText(mContext, "您需要先通过前面的关卡", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Replaces the list and passingPos together and refreshes; before the first call getCount is
	 * 0.
	 */
	public void setData(List<CheckPointBean> list, int passingPos) {
		this.checkPoints = list;
		this.passingPos = passingPos;
		notifyDataSetChanged();
	}

}
