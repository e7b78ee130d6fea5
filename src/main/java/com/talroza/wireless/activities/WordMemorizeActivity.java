/*
 * Activity that runs only the base class creation and sets no layout.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;

public class WordMemorizeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
