/*
 * A confirm dialog built in code, with no layout file. An optional icon, the message and a row of
 * two equal buttons are stacked in a white, padded column. The screen attaches click handling
 * afterwards through the two setter methods.
 */
package com.talroza.wireless.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talroza.wireless.R;

/**
 * 确认对话框：一句提示，左右两个按钮
 *
 * The buttons carry the ids R.id.btn_left and R.id.btn_right, which the screen's own onClick
 * switches on.
 */
public class AffirmDialog extends Dialog {

	private Button leftButton;
	private Button rightButton;

	public AffirmDialog(Context context, String message, String leftText, String rightText) {
		this(context, 0, message, leftText, rightText);
	}

	/**
	 * @param iconRes 提示上方的图标，0 为无图标
	 */
	public AffirmDialog(Context context, int iconRes, String message, String leftText, String rightText) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The 16dp padding becomes pixels by density, truncated. For example, density 3 gives 48
		// pixels.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		root.setBackgroundColor(Color.WHITE);
		root.setPadding(pad, pad, pad, pad);
		// An iconRes of 0 means no ImageView is added, so the message is then the first child.
		if (iconRes != 0) {
			ImageView icon = new ImageView(context);
			icon.setImageResource(iconRes);
			root.addView(icon);
		}
		TextView messageText = new TextView(context);
		messageText.setText(message);
		messageText.setTextColor(Color.DKGRAY);
		// setTextSize with one argument uses sp, so the message text scales with the font setting.
		messageText.setTextSize(16);
		messageText.setGravity(Gravity.CENTER);
		messageText.setPadding(0, pad, 0, pad);
		root.addView(messageText);
		LinearLayout buttons = new LinearLayout(context);
		leftButton = new Button(context);
		leftButton.setId(R.id.btn_left);
		leftButton.setText(leftText);
		// A width of 0 with weight 1 on both buttons splits the row into two equal halves,
		// whatever the length of their text.
		buttons.addView(leftButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		rightButton = new Button(context);
		rightButton.setId(R.id.btn_right);
		rightButton.setText(rightText);
		buttons.addView(rightButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// setContentView comes last so the whole finished tree is attached at once.
		setContentView(root);
	}

	/**
	 * The dialog never dismisses itself on a button press. A listener set here must call dismiss
	 * if the dialog should close, and a button without a listener does nothing.
	 */
	public void setLeftBtnListener(View.OnClickListener listener) {
		leftButton.setOnClickListener(listener);
	}

	public void setRightBtnListener(View.OnClickListener listener) {
		rightButton.setOnClickListener(listener);
	}
}
