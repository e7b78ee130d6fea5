/*
 * Binds DynasReplyInfo comments into rows that show the commenter's avatar, alias and text.
 * Tapping the avatar goes through OtherCenterListener with that user's id. setData replaces the
 * list and redraws.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.DynasReplyInfo;
import com.talroza.wireless.beans.OtherCenterListener;
import com.talroza.wireless.views.CircleImageView;

import java.util.List;

/**动态评论适配器**/
public class DynasCommentAdapter extends MyBaseAdapter {
	
	private Context context;
	private List<DynasReplyInfo> replies;

	public DynasCommentAdapter(Context context, List<DynasReplyInfo> replies) {
		this.context = context;
		this.replies = replies;
	}

	@Override
	public int getCount() {
		// A null list shows no rows until setData is called.
		return replies == null ? 0 : replies.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = View.inflate(context, R.layout.item_dynas_comment, null);
		// 拿到layout文件中的布局对象
		CircleImageView iconImg = ViewHolder.get(convertView, R.id.iv_icon);
		iconImg.setTag(position);
		// Each reply needs a non-null user, since getUser() is read here and again for the icon
		// and alias. A fresh listener is made on every bind, so a recycled row never keeps the
		// previous commenter's id.
		iconImg.setOnClickListener(new OtherCenterListener(context, replies.get(position).getUser().id));
		TextView nameTxt = ViewHolder.get(convertView, R.id.txt_name);
		TextView contentTxt = ViewHolder.get(convertView, R.id.txt_content);
		LinearLayout replysSection = ViewHolder.get(convertView, R.id.replysSection);
		
		DynasReplyInfo dynasReplyInfo = replies.get(position);
		// The section is emptied on each bind so a recycled row shows nothing left from earlier
		// use; nothing is added to it here.
		replysSection.removeAllViews();
		
		imageLoader.displayImage(dynasReplyInfo.getUser().icon, iconImg, options);
		contentTxt.setText(dynasReplyInfo.getContent());
		nameTxt.setText(dynasReplyInfo.getUser().alias);
		return convertView;
	}

	public void setData(List<DynasReplyInfo> replies) {
		this.replies = replies;
		this.notifyDataSetChanged();
	}
}
