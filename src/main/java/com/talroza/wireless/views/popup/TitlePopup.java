/*
 * Shows a white list, 160dp wide, under an anchor view with the right edges aligned. addAction
 * appends each item to two parallel lists: actions for the callback and titles for the
 * ArrayAdapter. A tap dismisses the popup first, then passes the item at that position to the
 * listener, if one is set.
 */
package com.talroza.wireless.views.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题栏右上角弹出的菜单：在按钮下方列出各项，点一项后关闭并回调
 */
public class TitlePopup extends PopupWindow implements AdapterView.OnItemClickListener {

	public interface OnItemOnClickListener {
		void onItemClick(ActionItem item, int position);
	}

	/**
	 * Kept in step with titles by addAction, so index i in both lists is the same item and a list
	 * position maps straight back to its ActionItem.
	 */
	private final List<ActionItem> actions = new ArrayList<ActionItem>();
	private final List<CharSequence> titles = new ArrayList<CharSequence>();
	private final ArrayAdapter<CharSequence> adapter;
	private OnItemOnClickListener itemListener;

	public TitlePopup(Context context) {
		super(context);
		ListView list = new ListView(context);
		adapter = new ArrayAdapter<CharSequence>(context, android.R.layout.simple_list_item_1, titles);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		setContentView(list);
		setWidth((int) (160 * context.getResources().getDisplayMetrics().density));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setFocusable(true);
		setOutsideTouchable(true);
	}

	public void addAction(ActionItem action) {
		actions.add(action);
		titles.add(action.title);
		adapter.notifyDataSetChanged();
	}

	public void setItemOnClickListener(OnItemOnClickListener listener) {
		itemListener = listener;
	}

	/**
	 * 显示在 anchor 下方，右边对齐
	 */
	public void show(View anchor) {
		// The x offset of anchor width minus popup width lines up the right edges; for example, a
		// 48px anchor and a 480px popup give -432.
		showAsDropDown(anchor, anchor.getWidth() - getWidth(), 0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dismiss();
		if (itemListener != null) {
			itemListener.onItemClick(actions.get(position), position);
		}
	}
}
