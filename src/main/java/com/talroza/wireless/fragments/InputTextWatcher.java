/*
 * Mirrors the input of an EditTextFragment into its content field after each change. When a
 * listener is set, it also reports the text together with listenerTag and the fragment.
 */
package com.talroza.wireless.fragments;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入框内容变化：记下内容（保存状态时用），并告诉监听者。
 */
class InputTextWatcher implements TextWatcher {

	final EditTextFragment fragment;

	InputTextWatcher(EditTextFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// content is updated before the listener runs, so a listener that reads fragment.content
		// sees the new text.
		fragment.content = s.toString();
		if (fragment.listener != null) {
			fragment.listener.onInputChanged(fragment.content, fragment.listenerTag, fragment);
		}
	}
}
