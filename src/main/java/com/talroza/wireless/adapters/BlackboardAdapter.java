/*
 * Binds blackboard posts to list rows and handles taps on a row's avatar and praise area. Even
 * positions cycle through six backgrounds with one set of text colors, and odd positions use one
 * fixed background with another set. Each bind stores data in view tags: the author `User` goes on
 * the avatar and the `BlackboardInfo` goes on the praise view. `onClick` reads these tags back, so
 * it needs no position lookup. Praising marks the post locally, raises its count, redraws the
 * list, then sends the praise request.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroza.huanxin.SmileUtils;
import com.talroza.wireless.R;
import com.talroza.wireless.activities.TeacherCenter;
import com.talroza.wireless.beans.BlackboardInfo;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.HttpRequestUtil;
import com.talroza.wireless.utils.ImageLoaderUtil;
import com.talroza.wireless.utils.ViewUtil;

import java.util.List;

/**
 * 老师黑板
 *
 */
public class BlackboardAdapter extends CommonAdapter<BlackboardInfo> {

	/**
	 * Initialized from `mContext` while the field is set up, which happens after the superclass
	 * constructor returns, so it depends on `CommonAdapter` having stored `mContext` by then.
	 */
	private Resources resources = mContext.getResources();
	/**
	 * Set only by the three-argument constructor. When non-null, every row is drawn with this user
	 * as author and the row arrow is hidden.
	 */
	private User user;

	public BlackboardAdapter(Context context, List<BlackboardInfo> list) {
		super(context, R.layout.item_blackboard_main, list);
	}
	
	public BlackboardAdapter(Context context, List<BlackboardInfo> list, User user) {
		super(context, R.layout.item_blackboard_main, list);
		this.user = user;
	}

