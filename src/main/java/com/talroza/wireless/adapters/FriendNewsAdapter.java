/*
 * Binds friend news posts into rows: author avatar, name and time, an official badge, an optional
 * picture, the comment count, a badge chosen by rmd, and a praise area. The praise area has
 * praiser avatars, the viewer's own avatar and a praise count line. Clicks go to listener objects
 * that receive this adapter and the row position, and the praise listener also receives the views
 * it updates. isChanged is exposed through its getter and setter, and getView never writes it.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.ExamDiaryFrirendsNewsBean;
import com.talroza.wireless.beans.OtherCenterListener;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.common.utils.SystemUtils;
import com.talroza.wireless.utils.DimenUtils;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 朋友动态适配器
 *
 */
public class FriendNewsAdapter extends MyBaseAdapter {

	Context context;
	int screenWidth;
	List<ExamDiaryFrirendsNewsBean> newsList;
	/** 是否点过赞 (the screen then tells its caller to reload) */
	boolean isChanged;

	/**
	 * This is overwritten on every getView, so it holds the most recently bound row; the listeners
	 * are given the position instead.
	 */
	private ExamDiaryFrirendsNewsBean currentNews;

	public FriendNewsAdapter(Context context) {
		this.context = context;
		screenWidth = SystemUtils.getScreenWidth(context);
	}

	@Override
	public int getCount() {
		return newsList == null ? 0 : newsList.size();
	}

	@Override
	public Object getItem(int position) {
		return newsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		currentNews = newsList.get(position);
		if (convertView == null) {

			convertView = View.inflate(context, R.layout.item_exam_diary_friedns_news, null);

		}
		// 拿到layout文件中的布局对象
		CircleImageView headImg = ViewHolder.get(convertView, R.id.iv_icon);
		ImageView v = ViewHolder.get(convertView, R.id.iv_adver);
		TextView contentTxt = ViewHolder.get(convertView, R.id.txt_content);
		ImageView iv_picture = ViewHolder.get(convertView, R.id.iv_picture);

		LinearLayout comment_Section = ViewHolder.get(convertView, R.id.comment_Section);
		// 点赞区域内容以及头像
		CircleImageView head_first = ViewHolder.get(convertView, R.id.head_first);
		CircleImageView head_second = ViewHolder.get(convertView, R.id.head_second);
		LinearLayout head_sections = ViewHolder.get(convertView, R.id.head_sections);
		ImageView image_praised = ViewHolder.get(convertView, R.id.image_praised);
		TextView savorTxt = ViewHolder.get(convertView, R.id.txt_savor);
		ImageView iv_spider = ViewHolder.get(convertView, R.id.iv_spider);
		TextView txt_comment_count = ViewHolder.get(convertView, R.id.txt_comment_count);

		TextView nameTxt = ViewHolder.get(convertView, R.id.txt_name);
		LinearLayout replysSection = ViewHolder.get(convertView, R.id.replysSection);
		TextView subtimeTxt = ViewHolder.get(convertView, R.id.txt_subtime);

		nameTxt.setText(currentNews.getUser().alias);
		subtimeTxt.setText(StringUtils.friendly_time(currentNews.getSubTime()));

		// This section is cleared on each bind and nothing is added to it here, so a recycled row
		// shows none of its old views.
		replysSection.removeAllViews();

		// 官方用户显示加V
		if (currentNews.getUser().sysInner) {
			v.setVisibility(View.VISIBLE);
		} else {
			v.setVisibility(View.GONE);
		}

		// 点赞部分数据
		head_sections.removeAllViews();

		// Both fixed avatars start hidden. head_first is shown later only if the viewer praised,
		// and head_second only from the loop.
		head_first.setVisibility(View.GONE);
		head_second.setVisibility(View.GONE);

		// 图片浏览
		if (currentNews.getPic() == null) {
			iv_picture.setVisibility(View.GONE);
		} else {
			iv_picture.setVisibility(View.VISIBLE);
			String pic = currentNews.getPic();
			String url = pic.startsWith("http") ? pic : "file://" + pic;
			imageLoader.displayImage(url, iv_picture, options_chamfer, new FriendNewsImageCallback(this));
			iv_picture.setOnClickListener(new FriendNewsPhotoClickListener(this,position));
		}

		// With zero replies a fixed prompt text is shown instead of the number 0.
		if (currentNews.getReplysCount() == 0) {
			txt_comment_count.setText("说几句");
		} else {
			txt_comment_count.setText(String.valueOf(currentNews.getReplysCount()));
		}

		// 处理推荐数据
		if (currentNews.getRmd() == 9) {
			iv_spider.setVisibility(View.VISIBLE);
			iv_spider.setImageResource(R.drawable.xueba);
		} else if (currentNews.getRmd() == 10) {
			iv_spider.setVisibility(View.VISIBLE);
			iv_spider.setImageResource(R.drawable.jinghua);
		} else {
			iv_spider.setVisibility(View.GONE);
		}

		// 加载图片
		ImageLoader.getInstance().displayImage(currentNews.getUser().icon, headImg, options);
		contentTxt.setText(currentNews.getContent());
		headImg.setOnClickListener(new FriendNewsAvatarClickListener(this,position));

		// 点赞区域,判断是否已点赞，已点赞的则显示自己头像
		head_first.setOnClickListener(new OtherCenterListener(context, UserAccount.getInstance().getUser().id));

		// 加载自己的头像
		ImageLoader.getInstance().displayImage(UserAccount.getInstance().getUser().icon, head_first, options);

		// The loop skips the viewer's own entry and adds the first other praiser as a 25dp avatar
		// with a 5dp right margin. The second other praiser (oldUserCount == 1) goes into
		// head_second, and the loop stops. For praisers [A, me, B, C] when the viewer has not
		// praised: A is added, me is skipped, B becomes a visible head_second, and C is never
		// reached.
		List<User> praiseUsers = currentNews.getPraiseUsers();
		int oldUserCount = 0;
		for (int i = 0; praiseUsers != null && i < praiseUsers.size(); i++) {
			CircleImageView head_more = new CircleImageView(context);
			imageLoader.displayImage(praiseUsers.get(i).icon, head_more, options);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DimenUtils.dip2px(context, 25), DimenUtils.dip2px(context, 25));

			params.rightMargin = DimenUtils.dip2px(context, 5);
			head_more.setLayoutParams(params);
			head_more.setTag(praiseUsers.get(i).id);
			if (currentNews.isIpraised()) {
				// 自己点赞了
				if (praiseUsers.get(i).id == UserAccount.getInstance().getUser().id) {
					continue;
				} else if (oldUserCount == 1) {
					ImageLoader.getInstance().displayImage(praiseUsers.get(i).icon, head_second, options);
					head_second.setVisibility(View.GONE);
					head_second.setOnClickListener(new OtherCenterListener(context, praiseUsers.get(i).id));
					break;
				}
			} else {
				if (praiseUsers.get(i).id == UserAccount.getInstance().getUser().id) {
					continue;
				} else if (oldUserCount == 1) {
					ImageLoader.getInstance().displayImage(praiseUsers.get(i).icon, head_second, options);
					head_second.setVisibility(View.VISIBLE);
					head_second.setOnClickListener(new OtherCenterListener(context, praiseUsers.get(i).id));
					break;
				} else {
					head_second.setVisibility(View.GONE);
				}
			}

			head_sections.addView(head_more);

			// 点击头像进入其个人主页
			head_more.setOnClickListener(new OtherCenterListener(context, praiseUsers.get(i).id));
			oldUserCount++;
		}

