/*
 * Shows an edit screen whose text field and hint label are filled from the "editor" and "hint"
 * intent extras; a missing extra gives null, which the text views show as empty.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.talroza.wireless.R;

public class InfoEditActivity extends  BaseActivity {
	EditText mEditor;
	TextView mHint;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tk_info_edit);
		mEditor = (EditText)findViewById(R.id.editor);
		mHint = (TextView)findViewById(R.id.hint);
		Intent intent = getIntent();
		intent.getStringExtra("title");
		String editor = intent.getStringExtra("editor");
		String hint = intent.getStringExtra("hint");
		mEditor.setText(editor);
		mHint.setText(hint);
	}
}
