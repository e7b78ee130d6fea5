/*
 * Binds a list of DongTaiMsgInfo messages into rows showing the author's avatar, name, relative
 * time, emoji-rendered content and quoted content, circle name and attached pictures. Each
 * clickable child is tagged with its row position. The adapter itself is the click listener and
 * the grid item listener, so onClick and onItemClick read that tag back, look the message up in
 * msgList and start the matching activity. Because the tag is an index into msgList, the list a
 * row was bound from must still be the current list when the row is clicked.
 */
package com.talroza.wireless.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talroza.huanxin.ChatActivity;
import com.talroza.huanxin.SmileUtils;
import com.talroza.wireless.R;
import com.talroza.wireless.activities.MyCenterActivity;
import com.talroza.wireless.activities.PostListActivity;
import com.talroza.wireless.activities.PostReplyActivity;
import com.talroza.wireless.activities.ShowBigImageList;
import com.talroza.wireless.beans.CircleInfo;
import com.talroza.wireless.beans.DongTaiMsgInfo;
import com.talroza.wireless.beans.PostReplyInfo;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.DimenUtils;
import com.talroza.wireless.utils.SystemParams;
import com.talroza.wireless.views.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态消息适配器
 *
 */
public class DongTaiMsgAdapter extends MyBaseAdapter
		implements AdapterView.OnItemClickListener, View.OnClickListener {
	private Activity activity;
	private List<DongTaiMsgInfo> msgList;
	SystemParams					systemParams;

	public DongTaiMsgAdapter(Activity activity, List<DongTaiMsgInfo> msgList) {
		this.activity = activity;
		this.msgList = msgList;
		systemParams = SystemParams.getInstance(activity);

	}

	@Override
	public int getCount() {

		// A null list counts as empty, so no rows are shown before setData supplies one.
		return msgList != null ? msgList.size() : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, so every child below must be re-bound on each path,
		// or it keeps state from the position it showed before.
		View itemView = convertView;
		if (itemView == null) {
			itemView = View.inflate(activity, R.layout.item_dongtai_msg, null);
		}
		CircleImageView icon = ViewHolder.get(itemView, R.id.icon_v);
		// Tags are reset on every bind because a recycled row may have carried another position;
		// onClick casts this tag back to Integer.
		icon.setTag(position);
		icon.setOnClickListener(this);
		TextView name = ViewHolder.get(itemView,
				R.id.name);
		TextView subTime = ViewHolder.get(itemView,
				R.id.subTime);
		View chat = ViewHolder.get(itemView,
				R.id.chat);
		TextView content = ViewHolder.get(itemView,
				R.id.content);
		TextView referContent = ViewHolder.get(itemView,
				R.id.referContent);
		TextView circleName = ViewHolder.get(itemView,
				R.id.circleName);
		View reply = ViewHolder.get(itemView,
				R.id.reply);
		chat.setTag(position);
		reply.setTag(position);
		circleName.setTag(position);
		chat.setOnClickListener(this);
		reply.setOnClickListener(this);
		circleName.setOnClickListener(this);
		View pic = ViewHolder.get(itemView, R.id.pic);
		ImageView picView = ViewHolder.get(itemView,
				R.id.picView);
		View rl_pics=	ViewHolder.get(itemView, R.id.rl_pics);
		rl_pics.setTag(position);
		rl_pics.setOnClickListener(this);
		DongTaiMsgInfo info = msgList.get(position);
		// The isEmpty check runs first, so contains is only reached for a non-empty icon URL;
		// every other URL is passed to the loader unchanged.
		if(!StringUtils.isEmpty(info.getUserIcon()) && info.getUserIcon().contains("appserver.example")){//用于系统自动生成缩略图
			imageLoader.displayImage(info.getUserIcon() + ".thumbnail",icon, options);
		}else{
			imageLoader.displayImage(info.getUserIcon() ,icon, options);
		}
		name.setText(info.getUserName());
		subTime.setText(StringUtils.friendly_time(info.getSubTime()));
		// A null content is passed as an empty String.
		content.setText(SmileUtils.getSmiledText(activity, info.getContent() != null ? "" + info.getContent() : ""),
				TextView.BufferType.SPANNABLE);
		// The quoted text follows the same null-to-empty rule as content, so a row recycled from a
		// message with a quote is cleared instead of keeping the old text.
		referContent.setText(
				SmileUtils.getSmiledText(activity, info.getReferContent() != null ? "" + info.getReferContent() : ""),
				TextView.BufferType.SPANNABLE);
		circleName.setText(info.getCircleName());

		// Layout depends on the picture count: exactly 1 uses the single picView and hides the
		// grid; 2 or 4 use a 2-column grid 163dp wide, which gives a 2x2 layout for four; 0, 3 and
		// 5 or more use 3 columns at 246dp.
		ArrayList<String> pics = info.getPics();
		GridView gridView = ViewHolder.get(itemView, R.id.userGridView);
		if (pics != null) {
			gridView.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams params = null;
			if (pics.size() == 1) {
				gridView.setVisibility(View.GONE);
				pic.setVisibility(View.VISIBLE);
				imageLoader.displayImage(pics.get(0).startsWith("http") ? pics.get(0) + ".thumbnail"
						: ("file://" + pics.get(0)), picView, options_chamfer, new DongTaiImageCallback(this));
			} else if (pics.size() == 2 || pics.size() == 4) {
				gridView.setNumColumns(2);
				params = new LinearLayout.LayoutParams(
						DimenUtils.dip2px(activity, 163),
						LinearLayout.LayoutParams.WRAP_CONTENT);
			} else {
				gridView.setNumColumns(3);
				params = new LinearLayout.LayoutParams(
						DimenUtils.dip2px(activity, 246),
						LinearLayout.LayoutParams.WRAP_CONTENT);
			}
			// params stays null only in the single-picture branch, so pic is hidden only when the
			// grid is in use.
			if (params != null) {
				params.topMargin = DimenUtils.dip2px(activity, 6);
				gridView.setLayoutParams(params);
				pic.setVisibility(View.GONE);
			}
		} else {
			pic.setVisibility(View.GONE);
		}
		// A new grid adapter is created on every bind. The grid's tag records the row so
		// onItemClick can find the message.
		gridView.setAdapter(new GridPicAdapter(activity, pics));
		gridView.setTag(position);
		gridView.setOnItemClickListener(this);

		return itemView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
				// parent is the row's GridView, whose tag is the row position, while position is
				// the index of the picture within that row. It is sent as INDEX so the viewer
				// opens on the tapped picture, with the whole PICS list.
				int currentPos = (Integer) parent.getTag();

				Intent intent = new Intent(activity, ShowBigImageList.class);
				intent.putExtra("INDEX", position);
				intent.putStringArrayListExtra("PICS",
						msgList.get(currentPos).getPics());
				activity.startActivity(intent);

	}

	@Override
	public void onClick(View v) {
		// Every view routed here carries the Integer position tag set in getView. The User is
		// built up front because both the chat case and the reply case need it.
		int currentPos = (Integer) v.getTag();
		DongTaiMsgInfo info = msgList.get(currentPos);
		User user = new User();
		user.id = info.getUserId();
		user.icon = info.getUserIcon();
		user.alias = info.getUserName();
		user.huanxinId = info.getHuanxinId();
		switch (v.getId()) {
		case R.id.icon_v:
			Intent intent_center=new Intent(activity, MyCenterActivity.class);
			// The profile screen receives only the user id, not the User built above.
			intent_center.putExtra("id", info.getUserId());
			activity.startActivity(intent_center);
			break;
		case R.id.chat:
			Intent intent = new Intent(activity, ChatActivity.class);
			intent.putExtra("huanxin", user);
			activity.startActivity(intent);
			break;
		case R.id.reply:
			Intent intent2 = new Intent(activity, PostReplyActivity.class);
			PostReplyInfo postReplyInfo = new PostReplyInfo();
			postReplyInfo.setId(info.getId());
			postReplyInfo.setUser(user);
			intent2.putExtra("PostReplyInfo", postReplyInfo);
			activity.startActivity(intent2);
			break;
		case R.id.circleName:
			Intent intent3 = new Intent(activity, PostListActivity.class);
			CircleInfo circleInfo = new CircleInfo();
			circleInfo.setId(info.getCircleId());
			circleInfo.setName(info.getCircleName());
			intent3.putExtra("CircleInfo", circleInfo);
			activity.startActivity(intent3);
			break;
			case R.id.rl_pics:
				Intent show_Pic=new Intent(activity,ShowBigImageList.class);
				// Unlike onItemClick, no INDEX extra is sent, so the viewer gets only the list.
				show_Pic.putStringArrayListExtra("PICS",info.getPics());
				activity.startActivity(show_Pic);
				break;
		default:
			break;
		}

	}

	/**
	 * Stores the given list reference and refreshes, so rows rebind against the new list before
	 * their position tags are used again.
	 */
	public void setData(List<DongTaiMsgInfo> msgList) {
		this.msgList = msgList;
		notifyDataSetChanged();
	}

}
