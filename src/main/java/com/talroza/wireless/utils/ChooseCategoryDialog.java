/*
 * Builds a full-width dialog pinned to the top that lists the given categories through
 * ChooseCategoryAdapterNew. The list panel starts hidden, and a runnable posted 10 ms after
 * creation brings it in. Each item tap or button tap is reported to the optional listener, then
 * the dialog closes through the overridden dismiss.
 */
package com.talroza.wireless.utils;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talroza.wireless.R;
import com.talroza.wireless.adapters.ChooseCategoryAdapterNew;
import com.talroza.wireless.beans.CategoryInfo;
import com.talroza.wireless.theme.ThemeManager;

import java.util.List;

/**
 * 考试类目选择框: drops down from the top with the categories, the user's current one marked.
 * A pick or a tap on one of the two shortcut buttons (their ids reach the listener) closes it.
 */
public class ChooseCategoryDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

	/** 类目选择回调 */
	public interface CategoryChooseListener {
		/**
		 * Receives the entry of the constructor's list at the tapped position.
		 */
		void onChoosed(CategoryInfo info);
		/**
		 * Receives the id of cancle_btn or confirm_btn, since both buttons share onClick.
		 */
		void onClickBtn(int id);
	}

	Context context;
	View panel;
	View arrowIcon;
	/**
	 * The same list the adapter was built from, so a position from onItemClick indexes it
	 * directly.
	 */
	private final List<CategoryInfo> categories;
	private CategoryChooseListener categoryChooseListener;
	private final Handler handler = new ChooseCategoryDialogShowHandler(this);

	public ChooseCategoryDialog(Context context, List<CategoryInfo> categories) {
		super(context, R.style.myDialogTheme);
		this.context = context;
		this.categories = categories;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_category_dialog);
		// Runs after setContentView, so the decor view already holds the inflated layout.
		ThemeManager.getInstance().addSkinViews(getWindow().getDecorView());
		Window window = getWindow();
		window.setGravity(Gravity.TOP);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Dialog.cancel goes through dismiss, so an outside tap also turns the arrow back but
		// tells the listener nothing.
		setCanceledOnTouchOutside(true);
		panel = findViewById(R.id.choose_panel);
		arrowIcon = findViewById(R.id.choose_arrow);
		ListView listView = (ListView) findViewById(R.id.choose_list);
		listView.setAdapter(new ChooseCategoryAdapterNew(context, categories));
		listView.setOnItemClickListener(this);
		findViewById(R.id.cancle_btn).setOnClickListener(this);
		findViewById(R.id.confirm_btn).setOnClickListener(this);
		// The list opens just after the window, with the pop-in animation.
		panel.setVisibility(View.GONE);
		// The delay lets the runnable run after onCreate has returned, from the panel's message
		// queue.
		panel.postDelayed(new ChooseCategoryDialogShowRunnable(this), 10);
	}

	void showPanel() {
		// Only sends message 0; the handler does the showing on its own looper.
		handler.sendEmptyMessage(0);
	}

	/**
	 * The listener may stay null; a pick then only closes the dialog.
	 */
	public void setCategoryChooseLitener(CategoryChooseListener listener) {
		this.categoryChooseListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (categoryChooseListener != null) {
			// A null listener means the tap only closes the dialog.
			categoryChooseListener.onClickBtn(v.getId());
		}
		dismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (categoryChooseListener != null) {
			categoryChooseListener.onChoosed(categories.get(position));
		}
		dismiss();
	}

	@Override
	public void dismiss() {
		// arrowIcon is set only in onCreate, so a dismiss before the dialog was ever created skips
		// the animation.
		if (arrowIcon != null) {
			ObjectAnimator.ofFloat(arrowIcon, "rotation", 180, 360).setDuration(300).start();
		}
		// The window closes at once, without waiting for the 300 ms rotation to end.
		super.dismiss();
	}
}
