/*
 * Forwards each activity result to every fragment the activity holds, including fragments nested
 * at any depth in child fragment managers. onActivityResult walks the top-level fragments, and
 * dispatchActivityResult recurses depth-first, so a parent fragment receives the result before its
 * children.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import java.util.List;

public class BaseFragmentActiviy extends FragmentActivity {
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		FragmentManager fm = getSupportFragmentManager();
		// Null entries are skipped at both levels, as are null fragment lists.
		if (fm != null && fm.getFragments() != null) {
			for (int i = 0; i < fm.getFragments().size(); i++) {
				Fragment f = fm.getFragments().get(i);
				if (f != null) {
					dispatchActivityResult(f, requestCode, resultCode, data);
				}
			}
		}
	}
	
	private void dispatchActivityResult(Fragment frag, int requestCode, int resultCode,
			Intent data) {
		frag.onActivityResult(requestCode, resultCode, data);
		List<Fragment> childs = frag.getChildFragmentManager().getFragments();
		if (childs != null) {
			for (Fragment f : childs) {
				if (f != null) {
					dispatchActivityResult(f, requestCode, resultCode, data);
				}
			}
		}
	}
	
}
