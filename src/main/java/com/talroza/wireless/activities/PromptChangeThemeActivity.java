/*
 * Asks through a two-button dialog whether to switch to night mode. The left button closes the
 * screen, and the right calls ThemeManager's changeTheme and then setOnthemeChanged before
 * closing. No layout is set, so the activity only hosts the dialog.
 */
package com.talroza.wireless.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.talroza.wireless.R;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.views.AffirmDialog;

public class PromptChangeThemeActivity extends BaseActivity implements DialogInterface.OnDismissListener{
	private AffirmDialog affirmDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		showPromptDialog();
	}

	private void showPromptDialog() {
		// Built once, with this activity as the listener for both buttons and for dismissal.
		if (affirmDialog == null) {
			affirmDialog = new AffirmDialog(this, "夜晚备考族特为您定制了夜间模式，是否切换？(PS:在系统设置中可随意切换)", "再说吧","立即切换");
			affirmDialog.setLeftBtnListener(this);
			affirmDialog.setRightBtnListener(this);
			// Any dismissal, including the back key, finishes the activity, so it never stays open
			// without its dialog.
			affirmDialog.setOnDismissListener(this);
		}
		affirmDialog.show();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_left:
			if (affirmDialog != null) {
				affirmDialog.dismiss();
			}
			finish();
			break;
		case R.id.btn_right:
			if (affirmDialog != null) {
				affirmDialog.dismiss();
			}
			ThemeManager.getInstance().changeTheme();
			ThemeManager.getInstance().setOnthemeChanged();
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		finish();
	}
}