	@Override
	public void convert(ViewHolder helper, BlackboardInfo item, int position) {
		View item_blackboard_item = helper.getView(R.id.item_blackboard_item);
		ImageView blackboard_avatar = helper.getView(R.id.blackboard_avatar);
		TextView blackboard_name = helper.getView(R.id.blackboard_name);
		TextView blackboard_content = helper.getView(R.id.blackboard_content);
		TextView blackboard_tags = helper.getView(R.id.blackboard_tags);
		TextView blackboard_time_label = helper.getView(R.id.blackboard_time_label);
		TextView blackboard_comment_label = helper.getView(R.id.blackboard_comment_label);
		TextView blackboard_praise_label = helper.getView(R.id.blackboard_praise_label);
		View item_blackboard_praise = helper.getView(R.id.item_blackboard_praise);
		ImageView blackboard_praise_icon = helper.getView(R.id.blackboard_praise_icon);

		// Both listeners are the adapter itself, so `onClick` tells the two targets apart by view
		// id.
		blackboard_avatar.setOnClickListener(this);
		item_blackboard_praise.setOnClickListener(this);
		
		// Picks the praised or unpraised icon; on even rows the unpraised icon is replaced again
		// further down.
		if (item.isIpraised()) {
			blackboard_praise_icon.setImageResource(R.drawable.blackboard_praiseed_country);
		} else {
			blackboard_praise_icon.setImageResource(R.drawable.blackboard_praise_country);
		}

		// Every two rows share one background slot, cycling through six. For example, position 0
		// gives slot 0 (tiled bitmap), position 2 gives slot 1 (music), position 10 gives slot 5
		// (life), and position 12 gives slot 0 again.
		if (position % 2 == 0) {
			Bitmap bitmap = null;
			switch ((position / 2) % 6) {		// 共6种背景样式
			case 0:
				// Only slot 0 decodes a bitmap, and it does so on every bind. It is applied below
				// as a repeating tile instead of a plain drawable.
				bitmap = BitmapFactory.decodeResource(resources, R.drawable.blackboard_main);
				break;
			case 1:
				item_blackboard_item
								.setBackgroundDrawable(resources.getDrawable(R.drawable.blackboard_item_music));
				break;
			case 2:
				item_blackboard_item
						.setBackgroundDrawable(resources.getDrawable(R.drawable.blackboard_item_english));
				break;
			case 3:
				item_blackboard_item
						.setBackgroundDrawable(resources.getDrawable(R.drawable.blackboard_item_idea));
				break;
			case 4:
				item_blackboard_item
						.setBackgroundDrawable(resources.getDrawable(R.drawable.blackboard_item_work));
				break;
			case 5:
				item_blackboard_item
						.setBackgroundDrawable(resources.getDrawable(R.drawable.blackboard_item_life));
				break;

			default:
				break;
			}
			
			// Non-null only in slot 0; slots 1 to 5 have already set their background.
			if (null != bitmap) {
				BitmapDrawable mainBg = new BitmapDrawable(bitmap);
				// 设置平铺填充
				mainBg.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
				mainBg.setDither(true);
				item_blackboard_item.setBackgroundDrawable(mainBg);
			}

			blackboard_name.setTextColor(resources.getColor(R.color.black_main));
			blackboard_content.setTextColor(resources.getColor(R.color.black_main));
			blackboard_time_label.setTextColor(resources.getColor(R.color.black_desc));
			blackboard_comment_label.setTextColor(resources.getColor(R.color.black_desc));
			blackboard_praise_label.setTextColor(resources.getColor(R.color.black_desc));

			// Unpraised posts on even rows get the variant icon meant for these backgrounds;
			// praised posts keep the icon chosen above.
			if (!item.isIpraised()) {
				blackboard_praise_icon.setImageResource(R.drawable.blackboard_praise_country_main);
			}
		} else {
			// Odd rows set the background and all five text colors, the same views the even branch
			// styles.
			item_blackboard_item.setBackgroundResource(R.drawable.blackboard_item_bg);
			blackboard_name.setTextColor(resources.getColor(R.color.black_title));
			blackboard_content.setTextColor(resources.getColor(R.color.black_content));
			blackboard_time_label.setTextColor(resources.getColor(R.color.black_title_light));
			blackboard_comment_label.setTextColor(resources.getColor(R.color.black_title_light));
			blackboard_praise_label.setTextColor(resources.getColor(R.color.black_title_light));
		}
		
		// Only hides the arrow; nothing in this method shows it again.
		if (null != user) {
			helper.setViewVisiable(R.id.item_blackboard_arrow, View.GONE);
		}

		// Lets `onClick` find which post was praised.
		item_blackboard_praise.setTag(item);
		// Avatar and name come from the adapter's single user when it was built with one, so every
		// row shows the same author; else from the item's own author.
		User author = null != user ? user : item.getUser();
		blackboard_avatar.setTag(author);
		ImageLoaderUtil.loadImg(author.getIcon(), blackboard_avatar, ImageLoaderUtil.IMG_HEAD);
		blackboard_name.setText(author.getAlias());
		// Content is trimmed and run through `SmileUtils` so emoticon markup shows as images, and
		// it is stored as an editable buffer.
		blackboard_content.setText(SmileUtils.getSmiledText(mContext, "" + item.getContent().trim()),
				TextView.BufferType.EDITABLE);
		// The tags line is shown only when the post has tags; otherwise it is removed from layout.
		if (!StringUtils.isEmpty(item.getTags())) {
			blackboard_tags.setVisibility(View.VISIBLE);
			blackboard_tags.setText(item.getTags());
		} else {
			blackboard_tags.setVisibility(View.GONE);
		}
		blackboard_time_label.setText(StringUtils.friendly_time(item.getSubTime()));
		blackboard_comment_label.setText("评论 " + item.getCountComment());
		blackboard_praise_label.setText(item.getCountPraise() + "");
		
		// 显示图片
		ViewUtil.setPostReplyData(mContext, helper, null, item.getPics());
	}
	
	/*
	 * 点击事件
	 */
	@Override
	public void onClick(View view) {
		// The superclass handler runs first for every click; then the adapter dispatches by id.
		super.onClick(view);
		switch (view.getId()) {
		case R.id.blackboard_avatar:
			Intent intent = new Intent(mContext, TeacherCenter.class);
			// The author id is sent as a String extra, built by string concatenation.
			intent.putExtra("id", "" + ((User) view.getTag()).getId());
			mContext.startActivity(intent);
			break;

		case R.id.item_blackboard_praise:
			BlackboardInfo item = (BlackboardInfo) view.getTag();
			Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.blackboard_praise);
			view.startAnimation(animation);
			// Only the first praise counts; for example a count of 5 becomes 6 and the icon
			// switches to praised. A second tap only shows a toast. The count changes locally
			// before the request is sent.
			if (!item.isIpraised()) {
				item.setIpraised(true);
				item.setCountPraise(item.getCountPraise() + 1);
				notifyDataSetChanged();
				// 点赞
				HttpRequestUtil.blackboardPraise(mContext, item.getId() + "");
			} else {
				showToast("您已经赞过啦");
			}
			break;
		default:
			break;
		}
	}
	
}
