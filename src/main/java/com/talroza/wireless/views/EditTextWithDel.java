package com.talroza.wireless.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有内容时右侧显示删除图标，点它清空
 */
public class EditTextWithDel extends EditText {
	private Drawable deleteIcon;

	public EditTextWithDel(Context context) {
		super(context);
		init();
	}

	public EditTextWithDel(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		deleteIcon = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		deleteIcon.setBounds(0, 0, deleteIcon.getIntrinsicWidth(), deleteIcon.getIntrinsicHeight());
		addTextChangedListener(new EditTextWithDelTextWatcher(this));
		onTextUpdated();
	}

	void onTextUpdated() {
		setCompoundDrawables(null, null, length() > 0 ? deleteIcon : null, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && length() > 0
				&& event.getX() > getWidth() - getPaddingRight() - deleteIcon.getBounds().width()) {
			setText("");
		}
		return super.onTouchEvent(event);
	}
}
