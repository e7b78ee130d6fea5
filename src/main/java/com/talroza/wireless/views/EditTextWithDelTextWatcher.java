package com.talroza.wireless.views;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Only the after-change callback does any work: it notifies the owning field once per completed
 * edit.
 */
class EditTextWithDelTextWatcher implements TextWatcher {
    final EditTextWithDel editText;

    EditTextWithDelTextWatcher(EditTextWithDel editText) {
        this.editText = editText;
    }

    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    public void afterTextChanged(Editable editable) {
        this.editText.onTextUpdated();
    }
}
