package com.talroza.wireless.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.talroza.huanxin.ExpressionAdapter;
import com.talroza.huanxin.SmileUtils;

import java.lang.reflect.Field;

class ExpressionItemClickListener implements AdapterView.OnItemClickListener {
    final EditQuestionActivity activity;
    final ExpressionAdapter adapter;

    ExpressionItemClickListener(EditQuestionActivity editQuestionActivity, ExpressionAdapter expressionAdapter) {
        activity = editQuestionActivity;
        adapter = expressionAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String str = adapter.getItem(position);
        try {
            if (str != "delete_expression") {
                Class clz = Class.forName("com.talroza.huanxin.SmileUtils");
                Field field = clz.getField(str);
                activity.contentEdit.append(SmileUtils.getSmiledText(activity, (String) field.get(null)));
            } else {
                if (!TextUtils.isEmpty(activity.contentEdit.getText())) {
                    int selectionStart;
                    String content;
                    selectionStart = activity.contentEdit.getSelectionStart();
                    if (selectionStart > 0) {
                        content = activity.contentEdit.getText().toString().substring(0, selectionStart);
                        int i = content.lastIndexOf("[");
                        if (i != -1) {
                            CharSequence cs = content.substring(i, selectionStart);
                            if (SmileUtils.containsKey(cs.toString())) {
                                activity.contentEdit.getEditableText().delete(i, selectionStart);
                            } else {
                                activity.contentEdit.getEditableText().delete(selectionStart - 1,
                                        selectionStart);
                            }
                        } else {
                            activity.contentEdit.getEditableText().delete(selectionStart - 1,
                                    selectionStart);
                        }
                    }

                }
            }
        } catch (Exception e) {
        }
    }
}
