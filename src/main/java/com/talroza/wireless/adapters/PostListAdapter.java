/*
 * Binds forum posts to list rows: relative time, author alias and avatar, reply count,
 * system-account badge, up to three tag images chosen from the post's codes, emoticon-rendered
 * title and content, and pictures. Pictures use either one large single view or a grid whose
 * columns depend on the count. Rows store their position in view tags. onClick, for the avatar or
 * the single picture, and onItemClick, for a grid cell, read those tags back to open the author's
 * center screen or the image viewer. Both constructors cast the context to Activity, so only an
 * Activity may be passed.
 */
package com.talroza.wireless.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talroza.huanxin.SmileUtils;
import com.talroza.wireless.activities.MyCenterActivity;
import com.talroza.wireless.activities.ShowBigImageList;
import com.talroza.wireless.beans.PostInfo;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.DimenUtils;
import com.talroza.wireless.utils.SystemParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子列表adapter
 * 
 * 
 */
public class PostListAdapter extends MyBaseAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Used for inflation, resources, emoticon rendering and starting activities.
	 */
	private Context context;
	/**
	 * May be null when built with the one-argument constructor; getCount then returns 0 until
	 * setData.
	 */
	private List<PostInfo> posts;
	/**
	 * Fetched in both constructors, but not read anywhere in this class.
	 */
	SystemParams systemParams;

	/**
	 * @param context
	 *            应用的上下文
	 * @param posts
	 *            贴子的列表
	 */
	public PostListAdapter(Context context, List<PostInfo> posts) {
		this.context = context;
		this.posts = posts;
		systemParams = SystemParams.getInstance((Activity) context);
	}

	public PostListAdapter(Context context) {
		this.context = context;
		systemParams = SystemParams.getInstance((Activity) context);
	}

	@Override
	public int getCount() {
		return posts != null ? posts.size() : 0;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, 2130903114, null);
		}

		TextView friendly_time, title, content, ts_name, ts_res, organ_name;
		final ImageView ts_image, tag_image3, tag_image2, tag_image1;
		GridView picList;
		ImageView singlePic;
		View chamferPicView;
		View chamferPicBg;

		organ_name = (TextView) ViewHolder.get(convertView, 2131165517);
		// Tagged with the row position, but no listener is set on this view here.
		organ_name.setTag(position);
		
		friendly_time = (TextView) ViewHolder.get(convertView, 2131165256);
		title = (TextView) ViewHolder.get(convertView, 2131165372);
		content = (TextView) ViewHolder.get(convertView, 2131165521);
		ts_name = (TextView) ViewHolder.get(convertView, 2131165490);
		ts_res = (TextView) ViewHolder.get(convertView, 2131165523);
		ts_image = (ImageView) ViewHolder.get(convertView, 2131165323);
		View sysInner = ViewHolder.get(convertView, 2131165522);

		ts_image.setTag(position);
		ts_image.setOnClickListener(this);

		//图片所在的的外层控件
		chamferPicView = ViewHolder.get(convertView, 2131165547);
		//图片的控件
		singlePic = (ImageView) ViewHolder.get(convertView, 2131165503);
		//图片被点击的控件
		chamferPicBg = ViewHolder.get(convertView, 2131165548);
		chamferPicBg.setTag(position);
		chamferPicBg.setOnClickListener(this);
		
		tag_image3 = (ImageView) ViewHolder.get(convertView, 2131165518);
		tag_image2 = (ImageView) ViewHolder.get(convertView, 2131165519);
		tag_image1 = (ImageView) ViewHolder.get(convertView, 2131165520);
		// All three tags are hidden first, and only the codes present in the post reveal them.
		// This stops a recycled row from keeping tags from an earlier post.
		tag_image1.setVisibility(View.GONE);
		tag_image2.setVisibility(View.GONE);
		tag_image3.setVisibility(View.GONE);

		PostInfo post = posts.get(position);
		friendly_time.setText(StringUtils.friendly_time(post.getSubTime()));
		ts_name.setText(post.getUser().alias);
		// The count is joined to "回复", meaning "replies", for example 5 gives "5回复".
		ts_res.setText(post.getCountResponse() + "回复");
		if (!StringUtils.isEmpty(post.getTitle())) {
			title.setVisibility(View.VISIBLE);
			// Title and content are run through SmileUtils so emoticon codes render as images. An
			// empty or null value hides the view instead.
			CharSequence span = SmileUtils.getSmiledText(context, "" + post.getTitle());
			title.setText(span, TextView.BufferType.SPANNABLE);
		} else {
			title.setVisibility(View.GONE);
		}
		if (!StringUtils.isEmpty(post.getContent())) {
			content.setVisibility(View.VISIBLE);
			CharSequence span2 = SmileUtils.getSmiledText(context, post.getContent());
			content.setText(span2, TextView.BufferType.SPANNABLE);
		} else {
			content.setVisibility(View.GONE);
		}
		User user = post.getUser();
		// Avatars on the site's host get the ".thumbnail" suffix; other URLs load unchanged.
		if (!StringUtils.isEmpty(user.icon) && user.icon.contains("talroza.com"))
			imageLoader.displayImage(user.icon + ".thumbnail", ts_image, options);
		else
			imageLoader.displayImage(user.icon, ts_image, options);

		//显示是否为系统内部用户
		if (post.getUser().sysInner) {
			sysInner.setVisibility(View.VISIBLE);
		} else {
			sysInner.setVisibility(View.GONE);
		}

		//控制那些标签的显示
		int[] rmd = post.getRmd();
		if (rmd != null) {
			for (int i = 0; i < rmd.length; i++) {
				// Code 1 shows tag_image1, code 3 shows tag_image3 and code 4 shows tag_image2.
				// Other codes are ignored, and repeats only set the same view again. For example,
				// {4, 1} shows tag_image2 and tag_image1.
				switch (rmd[i]) {
				case 1:
					tag_image1.setVisibility(View.VISIBLE);
					break;
				case 3:
					tag_image3.setVisibility(View.VISIBLE);
					break;
				case 4:
					tag_image2.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}
		}
		// 显示图片
		ArrayList<String> pics = post.getPics();
		picList = (GridView) ViewHolder.get(convertView, 2131165717);
		if (pics != null) {
			picList.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams layoutParams = null;
			// Exactly one picture uses the single view instead of the grid. It is sized 120 by 120
			// pixels, not dips, and shows a placeholder resource until loading finishes.
			if (pics.size() == 1) {
				picList.setVisibility(View.GONE);
				chamferPicView.setVisibility(View.VISIBLE);
				singlePic.setImageResource(2130838303);
				RelativeLayout.LayoutParams pic_ll_params = new RelativeLayout.LayoutParams(120, 120);
				singlePic.setLayoutParams(pic_ll_params);
				String uri;
				if (pics.get(0).startsWith("http"))
					uri = pics.get(0) + ".thumbnail";
				else
					uri = "file://" + pics.get(0);
				imageLoader.displayImage(uri, singlePic, options_chamfer, new PostImageLoadListener(this, chamferPicView));
			} else if (pics.size() == 2) { // 一行两张图
				picList.setNumColumns(2);
				layoutParams = new LinearLayout.LayoutParams(DimenUtils.dip2px(context, 163), LinearLayout.LayoutParams.WRAP_CONTENT);
			} else if (pics.size() == 4) {
				// 两行两张图
				picList.setNumColumns(2);
				layoutParams = new LinearLayout.LayoutParams(DimenUtils.dip2px(context, 163), LinearLayout.LayoutParams.WRAP_CONTENT);
			} else {
				// Every other count, including 3, 5 or more, and an empty non-null list, uses
				// three columns 246 dp wide.
				picList.setNumColumns(3);
				layoutParams = new LinearLayout.LayoutParams(DimenUtils.dip2px(context, 246), LinearLayout.LayoutParams.WRAP_CONTENT);
			}
			// Null only in the one-picture case, so only the grid cases get the top margin and
			// hide the single view.
			if (layoutParams != null) {
				layoutParams.topMargin = DimenUtils.dip2px(context, 6);
				picList.setLayoutParams(layoutParams);
				chamferPicView.setVisibility(View.GONE);
			}
		} else {
			chamferPicView.setVisibility(View.GONE);
		}
		// Set even when the single view or no pictures are shown, so grid clicks always use this
		// row's adapter and tag.
		picList.setAdapter(new GridPicAdapter(context, pics));
		picList.setTag(position);
		picList.setOnItemClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		int position;
		switch (v.getId()) {
		// 用户头像点击，点击用户跳转到用户中心界面
		case 2131165323:
			// Both cases read the row position tagged in getView.
			position = (Integer) v.getTag();
			intent = new Intent(context, MyCenterActivity.class);
			intent.putExtra("id", posts.get(position).getUser().id);
			context.startActivity(intent);
			break;
		case 2131165548:
			position = (Integer) v.getTag();
			intent = new Intent(context, ShowBigImageList.class);
			// The single-picture view opens the viewer with the post's full picture list, with no
			// index extra.
			intent.putStringArrayListExtra("PICS", posts.get(position).getPics());
			context.startActivity(intent);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The grid's own tag gives the post's row, while position is the tapped cell. For example,
		// the third cell of row 7 sends INDEX 2 with post 7's pictures.
		int pos = (Integer) parent.getTag();
		Intent intent = new Intent(context, ShowBigImageList.class);
		intent.putExtra("INDEX",position);
		intent.putStringArrayListExtra("PICS",posts.get(pos).getPics());
		context.startActivity(intent);
	}

	/**
	 * 设置数据
	 * 
	 * @param posts
	 *            要设置的数据
	 */
	public void setData(List<PostInfo> posts) {
		// Keeps the caller's list reference and redraws the rows.
		this.posts = posts;
		notifyDataSetChanged();
	}

}
