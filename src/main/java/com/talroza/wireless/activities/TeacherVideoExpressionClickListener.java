/*
 * Handles taps on the emoji grid under the reply box. An ordinary item names a static String field
 * of SmileUtils; the field's value is read by reflection and appended to replyInput as smiley
 * text. The delete item removes a whole bracketed emoji code when the text from the last '[' to
 * the cursor is a known SmileUtils key, and otherwise only the one character before the cursor.
 * Any exception, such as a missing field, is swallowed and the tap does nothing.
 */
package com.talroza.wireless.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.talroza.huanxin.ExpressionAdapter;
import com.talroza.huanxin.SmileUtils;

import java.lang.reflect.Field;

class TeacherVideoExpressionClickListener
    implements android.widget.AdapterView.OnItemClickListener {
    final TeacherVideoDetail activity;
    final ExpressionAdapter expressionAdapter;

    TeacherVideoExpressionClickListener(TeacherVideoDetail teachervideodetail, ExpressionAdapter expressionadapter) {
        activity = teachervideodetail;
        expressionAdapter = expressionadapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long l) {
        String type;
        String filename;
        type = expressionAdapter.getItem(position);
        try {
            if (type != "delete_expression") {
                // The adapter item is a field name, and that field's value is the key handed to
                // getSmiledText.
                Field field = Class.forName("com.talroza.huanxin.SmileUtils").getField(type);
                filename = (String)field.get(null);
                activity.replyInput.append(SmileUtils.getSmiledText(activity, filename));
                return;
            }
            if (!TextUtils.isEmpty(activity.replyInput.getText())) {
                int selectionstart = activity.replyInput.getSelectionStart();
                // With the cursor at position 0 there is nothing before it, so nothing is deleted.
                if (selectionstart > 0) {
                    filename = activity.replyInput.getText().toString().substring(0, selectionstart);
                    // Example: with text hi[x] and the cursor at 5, the last '[' is at 2 and the
                    // slice is [x]; if that is a key, characters 2 to 5 go at once.
                    int startpos = filename.lastIndexOf("[");
                    if (startpos != -1) {
                        if (SmileUtils.containsKey(filename.substring(startpos, selectionstart).toString())) {
                            activity.replyInput.getEditableText().delete(startpos, selectionstart);
                            return;
                        } else {
                            activity.replyInput.getEditableText().delete(selectionstart - 1, selectionstart);
                            return;
                        }
                    } else {
                        activity.replyInput.getEditableText().delete(selectionstart - 1, selectionstart);
                        return;
                    }
                }
            }
        } catch (Exception exception) { }
    }
}
