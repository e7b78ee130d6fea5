package com.talroza.wireless.utils;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 长按复制文字: a long press on a TextView puts its text on the clipboard.
 */
public class LongClickCopyTextUtil implements View.OnLongClickListener {

	@Override
	public boolean onLongClick(View v) {
		TDevice.copyTextToBoardWithoutToast(((TextView) v).getText().toString());
		Toast.makeText(v.getContext(), "已复制到剪贴板", Toast.LENGTH_SHORT).show();
		return true;
	}
}
