/*
 * Lists users, each row with icon, inner-system marker, alias with gender drawable and an action
 * button. getView inflates a fresh row on every call and tags the icon and button with the row
 * position. The adapter itself is the click listener, and onClick looks the user up by that tag.
 * The icon opens MyCenterActivity, and the button starts a chat for friends or sends an add-friend
 * request otherwise.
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

import com.talroza.huanxin.ChatActivity;
import com.talroza.wireless.R;
import com.talroza.wireless.activities.MyCenterActivity;
import com.talroza.wireless.application.TKOnlineApplication;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.MyRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.UserAccount;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ConcernMeAdapter extends MyBaseAdapter implements OnClickListener {

	Context context;

	/**
	 * The caller's list itself, as given to setData; null gives zero rows.
	 */
	private List<User> users;

	/**
	 * aliasView and user hold only the row most recently bound in getView; onClick does not use
	 * them.
	 */
	private TextView aliasView;

	private User user;


	public ConcernMeAdapter(Context c) {
		context = c;
	}

	public ConcernMeAdapter(Context c, List<User> users) {
		context = c;
		setData(users);
	}

	@Override
	public int getCount() {
		return users == null ? 0 : users.size();
	}

	@Override
	public Object getItem(int position) {
		return users == null ? null : users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A fresh view per call means no state carries over between rows, which is why a null
		// gender needs no clearing of the alias drawable.
		convertView = View.inflate(context, R.layout.concern_listitem, null);
		user = users.get(position);

		ImageView imageIcon = (ImageView) convertView
				.findViewById(R.id.concern_listitem_icon);

		View imageSysInner = ViewHolder.get(convertView,
				R.id.concern_listitem_sysinner);

		aliasView = (TextView) convertView.findViewById(R.id.concern_listitem_alias);


		Button add = (Button) convertView
				.findViewById(R.id.concern_listitem_add_kao_you_btn);

		add.setTag(position);
		imageIcon.setTag(position);

		// Icons hosted on talroza.com are loaded as the ".thumbnail" variant. Other URIs are used
		// as given.
		if (!StringUtils.isEmpty(user.icon)
				&& user.icon.contains("talroza.com")) {
			imageLoader.displayImage(
					user.icon + ".thumbnail", imageIcon,
					options);
		} else {
			imageLoader.displayImage(user.icon, imageIcon,
					options);
		}

		if (user.sysInner)
			imageSysInner.setVisibility(View.VISIBLE);
		else
			imageSysInner.setVisibility(View.GONE);
		
		// Gender "m" or "男" selects the boy drawable and any other non-null value the girl
		// drawable; bounds are set to the minimum size because setCompoundDrawables draws with
		// them.
		if(user.gender != null){
			 Drawable drawable = null;
			 if(user.gender.equals("m")||user.gender.equals("男")){
				 drawable = context.getResources().getDrawable(R.drawable.boy_click);
			 }else{
				 drawable = context.getResources().getDrawable(R.drawable.girl_click);
			 }
	  
			 drawable.setBounds(0, 0, drawable.getMinimumWidth(),  drawable.getMinimumHeight());
			 aliasView.setCompoundDrawables(null, null, drawable, null);
		 }

		aliasView.setText(user.alias);
		if (user.myFriend) {
			add.setText("丢纸条");
			add.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.kaoyou_paper));
			add.setTextColor(Color.WHITE);
			// setOnClickListener below makes the button clickable again, so friend rows still
			// reach onClick, which opens the chat for them.
			add.setClickable(false);
		} else {
			add.setText("添加");
			add.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.icon_tipset_zhuangt_no));
			add.setTextColor(context.getResources().getColorStateList(
					R.drawable.red_white_bg));
			add.setClickable(true);
		}
		imageIcon.setOnClickListener(ConcernMeAdapter.this);
		add.setOnClickListener(ConcernMeAdapter.this);

		return convertView;
	}

	/**
	 * Sends a GET to URL_ADDFRIENDS with the user's id as the id query parameter, after clearing
	 * the shared HTTP cache of HttpUtils. The outcome is only shown as a toast, and the list is
	 * not updated.
	 */
	private void addFriend(final User user) {
		UserAccount.getInstance().getUser();
		MyRequestParams params = new MyRequestParams();
		params.addQueryStringParameter("id", String.valueOf(user.id));
		HttpUtils http = new HttpUtils();
		http.sHttpCache.clear();
		http.send(HttpRequest.HttpMethod.GET,
				TKOnlineApplication.URL_ADDFRIENDS, params,
				new RequestCallBack<String>() {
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

	@Override
	public void onClick(View v) {
		// The tag is the row position set in getView, so the user is read from the list rather
		// than from the user field.
		int position=(Integer) v.getTag();
		User user=users.get(position);
		switch (v.getId()) {
		case R.id.concern_listitem_icon:
			Intent i = new Intent(context, MyCenterActivity.class);
			i.putExtra("id", user.id);
			context.startActivity(i);
			break;
		case R.id.concern_listitem_add_kao_you_btn:
			if (user.myFriend) {
				MobclickAgent.onEvent(context, "btn_chat");
				Intent intent1 = new Intent(context, ChatActivity.class);
				// The whole User is put in the intent under the huanxin key for ChatActivity.
				intent1.putExtra("huanxin", user);
				context.startActivity(intent1);
			} else {
				MobclickAgent.onEvent(context, "add_kaoyou");
				addFriend(user);
			}
			break;
		default:
			break;
		}
	}

	public void setData(List<User> u) {
		users = u;
		notifyDataSetChanged();
	}
}
