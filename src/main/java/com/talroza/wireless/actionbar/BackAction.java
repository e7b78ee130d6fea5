/*
 * An action-bar action that finishes the activity it was built with when it is triggered. The
 * constructors differ only in how the base action gets its view or icon, and every one of them
 * stores the activity for performAction.
 */
package com.talroza.wireless.actionbar;

import android.app.Activity;
import android.view.View;

import com.talroza.wireless.R;

/**
 * Back Action.
 */
public class BackAction extends ActionBar.AbstractAction {
	
	private Activity activity;
	
	public BackAction(Activity activity, View view) {
        super(view);
        this.activity=activity;
    }
	
	public BackAction(Activity activity, View view, boolean isLayout) {
	    super(view, isLayout);
	    this.activity=activity;
	}
	
    public BackAction(Activity activity, String text) {
        super(R.drawable.actionbar_back);
        this.activity = activity;
    }

    public BackAction(Activity activity, int drawable) {
        super(drawable);
        this.activity = activity;
    }

    public BackAction(Activity activity) {
        super(R.drawable.actionbar_back);
        this.activity = activity;
    }

    @Override
    public void performAction(View view) {
        // Finishing removes this activity from its task, so the user returns to the screen that
        // started it.
        activity.finish();
    }

}
