/*
 * Edits one text field, either the nickname or the signature. The caller chooses which by passing
 * its view id as the "type" extra, and the "content" extra prefills the editor. Pressing Done
 * returns the text as "info" with RESULT_OK. In nickname mode, empty text is refused and input is
 * limited by inputFilter.
 */
package com.talroza.wireless.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.talroza.wireless.R;
import com.talroza.wireless.actionbar.BackAction;
import com.talroza.wireless.common.utils.StringUtils;

import java.io.UnsupportedEncodingException;

/**
 * 类描述： 编辑个人名称，签名
 */
public class UserInfoEditorActivity extends BaseActivity {
	EditText mEditor;
	int mType;
	String mContent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info_editor);
		findViewById(R.id.done).setOnClickListener(this);
		mEditor = (EditText)findViewById(R.id.editor);
		// The default 0 matches neither case in setupTitle, so no action bar title is set.
		mType = getIntent().getIntExtra("type", 0);
		mContent = getIntent().getStringExtra("content");
		if(!TextUtils.isEmpty(mContent))mEditor.setText(mContent);
		setupTitle();
	}
	@Override
	protected void handleOnChildViewClick(View v) {
		if(v.getId() == R.id.done) {
			String info = mEditor.getText().toString();
			// Only the nickname must be non-empty. A signature may be returned empty.
			if(mType == R.id.nick_area && StringUtils.isEmpty(info)) {
				Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
				return ;
			}
			if(StringUtils.isEmpty(info)) {
				info = "";
			}
			Intent it = new Intent();
			it.putExtra("info", info);
			setResult(Activity.RESULT_OK, it);
			finish();
		}
		super.handleOnChildViewClick(v);
	}
	
	private void setupTitle(){
		switch(mType){
		case R.id.nick_area:
			initActionBar("昵称", new BackAction(this), null, null);
			// The byte limit is applied only in nickname mode.
			mEditor.setFilters(new InputFilter[]{inputFilter});
			break;
		case R.id.sign_area:
			initActionBar("个性签名", new BackAction(this),null, null);
			break;
		}
	}
	// 限制昵称按GB18030编码不超过12字节
	InputFilter inputFilter = new InputFilter(){
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                int destLen = dest.toString().getBytes("GB18030").length;
                int sourceLen = source.toString().getBytes("GB18030").length;
                // When the limit is exceeded, the input is cut to half the remaining bytes,
                // counted in characters. For example, with 8 bytes already present, (12 - 8) / 2
                // keeps 2 characters.
                if (destLen + sourceLen > 12) {
                    source = source.subSequence(0, Math.max(0, (12 - destLen) / 2));
                } else if (source.length() < 1 && dend - dstart >= 1) {
                    source = dest.subSequence(dstart, dstart);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return source;
        }
	};
}
