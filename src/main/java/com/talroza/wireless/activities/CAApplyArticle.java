/*
 * Shows a fixed terms text whose first twenty characters are drawn bold, dark gray and 15sp
 * through a span, while the rest keeps the TextView's own style.
 */
package com.talroza.wireless.activities;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.TDevice;

public class CAApplyArticle extends BaseActivity{

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_caapply_article);
		ThemeManager.getInstance().apply(this);
		initView();
	};
	
	@Override
	protected void initView() {
		super.initView();
		setActivityTitle("条款及说明");
		TextView article = (TextView)getViewById(R.id.tv_article);
		// The state list wraps one color, so the span's color is the same in every view state.
		ColorStateList csl2 = ColorStateList.valueOf(getResources().getColor(R.color.gray_dark));
		String text = "某应用隶属于示例（北京）网络科技有限公司，是一家专注于为全国的各类型的英语考试提供高效的考试解决方案，帮助所有的考生顺利通过考试。公司专注于移动互联的教育产品开发，创始团队成员来自于全国最著名的互联网公司，XX巴巴、XX搜索引擎和最大的教育机构X东方，使教育和互联网碰撞出不一样的火花。";
		SpannableStringBuilder solgen=new SpannableStringBuilder(text);
		// The span covers indices 0 to 20, end excluded; SPAN_EXCLUSIVE_INCLUSIVE would also style
		// text inserted at index 20, but the text is set once here and not edited.
		solgen.setSpan(new TextAppearanceSpan(null,Typeface.BOLD, TDevice.sp2px(15), csl2, null), 0, 20, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		article.setText(solgen);
	}

}
