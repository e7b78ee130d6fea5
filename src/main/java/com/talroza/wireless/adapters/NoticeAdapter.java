/*
 * Shows each notice's title, with an unread marker shown only until the notice is read.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.view.View;

import com.talroza.wireless.beans.AppNoticeInfo;

import java.util.List;

public class NoticeAdapter extends CommonAdapter<AppNoticeInfo> {

	public NoticeAdapter(Context context, List<AppNoticeInfo> mDatas) {
		super(context, 2130903157, mDatas);
	}

	@Override
	public void convert(ViewHolder helper, AppNoticeInfo item, int position) {
		helper.setText(2131165329, item.getTitle());
		if(item.isReaded()){
			helper.setViewVisiable(2131165744, View.GONE);
		} else {
			helper.setViewVisiable(2131165744, View.VISIBLE);
		}
	}

}
