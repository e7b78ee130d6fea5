/*
 * Offers two ways into word study: a core word list for the current category, or the day-by-day
 * plan pager in AllPlanItemsPageActivity.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.PlanItemClass;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.PersistentUtil;

public class ChooseWordTypeActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_word_type);
		ThemeManager.getInstance().apply(this);
		initView();
	}
	
	@Override
	protected void initView() {
		super.initView();
		((TextView) getViewById(R.id.tv_title)).setText("背单词");
		getViewById(R.id.ll_book, true);
		getViewById(R.id.ll_plan, true);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_book:
			umengEvent("a_71");
			// 开始学习核心词汇
			String url = null;
			// The stored category id picks the core word database. Ids other than 6, 5 and 4 leave
			// url null, so the tap does nothing. A stored value that is not a decimal integer
			// makes parseInt throw NumberFormatException.
			int catId = Integer.parseInt(PersistentUtil.getGlobalValue("SHAREDPREF_CATEGORY_ID"));
			if (catId == 6) {
				url = AppConfig.URL_BASE + "upload/word/core/cet4_core.db";
			} else if (catId == 5) {
				url = AppConfig.URL_BASE + "upload/word/core/cet6_core.db";
			}
			else if(catId == 4) {
				url = AppConfig.URL_BASE + "upload/word/core/kaoyan_core.db";
			}

			if (url != null) {
				// Opens WordListActivity as a single-day list. The plan item carries the database
				// URL as its attachment, and the intent passes day index 1, day count 1 and type
				// 1.
				PlanItemClass pi = new PlanItemClass();
				pi.setDescription("1");
				pi.setAttachment(url);
				Intent wordListIntent = new Intent(this, WordListActivity.class);
				wordListIntent.putExtra("CONTENT", pi);
				wordListIntent.putExtra("KEY_DAY_INDEX", 1);
				wordListIntent.putExtra("KEY_DAY_COUNT", 1);
				wordListIntent.putExtra("type", 1);
				startActivity(wordListIntent);
			}
			break;
		case R.id.ll_plan:
			umengEvent("a_72");
			openActivity(AllPlanItemsPageActivity.class);
			break;
		default:
			break;
		}
	}
	
}
