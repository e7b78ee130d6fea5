/*
 * Shows the users the current user follows, one row per user with avatar, name, gender icon and a
 * badge for system accounts, and lets the user stop following someone. setData supplies the list,
 * and getView binds each row while storing the row position in the avatar and chat views' tags.
 * onClick reads that tag back to open the user's center screen or a chat. deleteFriend sends the
 * unfollow request and hands the result to FriendDeleteCallback.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talroza.huanxin.ChatActivity;
import com.talroza.wireless.activities.MyCenterActivity;
import com.talroza.wireless.application.TKOnlineApplication;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.MyRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.UserAccount;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 我关注的人
 * 
 *
 */
public class IConcernAdapter extends MyBaseAdapter implements View.OnClickListener{
	
	Context context;
	/**
	 * Null until setData is called; getCount then reports 0, so getView and onClick are never
	 * reached with a null list.
	 */
	List<User> users;
	public IConcernAdapter(Context context){
		this.context = context;
	}
	/**
	 * 我不再关注某人
	 * @param position
	 */
	public void deleteFriend(int position){
		// The position must be a valid index into the current list. System accounts stop here with
		// a toast, and no request is sent.
		final User user = users.get(position);
		if(user.sysInner){
			Toast.makeText(context, "我是系统账号，不能删除哦", Toast.LENGTH_SHORT).show();
			return;
		}
		// The query parameter is the user's id as a string, for example id 42 becomes "42".
		String id = "" + user.id;
		UserAccount.getInstance().getUser();
		// 请求参数  
		MyRequestParams params = new MyRequestParams();
		params.addQueryStringParameter("id", id);
		final HttpUtils http = new HttpUtils();
	    // Clears xUtils' shared static response cache, so this GET is not answered from a cached
	    // earlier response.
	    HttpUtils.sHttpCache.clear();
	    // The callback gets this adapter and the user being removed; the response is handled
	    // there, not here.
	    http.send(HttpRequest.HttpMethod.GET, TKOnlineApplication.URL_DELETEFRIENDS, params, new FriendDeleteCallback(this, user));
	}


	@Override
	public int getCount() {
		return users==null ?0:users.size();
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {  
			convertView = LayoutInflater.from(context).inflate(2130903179, null);  
		} 
		ImageView iconcern_user = (ImageView) ViewHolder.get(convertView, 2131165323);
		View sysInner = ViewHolder.get(convertView, 2131165522);
		TextView iconcern_name = (TextView) ViewHolder.get(convertView, 2131165537);
		View iconcern_chat_ll = ViewHolder.get(convertView, 2131165369);

		// Rows are recycled, so the tags are reset on every bind. Otherwise a click would resolve
		// to the row this view showed earlier.
		iconcern_chat_ll.setTag(position);
		iconcern_user.setTag(position);
		
		User user = users.get(position);
		// Icons on the site's own host get the ".thumbnail" suffix. Other URLs, and empty ones,
		// are passed unchanged.
		if(!StringUtils.isEmpty(user.icon)&&user.icon.contains("talroza.com"))
			imageLoader.displayImage(user.icon + ".thumbnail", iconcern_user, options);
		else
			imageLoader.displayImage(user.icon, iconcern_user, options);
		
		
		if(user.sysInner){
			sysInner.setVisibility(View.VISIBLE);
		}else{
			sysInner.setVisibility(View.GONE);
		}
		// "m" or "男" picks one drawable, and any other non-null value picks the other. Null clears
		// the icon, so a recycled row does not keep the previous user's icon.
		if(user.gender!=null){
			Drawable drawable;
			if(user.gender.equals("m")||user.gender.equals("男"))
				drawable = context.getResources().getDrawable(2130837538);
			else
				drawable = context.getResources().getDrawable(2130837537);
			// setCompoundDrawables draws using the drawable's bounds, so they must be set first or
			// nothing shows.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			iconcern_name.setCompoundDrawables(null, null, drawable, null);
		}else{
			iconcern_name.setCompoundDrawables(null, null, null, null);
		}
		iconcern_name.setText(user.alias);
		
		iconcern_chat_ll.setOnClickListener(this);
		iconcern_user.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// The tag is the row position set in getView, used to index the current list.
		int position = (Integer) v.getTag();
		User user = users.get(position);
		switch (v.getId()) {
		// Same id as the avatar view bound in getView.
		case 2131165323:
			Intent center = new Intent(context, MyCenterActivity.class);
			center.putExtra("id", user.id);
			context.startActivity(center);
			break;
			
		case 2131165369:
			MobclickAgent.onEvent(context, "btn_chat");
			Intent chat = new Intent(context, ChatActivity.class);
			// The whole User goes in as the extra, which compiles only if User is Serializable or
			// Parcelable.
			chat.putExtra("huanxin", user);
			context.startActivity(chat);
			break;
		}
	}
	/**
	 * 设置数据
	 * @param users 要设置的数据
	 */
	public void setData(List<User> users) {
		// Replaces the list reference rather than copying it, then redraws the rows.
		this.users = users;
		notifyDataSetChanged();
	}

}
