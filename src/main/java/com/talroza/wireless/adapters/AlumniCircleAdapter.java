/*
 * Binds school entries to list rows: a logo, a member count with the suffix 个, and the name, with
 * an optional keyword drawn in blue inside the name. The constructors differ only in whether the
 * keyword and the count-hiding flag are set. setKeyWord lets the caller change the keyword before
 * the list is redrawn.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.SchoolInfo;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.ImageLoaderUtil;

import java.util.List;

public class AlumniCircleAdapter extends CommonAdapter<SchoolInfo>{
	private String keyWord;
	private boolean hideCount= false;
	public AlumniCircleAdapter(Context context, List<SchoolInfo> mList) {
		super(context, R.layout.item_alumni_circle, mList);
		
	}
	public AlumniCircleAdapter(Context context, List<SchoolInfo> mList,String key) {
		super(context, R.layout.item_alumni_circle, mList);
		keyWord= key;
	}
	public AlumniCircleAdapter(Context context, List<SchoolInfo> mList,String key,boolean hideCount) {
		super(context, R.layout.item_alumni_circle, mList);
		keyWord= key;
		this.hideCount = hideCount;
	}
	
	
	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}
	@Override
	public void convert(ViewHolder viewHolder, SchoolInfo item, int position) {
		ImageView iv = (ImageView) viewHolder.getView(2131165734);
		View line = viewHolder.getView(2131165240);
		if (hideCount) {
			viewHolder.setViewVisiable(R.id.tv_alumni_count, View.GONE);
		} else {
			viewHolder.setText(R.id.tv_alumni_count, item.getCount() + "个");
		}
		
		// A non-empty URL loads the logo through ImageLoaderUtil; otherwise the bundled default
		// school logo is shown.
		if(!StringUtils.isEmpty(item.getUrl())){
			ImageLoaderUtil.loadBigImgCircleBei(item.getUrl(), iv,null) ;
		} else {
			iv.setImageResource(R.drawable.default_school_logo);
		}
		// The separator under the last row is hidden. A non-null keyword later hides it on every
		// row.
		if (position == mList.size() - 1) {
			line.setVisibility(View.GONE);
		} else {
			line.setVisibility(View.VISIBLE);
		}
		TextView name = (TextView) viewHolder.getView(2131165735);
		String content = item.getName();
		if (keyWord != null) {
			line.setVisibility(View.GONE);
			// 对应的编号就是在整个string中对应的编号
			try {
				// Only the first match is coloured. For name "ABCD" and keyword "CD", fromindex is
				// 2 and toindex is 4, so the last two characters turn blue. If the keyword is
				// absent, indexOf gives -1, setSpan throws, and the catch shows the plain name.
				int fromindex = item.getName().indexOf(keyWord);
				int toindex = fromindex + keyWord.length();
				SpannableStringBuilder style = new SpannableStringBuilder(
						content);
				style.setSpan(
						new ForegroundColorSpan(mContext.getResources()
								.getColor(R.color.blue)), fromindex, toindex,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				name.setText(style);
			} catch (Exception e) {
				e.printStackTrace();
				name.setText(content);
			}
		} else {
			name.setText(content);
		}
		
	}
	
	

}
