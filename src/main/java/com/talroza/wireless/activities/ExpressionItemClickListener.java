/*
 * Applies a tapped item from the expression grid to an EditText. A smiley item appends its
 * rendered text, while the delete_expression item removes either one character or a whole smiley
 * key just before the cursor.
 */
package com.talroza.wireless.activities;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.talroza.huanxin.ExpressionAdapter;
import com.talroza.huanxin.SmileUtils;

import java.lang.reflect.Field;

class ExpressionItemClickListener implements AdapterView.OnItemClickListener {
    final Context activity;
    final EditText contentEdit;
    final ExpressionAdapter adapter;

    ExpressionItemClickListener(Context context, EditText edit, ExpressionAdapter expressionAdapter) {
        activity = context;
        contentEdit = edit;
        adapter = expressionAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String str = adapter.getItem(position);
        try {
            if (str != "delete_expression") {
                // The item string names a public static field of SmileUtils, and reflection reads
                // that static value, which is why get is called with null.
                Class clz = Class.forName("com.talroza.huanxin.SmileUtils");
                Field field = clz.getField(str);
                contentEdit.append(SmileUtils.getSmiledText(activity, (String) field.get(null)));
            } else {
                if (!TextUtils.isEmpty(contentEdit.getText())) {
                    int selectionStart;
                    String content;
                    selectionStart = contentEdit.getSelectionStart();
                    // A cursor at 0, or -1 when there is no selection, leaves nothing to delete.
                    if (selectionStart > 0) {
                        content = contentEdit.getText().toString().substring(0, selectionStart);
                        // Example: text "ab[x]" with the cursor at 5. The last "[" is at 2 and cs
                        // is "[x]"; if that is a SmileUtils key, positions 2 to 5 are deleted,
                        // leaving "ab", otherwise only "]" is deleted.
                        int i = content.lastIndexOf("[");
                        if (i != -1) {
                            CharSequence cs = content.substring(i, selectionStart);
                            if (SmileUtils.containsKey(cs.toString())) {
                                contentEdit.getEditableText().delete(i, selectionStart);
                            } else {
                                contentEdit.getEditableText().delete(selectionStart - 1,
                                        selectionStart);
                            }
                        } else {
                            // With no "[" before the cursor, only the single character before it
                            // is deleted.
                            contentEdit.getEditableText().delete(selectionStart - 1,
                                    selectionStart);
                        }
                    }

                }
            }
        } catch (Exception e) {
        }
    }
}
