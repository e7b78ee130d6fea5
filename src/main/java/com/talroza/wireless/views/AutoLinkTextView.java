/*
 * Makes a TextView report a touch as handled only when a clickable span lies under the current
 * selection, so touches elsewhere on the text are left to the parent view.
 */
package com.talroza.wireless.views;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class AutoLinkTextView extends TextView {

	public AutoLinkTextView(Context context) {
		super(context);
	}

	public AutoLinkTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoLinkTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The superclass still gets the event first so its own touch handling runs, but its return
		// value is ignored.
		super.onTouchEvent(event);
		SpannableString value = new SpannableString(this.getText());
		ClickableSpan[] spans = value.getSpans(this.getSelectionStart(), this.getSelectionEnd(), ClickableSpan.class);
		// True only when at least one span was found; otherwise false lets the touch pass on.
		return spans.length != 0;
	}
}
