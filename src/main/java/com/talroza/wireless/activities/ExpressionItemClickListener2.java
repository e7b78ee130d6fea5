package com.talroza.wireless.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.talroza.huanxin.ExpressionAdapter;
import com.talroza.huanxin.SmileUtils;

import java.lang.reflect.Field;

/**
 * 贴子详情的表情面板: an expression is appended to the reply text; the delete entry removes the
 * expression or character before the cursor.
 */
class ExpressionItemClickListener2 implements AdapterView.OnItemClickListener {
	final PostDetailActivity activity;
	final ExpressionAdapter adapter;

	ExpressionItemClickListener2(PostDetailActivity activity, ExpressionAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String name = adapter.getItem(position);
		EditText edit = activity.replyEdit;
		try {
			if (!"delete_expression".equals(name)) {
				Field field = SmileUtils.class.getField(name);
				edit.append(SmileUtils.getSmiledText(activity, (String) field.get(null)));
			} else if (!TextUtils.isEmpty(edit.getText())) {
				int selectionStart = edit.getSelectionStart();
				if (selectionStart > 0) {
					String before = edit.getText().toString().substring(0, selectionStart);
					int i = before.lastIndexOf("[");
					if (i != -1 && SmileUtils.containsKey(before.substring(i, selectionStart))) {
						edit.getEditableText().delete(i, selectionStart);
					} else {
						edit.getEditableText().delete(selectionStart - 1, selectionStart);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
