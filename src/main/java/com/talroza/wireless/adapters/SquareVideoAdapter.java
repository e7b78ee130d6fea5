/*
 * Lays out videos two per row in a grid, so row counts and row positions differ from list sizes
 * and list indices. Row p shows list item 2p on the left and 2p+1 on the right, and hides the
 * right cell when the list runs out. Each clickable view stores its absolute list index as a tag.
 * onClick turns that index back into a VideoInfo and starts TeacherVideoDetail for a cell or
 * TeacherCenter for an avatar.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.activities.TeacherCenter;
import com.talroza.wireless.activities.TeacherVideoDetail;
import com.talroza.wireless.beans.VideoInfo;
import com.talroza.wireless.utils.DimenUtils;
import com.talroza.wireless.utils.ImageLoaderUtil;
import com.talroza.wireless.utils.TDevice;
import com.talroza.wireless.views.CircleImageView;

import java.util.List;

public class SquareVideoAdapter extends CommonAdapter<VideoInfo>{

	public SquareVideoAdapter(Context context , List<VideoInfo> mList) {
		super(context, R.layout.item_square_video, mList);
	}
	
	@Override
	public int getCount() {
		// Rounds up to whole rows: 5 videos give 5/2+1 = 3 rows, and 4 videos give 2.
		return mList == null? 0 : mList.size() % 2 == 0 ? mList.size() / 2: (mList.size() / 2 + 1);
	}
	
	/**
	 * Both entries are read from mList by index rather than from the item argument, because one
	 * row spans two videos.
	 */
	@Override
	public void convert(ViewHolder holder, VideoInfo item, int position) {
		RelativeLayout leftVideo = holder.getView(R.id.video_item_left);
		RelativeLayout rightVideo = holder.getView(R.id.video_item_right);
		RelativeLayout leftCover = holder.getView(R.id.video_cover_left);
		RelativeLayout rightCover = holder.getView(R.id.video_cover_right);
		// Each cover is a square half the screen wide after a 5dp gap is subtracted; on a 1080px
		// screen where the gap is 15px, that is (1080-15)/2 = 532px per side, with integer
		// division dropping the remainder.
		leftCover.setLayoutParams(new RelativeLayout.LayoutParams((TDevice.getScreenWidth()-DimenUtils.dip2px(mContext, 5))/2, (TDevice.getScreenWidth()-DimenUtils.dip2px(mContext, 5))/2));
		rightCover.setLayoutParams(new RelativeLayout.LayoutParams((TDevice.getScreenWidth()-DimenUtils.dip2px(mContext, 5))/2, (TDevice.getScreenWidth()-DimenUtils.dip2px(mContext, 5))/2));
		
		TextView leftTitle = holder.getView(R.id.square_video_title_left);
		TextView rightTitle = holder.getView(R.id.square_video_title_right);
		TextView leftPraise = holder.getView(R.id.square_video_praise_left);
		TextView rightPraise = holder.getView(R.id.square_video_praise_right);
		CircleImageView leftAvatar = holder.getView(R.id.square_video_avatar_left);
		CircleImageView rightAvatar = holder.getView(R.id.square_video_avatar_right);
		ImageView leftThumbnail = holder.getView(R.id.video_thumbnail_left);
		ImageView rightThumbnail = holder.getView(R.id.video_thumbnail_right);
		ImageView leftPraiseIcon = holder.getView(R.id.square_video_praise_icon_left);
		ImageView rightPraiseIcon = holder.getView(R.id.square_video_praise_icon_right);
		
		VideoInfo leftItem = mList.get(position * 2);
		ImageLoaderUtil.loadImg(leftItem.getUser().getIcon(), leftAvatar, ImageLoaderUtil.IMG_HEAD);
		leftTitle.setText(leftItem.getTitle());
		leftPraise.setText(leftItem.getCountPraise() + "");
		// The thumbnail URL is the picture URL with a ".thumbnail" suffix appended.
		ImageLoaderUtil.loadImg(leftItem.getPic() + ".thumbnail", leftThumbnail);
		if (leftItem.isIpraised()) {
			leftPraiseIcon.setImageResource(R.drawable.square_video_list_praised);			
		}else {
			leftPraiseIcon.setImageResource(R.drawable.square_video_list_praise);
		}
		// With an odd count, the last row has no right item: for 5 videos, row 2 gives 2*2+1 = 5,
		// which equals the size. INVISIBLE keeps the cell's space, so the left cell stays at half
		// width.
		if (position * 2 + 1 == mList.size()) {
			//最后一个
			rightVideo.setVisibility(View.INVISIBLE);
		}else {
			// Set back to VISIBLE because a recycled row may previously have been the hidden last
			// row.
			rightVideo.setVisibility(View.VISIBLE);
			VideoInfo rightItem = mList.get(position * 2 + 1);
			ImageLoaderUtil.loadImg(rightItem.getUser().getIcon(), rightAvatar, ImageLoaderUtil.IMG_HEAD);
			rightTitle.setText(rightItem.getTitle());
			rightPraise.setText(rightItem.getCountPraise() + "");
			ImageLoaderUtil.loadImg(rightItem.getPic() + ".thumbnail", rightThumbnail);
			if (rightItem.isIpraised()) {
				rightPraiseIcon.setImageResource(R.drawable.square_video_list_praised);			
			}else {
				rightPraiseIcon.setImageResource(R.drawable.square_video_list_praise);
			}
		}
		// Tags are list indices, not row positions, so onClick can index mList directly.
		leftVideo.setTag(position * 2);
		rightVideo.setTag(position * 2 + 1);
		leftVideo.setOnClickListener(this);
		rightVideo.setOnClickListener(this);
		leftAvatar.setTag(position * 2);
		rightAvatar.setTag(position * 2 + 1);
		leftAvatar.setOnClickListener(this);
		rightAvatar.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Each view registered in convert has an Integer tag, so this cast holds for all of them.
		int tag = (Integer) v.getTag();
		Intent intent = new Intent();
		Bundle bundle = null;
		
		VideoInfo item ;
		item = mList.get(tag);
		switch(v.getId()){
		case R.id.video_item_left:
		case R.id.video_item_right:
			intent.setClass(mContext,TeacherVideoDetail.class);
			bundle = new Bundle();
			bundle.putInt("KEY_LIST_POSITION", tag);
			bundle.putSerializable("KEY_TEACHER_VIDEO", item);
			intent.putExtras(bundle);
			break;
		case R.id.square_video_avatar_left:
		case R.id.square_video_avatar_right:
			intent.putExtra("id", item.getUser().getId() + "");
			intent.setClass(mContext,TeacherCenter.class);
			break;
		}
		// Runs after the switch for any id, while the intent's target is set only in the two
		// handled cases.
		mContext.startActivity(intent);
	}
}
