/*
 * Lists school names and, when a keyword is set, shows each name as HTML with the keyword colored
 * red. A row view is inflated only when no convertView is passed in, and it is registered with the
 * theme manager at that moment.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.theme.ThemeManager;

import java.util.List;

public class ChooseSchoolAdapter extends MyBaseAdapter {
	private List<String> schools;
	private String keyword;
	private Context context;
	
	public ChooseSchoolAdapter(Context context, List<String> schools, String keyword) {
		super();
		this.context = context;
		this.schools = schools;
		this.keyword = keyword;
	}

	@Override
	public int getCount() {
		return schools!=null?schools.size():0;
	}

	@Override
	public View getView(int pos, View arg1, ViewGroup arg2) {
		if (arg1 == null) {
			arg1 = View.inflate(context, R.layout.adapter_choose_school, null);
			ThemeManager.getInstance().addSkinViews(arg1);
		}
		TextView title = ViewHolder.get(arg1, R.id.tv_my_school);

		String s = schools.get(pos);
		// A null keyword shows the plain name; a non-null one goes through keywordMadeRed and then
		// Html.fromHtml.
		if (keyword != null) {
			title.setText(Html.fromHtml(keywordMadeRed(s, keyword)));
		} else {
			title.setText(s);
		}
		return arg1;
	}

	/**
	 * keyword字符变成红色
	 * 
	 * @param s
	 * @param keyword
	 * @return
	 */
	public String keywordMadeRed(String s, String keyword) {
		// Every literal, case-sensitive match is wrapped: for "Hill High" and keyword "High" the
		// result is "Hill <font color="#FF5A60">High</font>". A null or blank s gives "", and a
		// blank keyword returns s unchanged.
		String result = "";
		if (s != null && !"".equals(s.trim())) {
			result = s;
			if (keyword != null && !"".equals(keyword.trim())) {
				result = s.replace(keyword, "<font color=\"" + "#FF5A60"
						+ "\">" + keyword + "</font>");
			}
		}
		return result;
	}

	

}
