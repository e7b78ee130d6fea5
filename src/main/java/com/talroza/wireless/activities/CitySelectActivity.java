package com.talroza.wireless.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.talroza.wireless.R;
import com.talroza.wireless.cityselection.CitySelectionFragment;

/**
 * Only hosts CitySelectionFragment in R.id.container.
 */
public class CitySelectActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_city);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// The fragment is added only on first creation; when recreated, the restored one is kept.
		if (savedInstanceState == null) {
			ft.add(R.id.container, new CitySelectionFragment());
		}
		ft.commit();
	}

}
