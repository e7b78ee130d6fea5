/*
 * Action-bar action that, when pressed, starts the check-in screen from the activity given at
 * construction; the view argument goes only to the base action.
 */
package com.talroza.wireless.actionbar;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talroza.wireless.activities.CheckInActivity;

public class CheckInAction extends ActionBar.AbstractAction {
	private Activity mActivity;
	
	public CheckInAction(Activity activity,View v) {
		super(v);
		this.mActivity = activity;
	}

	@Override
    public void performAction(View view) {
		Intent intent=new Intent();
		intent.setClass(mActivity, CheckInActivity.class);
		mActivity.startActivity(intent);
    }
}
