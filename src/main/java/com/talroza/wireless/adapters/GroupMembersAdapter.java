/*
 * Shows group members from a list of huanxin ids by looking each one up in the local `UserInfo.db`
 * table of `User` rows. A member found there gets an avatar, a shortened nickname and a reminder
 * mark when flagged. If the lookup throws — including when no row is found and the user is then
 * dereferenced — the cell is cleared and `GetUserInfo` is asked to fetch that id, with this
 * adapter passed along.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.utils.GetUserInfo;
import com.talroza.wireless.utils.ImageLoaderUtil;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.List;

/*
 * 群成员适配器
 * 
 */
public class GroupMembersAdapter extends MyBaseAdapter{

	private Context context;
	private List<String> huanxinIds;
	private DbUtils dbUtils;
	
	public GroupMembersAdapter(Context context,List<String> huanxinIds){
		this.context = context;
		this.huanxinIds = huanxinIds;
		// The database handle is opened once per adapter and used by every bind.
		dbUtils = DbUtils.create(context, "UserInfo.db");
	}
	
	@Override
	public int getCount() {
		return huanxinIds!=null ? huanxinIds.size() : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = View.inflate(context, R.layout.griditem_common, null);
		}
		ImageView groupmember_icon = ViewHolder.get(convertView, R.id.groupmember_icon);
		TextView groupmember_nickName = ViewHolder.get(convertView, R.id.groupmember_nickName);
		View system_remind_mark = ViewHolder.get(convertView, R.id.system_remind_mark);
		
		system_remind_mark.setVisibility(View.GONE);
		
		String huanxinId = huanxinIds.get(position);
		try {
			// If no row matches, `user` is null and the next line throws, which sends the cell
			// into the catch branch.
			User user = dbUtils.findFirst(Selector.from(User.class).where("huanxinId", "=", huanxinId));
			
			ImageLoaderUtil.loadImg(user.getIcon(), groupmember_icon, ImageLoaderUtil.IMG_HEAD);
			// The length check counts bytes, not characters. In UTF-8, a four-character Chinese
			// name is 12 bytes, so it shows as its first 3 characters plus "..."; a 9-letter ASCII
			// name is 9 bytes and stays whole.
			if(user.getAlias().getBytes().length>9){
				groupmember_nickName.setText(user.getAlias().substring(0,3)+"...");
			}else{
				groupmember_nickName.setText(user.getAlias());
			}
			
			// The mark is hidden at the start of every bind and shown only when `systemRmd` is 1
			// or `role` is 3.
			if (user.getSystemRmd()==1||user.getRole()==3) {
				system_remind_mark.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			groupmember_nickName.setText("");
			// Cancels any pending avatar load for this image view and clears it, so the cell stays
			// blank until the user data arrives.
			imageLoader.cancelDisplayTask(groupmember_icon);
			groupmember_icon.setImageDrawable(null);
			GetUserInfo.huanxinId(context, huanxinId, this);
		}
		return convertView;
	}

}
