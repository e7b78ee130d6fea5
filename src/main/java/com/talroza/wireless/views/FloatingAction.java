package com.talroza.wireless.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talroza.wireless.R;

/**
 * 悬浮在页面右下角的按钮：列表向下翻时藏起，向上翻时出现。
 * The button has the id R.id.btn_write; a click goes to the listener.
 */
public class FloatingAction implements AbsListView.OnScrollListener, View.OnClickListener {
	final Activity activity;
	final TextView button;
	private AbsListView listView;
	private View.OnClickListener listener;
	private int lastFirstItem;

	FloatingAction(Activity activity, String text, int id) {
		this.activity = activity;
		float density = activity.getResources().getDisplayMetrics().density;
		button = new TextView(activity);
		button.setId(id);
		button.setText(text);
		button.setTextColor(Color.WHITE);
		button.setGravity(Gravity.CENTER);
		int pad = (int) (14 * density);
		button.setPadding(pad, pad / 2, pad, pad / 2);
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.parseColor("#3AA8FF"));
		background.setCornerRadius(20 * density);
		button.setBackgroundDrawable(background);
	}

	public static FloatingAction from(Activity activity, String text) {
		return new FloatingAction(activity, text, R.id.btn_write);
	}

	public FloatingAction listenTo(AbsListView listView) {
		this.listView = listView;
		return this;
	}

	public FloatingAction listener(View.OnClickListener listener) {
		this.listener = listener;
		return this;
	}

	/**
	 * 把按钮加到页面上
	 */
	public FloatingAction build() {
		int margin = (int) (16 * activity.getResources().getDisplayMetrics().density);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
		lp.setMargins(margin, margin, margin, margin * 4);
		((FrameLayout) activity.findViewById(android.R.id.content)).addView(button, lp);
		button.setOnClickListener(this);
		if (listView != null) {
			listView.setOnScrollListener(this);
		}
		return this;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onClick(v);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (firstVisibleItem != lastFirstItem) {
			// Moving down the list hides the button below the screen edge; moving up brings it back.
			float hidden = button.getHeight() + ((FrameLayout.LayoutParams) button.getLayoutParams()).bottomMargin;
			button.animate().translationY(firstVisibleItem > lastFirstItem ? hidden : 0);
			lastFirstItem = firstVisibleItem;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
