/*
 * Shows a list of users that can be added as friends. setData copies the given users into the
 * adapter's own list and refreshes. getView binds each recycled row through ViewHolder.get: icon,
 * inner-system marker, alias with a gender drawable, and an action button whose look and
 * clickability follow myFriend. Tapping the button logs an analytics event and sends an add-friend
 * request through addFriend, and tapping the icon opens MyCenterActivity for that user.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talroza.wireless.R;
import com.talroza.wireless.activities.MyCenterActivity;
import com.talroza.wireless.application.TKOnlineApplication;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.MyRequestParams;
import com.talroza.wireless.utils.UserAccount;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AddKaoYouAdapter extends MyBaseAdapter{
	Context context = null;
	/**
	 * Owned copy of the data; setData clears and refills it, so later changes to the caller's list
	 * do not show here.
	 */
	private List<User> users = new ArrayList<User>();
	public AddKaoYouAdapter(Context c){
		context = c;
	}
	
	public void setData(List<User> us){
		users.clear();
		if (us != null) {
			users.addAll(us);
		}
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return users != null ? users.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so each view property below is set on both branches of its condition
		// to overwrite the previous row's state; a null user skips all binding and leaves the
		// recycled row as it was.
		if(convertView == null)
			convertView = View.inflate(context, R.layout.add_kao_you_listitem, null);
		ImageView imageIcon = ViewHolder.get(convertView, R.id.add_kao_you_listitem_icon);
		View imageSysInner = ViewHolder.get(convertView, R.id.add_kao_you_listitem_sysinner);
		TextView textAlias = ViewHolder.get(convertView, R.id.add_kao_you_listitem_alias);
		Button add = ViewHolder.get(convertView, R.id.add_kao_you_listitem_add_kao_you_btn);
		final  User u = users.get(position);
		if(u != null){
			imageLoader.displayImage(u.icon, imageIcon,options);
			if(u.sysInner)
				imageSysInner.setVisibility(View.VISIBLE);
			else
				imageSysInner.setVisibility(View.GONE);
			textAlias.setText(u.alias);
			
			// With a null gender the alias drawable is cleared.
			if(u.gender != null){
				 Drawable drawable = null;
				 // Gender "m" or "男" selects the boy drawable; any other non-null value selects
				 // the girl drawable.
				 if(u.gender.equals("m") || u.gender.equals("男")){
					 drawable = context.getResources().getDrawable(R.drawable.boy_click);
				 }else{
					 drawable = context.getResources().getDrawable(R.drawable.girl_click);
				 }
		  
				 // setCompoundDrawables draws with the drawable's own bounds, so they are set to
				 // its minimum size first.
				 drawable.setBounds(0, 0, drawable.getMinimumWidth(),  drawable.getMinimumHeight());
				 textAlias.setCompoundDrawables(null, null, drawable, null);
			 }else{
				 textAlias.setCompoundDrawables(null, null, null, null);
			 }
			
			if(u.myFriend){
				add.setText("丢纸条");
				add.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.kaoyou_paper));
				add.setTextColor(Color.WHITE);
				add.setClickable(false);
			}else{
				add.setText("添加");
				add.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_tipset_zhuangt_no));
				add.setTextColor(context.getResources().getColorStateList(R.drawable.red_white_bg));
				add.setClickable(true);
			}
			add.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(context, "add_kaoyou");
					addFriend(u);
				}
			});
			// setOnClickListener makes the button clickable again, so clickability is reapplied
			// afterwards and friend rows end up not clickable.
			add.setClickable(!u.myFriend);
			imageIcon.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(context,MyCenterActivity.class);
					i.putExtra("id", u.id);
					context.startActivity(i);
				}
			});
		}
		return convertView;
	}

	/**
	 * Sends a GET to URL_ADDFRIENDS with the user's id as the id query parameter, after clearing
	 * the shared HTTP cache of HttpUtils. Either outcome only shows a toast; the user's myFriend
	 * flag and the list are left unchanged.
	 */
	final void addFriend(final User user){
		UserAccount.getInstance().getUser();
		MyRequestParams params = new MyRequestParams();
		params.addQueryStringParameter("id", String.valueOf(user.id));
		
		HttpUtils http = new HttpUtils();
		http.sHttpCache.clear();
		http.send(HttpRequest.HttpMethod.GET, TKOnlineApplication.URL_ADDFRIENDS, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				Toast.makeText(context, "请求已发送", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(context, "发送失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
