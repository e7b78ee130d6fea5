/*
 * Shows a ranked list of FriendsInfo entries. Each row has an avatar, a nickname, a rank badge, a
 * score that counts up from zero, and a bar whose width is the entry's answer count relative to
 * maxCount. setMaxCount must be called before rows are drawn, because the bar width divides by it.
 * The adapter is its own click listener and reads each view's Integer tag. On the avatar the tag
 * is a user id, and a click opens that user's profile. On the send button the tag is the row
 * position, and a click opens a chat with that friend, unless the friend is the logged-in user.
 */
package com.talroza.wireless.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talroza.huanxin.ChatActivity;
import com.talroza.wireless.R;
import com.talroza.wireless.activities.OtherUserInfoActivity;
import com.talroza.wireless.beans.FriendsInfo;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.utils.DimenUtils;
import com.talroza.wireless.utils.UserAccount;
import com.nineoldandroids.animation.ValueAnimator;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyKaoyouAdapter extends MyBaseAdapter implements  View.OnClickListener{

	private Activity context;
	private List<FriendsInfo> friendsInfoList;
	/**
	 * This is the divisor for every row's bar fraction. It stays 0 until setMaxCount sets it.
	 */
	private float maxCount;
	/**
	 * The bar height in dp, converted to pixels on each bind.
	 */
	private int progressBarHeight = 10;

	public MyKaoyouAdapter(Activity context) {
		this.context = context;
		friendsInfoList = new ArrayList<FriendsInfo>();
	}
	
	public void setMaxCount(float maxCount)
	{
		this.maxCount = maxCount;
	}

	public void setData(List<FriendsInfo> friendsInfoList) {
		this.friendsInfoList = friendsInfoList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return friendsInfoList != null ? friendsInfoList.size() : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.mykaoyou_item, null);
		}
		ImageView img_head = ViewHolder.get(convertView, R.id.img_head);
		final TextView tv_userNick = ViewHolder.get(convertView, R.id.tv_userNick);
		final TextView tv_ranking = ViewHolder.get(convertView, R.id.tv_ranking);
		final TextView tv_score = ViewHolder.get(convertView, R.id.tv_score);
		TextView tv_datiliang = ViewHolder.get(convertView, R.id.tv_datiliang);
		LinearLayout ll_progressbar2 = ViewHolder.get(convertView, R.id.ll_progressbar2);
		View btn_send = ViewHolder.get(convertView, R.id.btn_send);
		// The row position is stored so onClick can look up this row's FriendsInfo.
		btn_send.setTag(position);
		btn_send.setOnClickListener(this);
		// The top three positions get their own badge drawables and all later rows share one. The
		// label is 1-based, so position 0 reads "No.1".
		if(position == 0){
			tv_ranking.setBackgroundResource(R.drawable.number1);
		}else if(position == 1){
			tv_ranking.setBackgroundResource(R.drawable.number2);
		}else if(position == 2){
			tv_ranking.setBackgroundResource(R.drawable.number3);
		}else{
			tv_ranking.setBackgroundResource(R.drawable.number_bg);
		}
		tv_ranking.setText("No."+(position+1));
		// The typeface is loaded from assets again on every bind.
		Typeface typeface1 = Typeface.createFromAsset(context.getAssets(), "font/Roboto-Thin.ttf");
		tv_score.setTypeface(typeface1);
		
		final FriendsInfo friendsInfo = friendsInfoList.get(position);
		imageLoader.displayImage(friendsInfo.getUser().icon,img_head,options);
		// Unlike the send button, the avatar's tag is the user's id, not the row position.
		img_head.setTag(friendsInfo.getUser().id);
		img_head.setOnClickListener(this);
		tv_userNick.setText(friendsInfo.getUser().alias);
		
		ValueAnimator valueAnimator;
		// A whole-number score, with or without a leading minus, animates as an int. Any other
		// score is parsed as a float, so an empty or non-numeric string throws
		// NumberFormatException.
		if(isZhengshu(friendsInfo.getScore())){
			valueAnimator = ValueAnimator.ofInt(0, Integer.parseInt(friendsInfo.getScore()));
			valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				
				@Override
				public void onAnimationUpdate(ValueAnimator valueAnimator) {
					tv_score.setText(valueAnimator.getAnimatedValue().toString());
				}
				
			});
		}else{
			// The pattern always shows one decimal and at least one integer digit, so 0.5 shows as
			// "0.5" and 3.14 as "3.1".
			final DecimalFormat  fnum  = new  DecimalFormat("##0.0");  
			valueAnimator = ValueAnimator.ofFloat(0, Float.parseFloat(friendsInfo.getScore()));
			valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				
				@Override
				public void onAnimationUpdate(ValueAnimator valueAnimator) {
					tv_score.setText(fnum.format(Float.parseFloat(valueAnimator.getAnimatedValue().toString())));
				}
				
			});
		}
		// The count-up starts again from 0 each time a row is bound, including when it scrolls
		// back into view.
		valueAnimator.setDuration(1500);
		valueAnimator.start();
		
		tv_datiliang.setText("答题量 "+friendsInfo.getCount());
		// The bar width is count / maxCount times (screen width - 32dp). For example, a count of
		// 50 with a maxCount of 100 on a 1080px screen at density 3 gives 0.5 × (1080 - 96) =
		// 492px.
		float p2 = friendsInfo.getCount()/maxCount * (context.getWindow().getWindowManager().getDefaultDisplay().getWidth()-DimenUtils.dip2px(context, 32));
		ll_progressbar2.setLayoutParams(new RelativeLayout.LayoutParams( (int)p2, DimenUtils.dip2px(context, progressBarHeight)));
		// The X scale goes from 0 to 1 around the default left-edge pivot, so the bar grows
		// rightward over 2s, and fillAfter keeps it at full width.
		ScaleAnimation anim2 = new ScaleAnimation(0, 1, 1, 1);
		anim2.setFillAfter(true);
		anim2.setDuration(2000);
		ll_progressbar2.startAnimation(anim2);
		return convertView;
	}

	/**
	 * matches() needs the whole string to match, so "12" and "-5" pass while "1.5" and "" fail.
	 */
	private boolean isZhengshu(String number){
		Pattern pattern = Pattern.compile("^\\d+$|-\\d+$");
		Matcher isNum = pattern.matcher(number);
		return isNum.matches();
	}
	
	@Override
	public void onClick(View arg0) {
		int index = (Integer) arg0.getTag();
		if(arg0.getId() == R.id.img_head){
			Intent intent = new Intent(context, OtherUserInfoActivity.class);
			intent.putExtra("id", index);
			context.startActivity(intent);

		}
        if(arg0.getId() == R.id.btn_send){
        	User user = UserAccount.getInstance().getUser();
        	// A friend who is the logged-in user gets a toast instead. Otherwise a "btn_chat"
        	// analytics event is logged and the friend's User object is passed to ChatActivity
        	// under "huanxin".
        	if (user.id == friendsInfoList.get(index).getUser().id) {
        		Toast.makeText(context, "你已经无聊到要和自己聊天了吗，赶快约个考友吧！", Toast.LENGTH_SHORT).show();
        	}else {
        		MobclickAgent.onEvent(context, "btn_chat");
        		Intent intent = new Intent(context, ChatActivity.class);
        		intent.putExtra("huanxin", friendsInfoList.get(index).getUser());
        		context.startActivity(intent);
			}
        }
	}

}