		// 设置点赞数量
		savorTxt.setOnClickListener(new FriendNewsCommentClickListener(this,position));
		// More than 2 uses the "等N人" form, so 5 gives "等5人觉得很赞". A count of 1 or 2 gives the plain
		// "N人觉得很赞", and 0 or less gives the no-praise message.
		if (currentNews.getPraise() > 2) {
			savorTxt.setText("等" + currentNews.getPraise() + "人觉得很赞");
		} else if (currentNews.getPraise() > 0) {
			savorTxt.setText(currentNews.getPraise() + "人觉得很赞");
		} else {
			savorTxt.setText("还没有人点赞噢");
		}

		// 显示爱那斯的判断
		if (currentNews.isIpraised()) {
			head_first.setVisibility(View.VISIBLE);
			image_praised.setImageResource(R.drawable.like_love);
		} else {
			head_first.setVisibility(View.GONE);
			image_praised.setImageResource(R.drawable.like);
		}

		// 点赞区域点击
		comment_Section.setOnClickListener(new FriendNewsPraiseClickListener(this, position, savorTxt, head_second, head_first, image_praised));
		
		return convertView;
	}

	/**
	 * Replaces the list reference and refreshes; getView and getItem need a list to have been set.
	 */
	public void setData(List<ExamDiaryFrirendsNewsBean> newsList) {
		this.newsList = newsList;
		notifyDataSetChanged();
	}

	public boolean isChanged() {
		return isChanged;
	}

	public void setIsChanged(boolean isChanged) {
		this.isChanged = isChanged;
	}
	
}
