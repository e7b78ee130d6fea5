/*
 * Drives a looping JazzyViewPager of friends' posts, each page showing text, an optional picture,
 * the author's icon, up to three praising users and a praise toggle. setData stores the list and
 * refreshes the pager. With two or more posts getCount reports Integer.MAX_VALUE, so
 * instantiateItem maps each position back with position % size. instantiateItem registers each
 * page with the pager by position, and destroyItem finds it again through that registration. Click
 * listeners run a network check before opening other activities, and the praise toggle updates the
 * shared bean and the page at once while a GET request runs in the background.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.activities.BaseActivity;
import com.talroza.wireless.activities.FriendNews;
import com.talroza.wireless.activities.ImageViewActivity;
import com.talroza.wireless.activities.OtherUserInfoActivity;
import com.talroza.wireless.activities.PraiseListActivity;
import com.talroza.wireless.beans.ExamDiaryFrirendsNewsBean;
import com.talroza.wireless.beans.OtherCenterListener;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.jazzviewpager.JazzyViewPager;
import com.talroza.wireless.utils.DimenUtils;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.CircleImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * @评论：PagerAdapter类
 */
public class DynasPagerAdapter extends PagerAdapter{
	/**
	 * Read both while binding and later inside click listeners, so replacing it through setData
	 * changes which list older pages' listeners read from.
	 */
	List<ExamDiaryFrirendsNewsBean> list ;
	Context context;
	protected ImageLoader imageLoader_chamfer;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions options,options_chamfer;
	public DynasPagerAdapter(Context context, List<ExamDiaryFrirendsNewsBean> list){
		initImageOptions();
		initImageOptionsChamfer();
		this.context = context;
		setData(list);
	}
	public void setData(List<ExamDiaryFrirendsNewsBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	
	private void initImageOptions() {
		// Both option sets cache in memory and on disk, decode as RGB_565, and show empty_photo
		// while loading, on failure or for an empty URI; this set applies no rounding.
		options = new DisplayImageOptions.Builder().cacheInMemory(true) 
				.cacheOnDisc(true).considerExifParams(true) 
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.empty_photo) 
				.showImageOnFail(R.drawable.empty_photo) 
				.showImageOnLoading(R.drawable.empty_photo) 
				.build();
		imageLoader = ImageLoader.getInstance();
	}
	private void initImageOptionsChamfer(){
		// Same as options, but draws bitmaps with rounded corners of radius 6; both loader fields
		// hold the same ImageLoader singleton.
		options_chamfer = new DisplayImageOptions.Builder().cacheInMemory(true) 
				.cacheOnDisc(true).considerExifParams(true) 
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.empty_photo) 
				.showImageOnFail(R.drawable.empty_photo) 
				.showImageOnLoading(R.drawable.empty_photo) 
				.displayer(new RoundedBitmapDisplayer(6)) 
				.build();
		imageLoader_chamfer = ImageLoader.getInstance();
	}
	/**
	 * 网络连接判断
	 */
	protected boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnectedOrConnecting();
	}
	
	
	@Override
	public int getCount() {
		// A single post yields exactly one page, while two or more yield Integer.MAX_VALUE pages
		// so swiping can loop; e.g. with 3 posts, page 7 shows post 1.
		int count = 0;
		if (list == null || list.isEmpty()) {
			count = 0;
		} else if (list.size() == 1) {
			count = 1;
		} else {
			count = Integer.MAX_VALUE;
		}
		return count;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// A null list returns null without adding a view; getCount reports 0 in that case.
		if(list != null) {
			// Here and below, the container is cast to JazzyViewPager, so this adapter only works
			// with that pager.
			if(list.size() == 1) {
				//禁止滑动
				((JazzyViewPager) container).setScanScroll(false);
			}
			final ExamDiaryFrirendsNewsBean newsBean = list.get(position%list.size()); 
			View view = null;
			// A post with a picture uses the image layout and opens the picture on tap; otherwise
			// a text-only layout is used, and both layouts must contain the views looked up below.
			if(newsBean.getPic() != null) {
				view = View.inflate(context, R.layout.jazzview_with_image_2, null);
				ImageView iv_pic = (ImageView)view.findViewById(R.id.img_msg_pic);
				imageLoader.displayImage(newsBean.getPic(), iv_pic, options);
				iv_pic.setOnClickListener(new PicInfoListener(position%list.size()));
			} else {
				view = View.inflate(context, R.layout.jazzview_with_word, null);
			}
			CircleImageView user_icon = (CircleImageView)view.findViewById(R.id.img_icon);
			TextView tv_msg = (TextView)view.findViewById(R.id.txt_msg);
			imageLoader.displayImage(newsBean.getUser().icon, user_icon, options);
			tv_msg.setText(newsBean.getContent());
			user_icon.setOnClickListener(new UserInfoListener(position%list.size()));
			// Tapping the page body opens FriendNews with which=2 through startActivityForResult
			// with request code 8, which requires the context to be a BaseActivity.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!isNetworkConnected(context)){
						Toast.makeText(context, context.getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
					}else{
						Intent intent = new Intent(context, FriendNews.class);
						intent.putExtra("which", 2);
						((BaseActivity)context).startActivityForResult(intent, 8);
					} 
				}
			});
			final TextView txt_praise_count = (TextView)view.findViewById(R.id.txt_praise_count);
			final TextView txt_praise_num = (TextView)view.findViewById(R.id.txt_praise_num);
			final LinearLayout lyt_my_praise = (LinearLayout)view.findViewById(R.id.lyt_my_praise);
			final LinearLayout lyt_praise_icons = (LinearLayout)view.findViewById(R.id.lyt_praise_icons);
			final ImageView img_praise = (ImageView)view.findViewById(R.id.img_praise);
			final ImageView img_hot_dynas = (ImageView)view.findViewById(R.id.img_hot_dynas);
			final CircleImageView my_prise_icon = (CircleImageView)view.findViewById(R.id.img_my_icon);
			final CircleImageView last_prise_icon = (CircleImageView)view.findViewById(R.id.last_prise_icon);
			// The current user's icon is always loaded but stays hidden unless the post is praised
			// by them.
			ImageLoader.getInstance().displayImage(UserAccount.getInstance().getUser().icon, my_prise_icon, options);
			my_prise_icon.setVisibility(View.GONE);
			last_prise_icon.setVisibility(View.GONE);
			img_hot_dynas.setVisibility(View.GONE);
			lyt_praise_icons.removeAllViews();
			my_prise_icon.setOnClickListener(new OtherCenterListener(context, UserAccount.getInstance().getUser().id));
			if(newsBean.isHot()){
				img_hot_dynas.setVisibility(View.VISIBLE);
			}
			// j counts the icons actually added. The current user is skipped because they are
			// shown through my_prise_icon. The first two other users go into lyt_praise_icons, and
			// a third ends the loop in last_prise_icon, which is visible only when the current
			// user has not praised. Example: [me, A, B, C], not praised, adds A and B and then
			// shows C as the last icon.
			int j=0;
			List<User> praiseUsers = newsBean.getPraiseUsers();
			for(int i=0;praiseUsers!=null&&i<praiseUsers.size();i++){
				// An icon is created for every user, including skipped ones, but is only added to
				// the layout when the loop reaches addView.
				CircleImageView img_icon = new CircleImageView(context);
				imageLoader.displayImage(praiseUsers.get(i).icon, img_icon, options);
				
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DimenUtils.dip2px(context, 30) , DimenUtils.dip2px(context, 30));
				params.rightMargin = DimenUtils.dip2px(context, 5);
				img_icon.setLayoutParams(params);
				// Each icon carries the user's id as its tag.
				img_icon.setTag(praiseUsers.get(i).id);
				if(newsBean.isIpraised()){
					//如果我赞过，看谁赞过，有没有我
					if(praiseUsers.get(i).id == UserAccount.getInstance().getUser().id){
						continue;
					}else{
						if(j==2){
							ImageLoader.getInstance().displayImage(praiseUsers.get(i).icon, last_prise_icon, options);
							last_prise_icon.setVisibility(View.GONE);
							last_prise_icon.setOnClickListener(new OtherCenterListener(context, praiseUsers.get(i).id));
							break;
						}
					}
				}else{
					if(praiseUsers.get(i).id == UserAccount.getInstance().getUser().id){
						continue;
					}else{
						if(j==2){
							ImageLoader.getInstance().displayImage(praiseUsers.get(i).icon, last_prise_icon, options);
							last_prise_icon.setVisibility(View.VISIBLE);
							last_prise_icon.setOnClickListener(new OtherCenterListener(context, praiseUsers.get(i).id));
							break;
						}else{
							last_prise_icon.setVisibility(View.GONE);
						}
					}
				}
				lyt_praise_icons.addView(img_icon);
				img_icon.setOnClickListener(new OtherCenterListener(context, praiseUsers.get(i).id));
				j++;
				
			}
			
			// The listener reads the post from the list at click time, so it sees counts changed
			// by the praise toggle: zero shows a toast, and anything else opens PraiseListActivity
			// with the post id.
			txt_praise_count.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!isNetworkConnected(context)){
						Toast.makeText(context, R.string.toast_network_fail, Toast.LENGTH_SHORT).show();
					}else{
						if(list.get(position%list.size()).getPraise() == 0){
							Toast.makeText(context, "还没有人点赞噢", Toast.LENGTH_SHORT).show();
						}else{
							Intent intent = new Intent(context , PraiseListActivity.class);
							intent.putExtra("id", list.get(position%list.size()).getId());
							context.startActivity(intent);
						}
					}
				}
			});
			// More than 3 praises uses the "等N" phrasing, 1 to 3 shows the plain count, and 0
			// shows the no-praise message; the toggle below repeats the same three-way split.
			if(newsBean.getPraise()>3){
				txt_praise_count.setText("等"+newsBean.getPraise()+"人觉得很赞");
			}else if(newsBean.getPraise() > 0){
				txt_praise_count.setText(newsBean.getPraise()+"人觉得很赞");
			}else{
				txt_praise_count.setText("还没有人点赞噢");
			}
			txt_praise_num.setText(String.valueOf(newsBean.getPraise()));
			if(newsBean.isIpraised()){
				my_prise_icon.setVisibility(View.VISIBLE);
				txt_praise_num.setTextColor(context.getResources().getColor(R.color.pink));
				img_praise.setImageResource(R.drawable.praise_p);
				lyt_my_praise.setBackgroundResource(R.drawable.bg_praise_p);
			}else{
				my_prise_icon.setVisibility(View.GONE);
				txt_praise_num.setTextColor(context.getResources().getColor(R.color.dark_bg));
				img_praise.setImageResource(R.drawable.praise_d);
				lyt_my_praise.setBackgroundResource(R.drawable.bg_praise_d);
			}
			
			lyt_my_praise.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					if(!isNetworkConnected(context)){
						Toast.makeText(context,R.string.toast_network_fail, Toast.LENGTH_SHORT).show();
					}else{
						// The toggle updates the bean and the page at once, without waiting for
						// the request's outcome. Unpraising a post with 4 praises leaves 3, shows
						// the plain "3人" text, and reveals last_prise_icon because the count is at
						// least 3.
						ExamDiaryFrirendsNewsBean dyna = list.get(position%list.size());
						if(dyna.isIpraised()){
							//已经点赞，取消赞
							cancelPraise(dyna.getId());
							dyna.setPraise(dyna.getPraise()-1);
							if(dyna.getPraise()>3){
								txt_praise_count.setText("等"+dyna.getPraise()+"人觉得很赞");
							}else if(dyna.getPraise() > 0){
								txt_praise_count.setText(dyna.getPraise()+"人觉得很赞");
							}else{
								txt_praise_count.setText("还没有人点赞噢");
							}
							if(dyna.getPraise()>=3){
								last_prise_icon.setVisibility(View.VISIBLE);
							}
							my_prise_icon.setVisibility(View.GONE);
							dyna.setIpraised(false);
							
							img_praise.setImageResource(R.drawable.praise_d);
							lyt_my_praise.setBackgroundResource(R.drawable.bg_praise_d);
							txt_praise_num.setTextColor(context.getResources().getColor(R.color.dark_bg));
							// The displayed number is adjusted by parsing its own text, which was
							// set from getPraise, rather than by re-reading the bean.
							txt_praise_num.setText(String.valueOf(Integer.parseInt(txt_praise_num.getText().toString())-1));
							startAnimation(context, img_praise);
						}else{
							praise(dyna.getId());
							dyna.setPraise(dyna.getPraise()+1);
							// After adding one the count cannot be 0, so only the two nonzero text
							// cases are handled here.
							if(dyna.getPraise()>3){
								txt_praise_count.setText("等"+dyna.getPraise()+"人觉得很赞");
							}else if(dyna.getPraise() > 0){
								txt_praise_count.setText(dyna.getPraise()+"人觉得很赞");
							}
							last_prise_icon.setVisibility(View.GONE);
							my_prise_icon.setVisibility(View.VISIBLE);
							dyna.setIpraised(true);
							img_praise.setImageResource(R.drawable.praise_p);
							lyt_my_praise.setBackgroundResource(R.drawable.bg_praise_p);
							txt_praise_num.setTextColor(context.getResources().getColor(R.color.pink));
							txt_praise_num.setText(String.valueOf(Integer.parseInt(txt_praise_num.getText().toString())+1));
							startAnimation(context, img_praise);
							
						}
					}
					
				}
			});
			
			// The view is registered with the pager under its raw position, so destroyItem can
			// find it by that same position.
			container.addView(view);
			((JazzyViewPager) container).setObjectForPosition(view, position);
			return view;
		}
		return null;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Looks the page up by position through the registration made in instantiateItem, rather
		// than using the passed object.
		container.removeView(((JazzyViewPager) container).findViewFromObject(position));
	}
	
	protected void startAnimation(Context context,View v){
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.small_2_big);
		v.startAnimation(anim);
	}
	
	private void praise(int id){
		HttpUtils http = new HttpUtils();
		// The shared static response cache is cleared before each request, so a repeated GET with
		// the same token and id is sent again rather than answered from cache.
		HttpUtils.sHttpCache.clear();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", UserAccount.getInstance().getToken());
		params.addQueryStringParameter("id", String.valueOf(id));
		System.out.println("--id-->"+id);
		// The token and post id go as query parameters; a failure is ignored, and a success only
		// prints the response.
		http.send(HttpRequest.HttpMethod.GET, AppConfig.URL_BASE + "prep/dyna/praise", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				System.out.println(arg0.result);
			}
		});
	}
	
	/**
	 * Mirrors praise, but calls the unpraise endpoint.
	 */
	private void cancelPraise(int id){
		HttpUtils http = new HttpUtils();
		HttpUtils.sHttpCache.clear();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", UserAccount.getInstance().getToken());
		params.addQueryStringParameter("id", String.valueOf(id));
		http.send(HttpRequest.HttpMethod.GET, AppConfig.URL_BASE + "prep/dyna/unpraise", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				System.out.println(arg0.result);
			}
		});
	}
	
	@Override
	public void notifyDataSetChanged() 
	{   
		// mChildCount is set to the page count so that getItemPosition reports POSITION_NONE that
		// many times, which makes the pager rebuild existing pages instead of keeping stale views.
		// With two or more posts the counter starts at Integer.MAX_VALUE.
		mChildCount = getCount();
		super.notifyDataSetChanged();
	}
	
	@Override
	public int getItemPosition(Object object) {
		int i = 0;
		if (mChildCount > 0) {
			mChildCount --;
			i = POSITION_NONE;
		}else {
			i = super.getItemPosition(object);
		}
		return i;
	}
	private int mChildCount = 0;
	
	/**
	 * Opens OtherUserInfoActivity for the post's author; the stored position has already been
	 * reduced modulo the list size.
	 */
	private class UserInfoListener implements View.OnClickListener{
		int mPosition;

		public  UserInfoListener(int inPosition){
			mPosition = inPosition;
		}
		@Override
		public void onClick(View v) {
			if(!isNetworkConnected(context)){
				Toast.makeText(context, R.string.toast_network_fail, Toast.LENGTH_SHORT).show();
			}else if(!isNetworkConnected(context))
			{
				Toast.makeText(context, context.getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
			}else
			{
				Intent intent = new Intent(context, OtherUserInfoActivity.class);
				intent.putExtra("id", list.get(mPosition).getUser().id);
				context.startActivity(intent);
			}
		}
	}
	
	/**
	 * Opens ImageViewActivity, passing the post's picture URL as the "pic_urls" extra; the stored
	 * position has already been reduced modulo the list size.
	 */
	private class PicInfoListener implements View.OnClickListener{
		int mPosition;

		public  PicInfoListener(int inPosition){
			mPosition = inPosition;
		}
		@Override
		public void onClick(View v) {
			if(!isNetworkConnected(context)){
				Toast.makeText(context, R.string.toast_network_fail, Toast.LENGTH_SHORT).show();
			}else
			{
				Intent intent = new Intent();  
				intent.setClass(context, ImageViewActivity.class);
				intent.putExtra("pic_urls", list.get(mPosition).getPic());
				context.startActivity(intent);
			}
		}
	}
}
