/*
 * Binds replies to rows. Each row shows the author's avatar (which opens that user's profile on
 * tap), a badge, the alias, a friendly time and the text with emoji converted. It may add a
 * picture grid, and the divider is hidden under the last row. A reply that quotes another gets a
 * "回复 alias：" prefix with the alias coloured blue.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.talroza.huanxin.SmileUtils;
import com.talroza.wireless.R;
import com.talroza.wireless.beans.VideoReplyInfo;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.ImageLoaderUtil;
import com.talroza.wireless.utils.OnUserHeadClickListener;
import com.talroza.wireless.utils.ViewUtil;

import java.util.List;

public class BlackboardReplyAdapter extends CommonAdapter<VideoReplyInfo> implements View.OnClickListener{
	public BlackboardReplyAdapter(Context context, List<VideoReplyInfo> mList) {
		super(context, R.layout.item_blackboard_reply, mList);

	}

	@Override
	public void convert(ViewHolder viewHolder, VideoReplyInfo item, int position) {
		viewHolder.setImageUrl(2131165277, item.getUser().getIcon(),ImageLoaderUtil.IMG_HEAD).setOnClickListener(
				new OnUserHeadClickListener(mContext, item.getUser()));
		// The teacher badge takes priority over the VIP badge. A system-recommended user or one
		// with role 3 gets ic_teacher; otherwise a VIP gets ic_vip, and anyone else shows no
		// badge.
		if (item.getUser().getSystemRmd() == 1 || item.getUser().getRole() == 3) {
			viewHolder.setViewVisiable(R.id.iv_is_vip, View.VISIBLE);
			viewHolder.setImageResource(R.id.iv_is_vip, R.drawable.ic_teacher);
		} else if (item.getUser().isVip()) {
			viewHolder.setViewVisiable(R.id.iv_is_vip, View.VISIBLE);
			viewHolder.setImageResource(R.id.iv_is_vip, R.drawable.ic_vip);
		} else {
			viewHolder.setViewVisiable(R.id.iv_is_vip, View.GONE);
		}
		viewHolder.setText(2131165278, item.getUser().getAlias());
		viewHolder.setText(R.id.tv_time, StringUtils.friendly_time(item.getSubTime()));
		TextView content = (TextView) viewHolder.getView(R.id.tv_content);
		if (item.getRefer() == null) {
			content.setText(SmileUtils.getSmiledText(mContext, ""+ item.getContent().trim()),
					TextView.BufferType.SPANNABLE);
		} else {
			Spannable spannable = SmileUtils.getSmiledText(mContext,"回复 " + item.getRefer().getUser().getAlias()+ "：" + item.getContent().trim());
			// The span runs from index 2, the space after 回复, to 3 plus the alias length. For
			// alias "Tom" that is [2, 6), which covers " Tom" and stops before the full-width
			// colon.
			spannable.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue)),2,3+item.getRefer().getUser().getAlias().length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			content.setText(spannable, TextView.BufferType.SPANNABLE);
		}
		// The grid shows only when the reply has at least one picture; a null or empty list hides
		// it.
		if(item.getPics()!=null && item.getPics().size()>0){
			viewHolder.setViewVisiable(R.id.gv_answer_result, View.VISIBLE);
			ViewUtil.setPostReplyData(mContext, viewHolder, null, item.getPics()) ;
		}else{
			viewHolder.setViewVisiable(R.id.gv_answer_result, View.GONE);
		}

		// 设置最后一个回复分割线不显示
		if (position != getCount() - 1) {
			viewHolder.setViewVisiable(2131165748, View.VISIBLE);
		} else {
			viewHolder.setViewVisiable(2131165748, View.GONE);
		}

	}

}
