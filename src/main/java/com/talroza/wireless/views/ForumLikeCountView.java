/*
 * Shows a like icon and a like count from an inflated layout, and keeps whether the item is liked.
 * The child views are looked up in onFinishInflate, so setLikeCount and setLikeStatus only work
 * after inflation has finished.
 */
package com.talroza.wireless.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talroza.wireless.R;

public class ForumLikeCountView extends LinearLayout {
	ImageView likeIcon;
	TextView likeCountText;
	boolean liked;

	public ForumLikeCountView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ForumLikeCountView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Reflects the last setLikeStatus call; false if it was never called.
	 */
	public boolean isLiked() {
		return liked;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		likeIcon = (ImageView) findViewById(R.id.imgview_forum_like_icon);
		likeCountText = (TextView) findViewById(R.id.tv_forum_like_count);
	}

	public void setLikeCount(int likeCount) {
		// Converted to a String because TextView.setText(int) would treat the number as a string
		// resource id.
		likeCountText.setText(String.valueOf(likeCount));
	}

	/**
	 * Stores the flag and swaps the icon: red when liked, gray when not.
	 */
	public void setLikeStatus(boolean liked) {
		this.liked = liked;
		if (liked) {
			likeIcon.setImageResource(R.drawable.icon_like_red);
		} else {
			likeIcon.setImageResource(R.drawable.icon_like_gray);
		}
	}
}
