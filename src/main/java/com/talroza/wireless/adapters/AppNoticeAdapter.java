/*
 * Binds notice entries to rows that show an icon and a title.
 */
package com.talroza.wireless.adapters;

import android.content.Context;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.Advs;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;

import java.util.List;

public class AppNoticeAdapter extends CommonAdapter<Advs>{

	public AppNoticeAdapter(Context context, List<Advs> mList) {
		super(context, R.layout.item_app_notice, mList);

	}

	@Override
	public void convert(ViewHolder viewHolder, Advs item, int position) {
		// A non-empty icon URL is loaded from the network. Otherwise a bundled logo is picked by
		// the current theme, night or day, so rows without an icon still match the skin.
		if(!StringUtils.isEmpty(item.getIcon())){
			viewHolder.setImageUrl(2131165742 , item.getIcon());
		}else{
			if(ThemeManager.getInstance().isNightTheme()){
				viewHolder.setImageResource(2131165742 , R.drawable.notice_logo_night) ;
			}else{
				viewHolder.setImageResource(2131165742 , R.drawable.notice_logo_day) ;
			}
			
		}
		viewHolder.setText(R.id.notice_tv, item.getTitle());
	}

}
