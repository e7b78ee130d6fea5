/*
 * Binds each BlackboardInfo post into a recycled square-list row, giving even positions a colored
 * style and odd positions a white one. convert fills the avatar, alias, emoji-converted text,
 * optional tags, relative time, counts and attached pictures. It then hands the praise area to a
 * PraiseClickListener built on each bind. The avatar carries its BlackboardInfo as a view tag, so
 * onClick can recover the post's user and open TeacherCenter.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroza.huanxin.SmileUtils;
import com.talroza.wireless.R;
import com.talroza.wireless.activities.TeacherCenter;
import com.talroza.wireless.beans.BlackboardInfo;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.ImageLoaderUtil;
import com.talroza.wireless.utils.ViewUtil;

import java.util.List;

public class SquareBlackBoardAdapter extends CommonAdapter<BlackboardInfo>{

	/**
	 * Cached in the constructor so each bind can look up drawables and colors without going back
	 * to the context.
	 */
	private Resources resources;

	public SquareBlackBoardAdapter(Context context , List<BlackboardInfo> list) {
		super(context, R.layout.item_square_blackboard, list);
		resources = context.getResources();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void convert(ViewHolder holder, BlackboardInfo item, int position) {
		View blackBoardContent = holder.getView(R.id.blackboard_content);
		ImageView userAvatar = holder.getView(R.id.user_avatar);
		TextView userAlias = holder.getView(R.id.blackboard_user_alias);
		TextView content = holder.getView(R.id.blackboard_content_text);
		TextView tags = holder.getView(R.id.blackboard_content_tags);
		TextView time = holder.getView(R.id.blackboard_content_time);
		TextView countComment = holder.getView(R.id.blackboard_count_comment);
		TextView countPraise = holder.getView(R.id.blackboard_count_praise);
		View praiseLayout = holder.getView(R.id.blackboard_count_praise_area);
		ImageView blackBoardPraise = holder.getView(R.id.blackboard_praise);
		
		userAvatar.setOnClickListener(this);
		// Picks the icon for both row styles first; the colored branch below then swaps only the
		// unpraised icon for its white variant.
		if (item.isIpraised()) {
			blackBoardPraise.setImageResource(R.drawable.icon_blackboard_praised);
		} else {
			blackBoardPraise.setImageResource(R.drawable.icon_blackboard_praise);
		}
		
		if(position % 2 == 0){
			Bitmap bg = null;
			// Even rows cycle through six backgrounds, one for each pair of rows: position 6 gives
			// (6/2)%6 = 3, blue_shallow, and position 12 wraps back to 0, yellow.
			switch((position / 2) % 6){
				case 0:
					// Only yellow is decoded as a bitmap so it can be tiled below; the other cases
					// set their drawable directly and leave bg null.
					bg  =BitmapFactory.decodeResource(resources, R.drawable.yellow);
					break;
				case 1:
					blackBoardContent.setBackgroundDrawable(resources.getDrawable(R.drawable.green));
					break;
				case 2:
					blackBoardContent.setBackgroundDrawable(resources.getDrawable(R.drawable.blue_deep));
					break;
				case 3:
					blackBoardContent.setBackgroundDrawable(resources.getDrawable(R.drawable.blue_shallow));
					break;
				case 4:
					blackBoardContent.setBackgroundDrawable(resources.getDrawable(R.drawable.cyan));
					break;
				case 5:
					blackBoardContent.setBackgroundDrawable(resources.getDrawable(R.drawable.purple));
					break;
			}
			if(bg != null){
				BitmapDrawable bd = new BitmapDrawable(bg);
				// Repeats the bitmap on both axes to fill the row instead of stretching one copy.
				bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);  
				bd.setDither(true);  
				blackBoardContent.setBackgroundDrawable(bd);
			}
			userAlias.setTextColor(resources.getColor(R.color.square_board_white));
			content.setTextColor(resources.getColor(R.color.square_board_white));
			time.setTextColor(resources.getColor(R.color.square_board_time_white));
			countComment.setTextColor(resources.getColor(R.color.square_board_time_white));
			countPraise.setTextColor(resources.getColor(R.color.square_board_time_white));
			if (!item.isIpraised()) {
				blackBoardPraise.setImageResource(R.drawable.icon_blackboard_praise_white);				
			}
		}else{
			blackBoardContent.setBackgroundResource(R.drawable.white);
			
			userAlias.setTextColor(resources.getColor(R.color.blackboard_user_alias));
			content.setTextColor(resources.getColor(R.color.blackboard_content));
			time.setTextColor(resources.getColor(R.color.blackboard_praise));
			countComment.setTextColor(resources.getColor(R.color.blackboard_praise));
			countPraise.setTextColor(resources.getColor(R.color.blackboard_praise));
		}
		// The tag is read back in onClick to find whose center to open.
		userAvatar.setTag(item);
		ImageLoaderUtil.loadImg(item.getUser().getIcon(), userAvatar, ImageLoaderUtil.IMG_HEAD);
		userAlias.setText(item.getUser().getAlias());
		
		
		// Trims the content before SmileUtils turns it into spannable text with emoji, so leading
		// and trailing whitespace is dropped.
		content.setText(SmileUtils.getSmiledText(mContext, item.getContent().trim()), TextView.BufferType.SPANNABLE);

		if(!StringUtils.isEmpty(item.getTags())){
			tags.setVisibility(View.VISIBLE);
			tags.setText(item.getTags());
		}else{
			// GONE rather than INVISIBLE, so a post without tags takes no vertical space and a
			// recycled row that had tags loses them.
			tags.setVisibility(View.GONE);
		}
		time.setText(StringUtils.friendly_time(item.getSubTime()));
		countComment.setText("评论 " + item.getCountComment());
		countPraise.setText(item.getCountPraise() + "");
		
		//图片部分
		ViewUtil.setPostReplyData(mContext, holder, null, item.getPics());
		// A new listener on each bind ties the praise tap to this row's item and passes it this
		// row's count and icon views.
		praiseLayout.setOnClickListener(new PraiseClickListener(SquareBlackBoardAdapter.this, item, countPraise,blackBoardPraise ));
	}

	@Override
	public void onClick(View v) {
		// The superclass handler runs first for every click; only the avatar id is handled here.
		super.onClick(v);
		BlackboardInfo item ;
		switch(v.getId()){
		case R.id.user_avatar:
			item = (BlackboardInfo) v.getTag();
			Intent intent = new Intent(mContext,TeacherCenter.class);
			// The user id is passed as a string extra under "id".
			intent.putExtra("id", item.getUser().getId() + "");
			mContext.startActivity(intent);
			break;
		}
	}
	
}
