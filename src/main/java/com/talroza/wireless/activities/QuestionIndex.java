/*
 * Receives QuestionIndexInfo items in the "question_index" extra and splits runs of consecutive
 * items that share a label into groups for QuestionIndexAdapter. setPageTo returns a chosen page
 * as the "page" result extra and closes the screen.
 */
package com.talroza.wireless.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.talroza.wireless.R;
import com.talroza.wireless.adapters.QuestionIndexAdapter;
import com.talroza.wireless.beans.QuestionIndexInfo;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class QuestionIndex extends BaseActivity {
	private ListView listView;
	private List<QuestionIndexInfo> questionList;
	private List<List<QuestionIndexInfo>> groupedList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_index);
		ThemeManager.getInstance().apply(this);
		initView();
	}
	
	@Override
	protected void initView() {
		super.initView();
		questionList = (ArrayList<QuestionIndexInfo>) getIntent().getSerializableExtra("question_index");
		LogUtils.e(String.valueOf(questionList));
		setActivityTitle("题目索引");
		// With a missing or empty list, no adapter is set and the list stays blank.
		if (questionList == null || questionList.size() == 0)
			return;
		listView = (ListView) getViewById(R.id.listview_index);
		groupedList = new ArrayList<List<QuestionIndexInfo>>();
		List<QuestionIndexInfo> itemList = new ArrayList<QuestionIndexInfo>();
		
		// 按标签把连续的题目分组
		String label = "";
		int sum = 0;
		for (int i=0;i<questionList.size();i++) {
			QuestionIndexInfo info = questionList.get(i);
			if(StringUtils.isEmpty(label)){
				label = info.getLabel();
			}
			if (info.getLabel().equals(label)) {
				info.setIndex0(i);
				sum++;
				info.setIndex3(sum+"");
				itemList.add(info);
				// The final group is added only on the last item; earlier groups are closed when
				// the label changes.
				if (i == questionList.size() - 1) {
					groupedList.add(itemList);
				}
			} else {
				// This closes the previous run before a new list is started for the new label.
				groupedList.add(itemList);
				itemList = new ArrayList<QuestionIndexInfo>();
				label = info.getLabel();
				sum++;
				info.setIndex0(i);
				info.setIndex3(sum+"");
				itemList.add(info);
				if (i == questionList.size() - 1) {
					groupedList.add(itemList);
				}
			}
			
		}
		listView.setAdapter(new QuestionIndexAdapter(this, groupedList));
	}
	
	public void setPageTo(int page) {
		Intent intent = new Intent();
		intent.putExtra("page", page);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
}
