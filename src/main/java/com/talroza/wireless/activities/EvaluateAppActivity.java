/*
 * Shows a single prompt whose tap action depends on the type extra: rate the app in a market, open
 * phone binding, or open the voucher list. Every tap that reaches onClick runs the action for the
 * current type and then closes the screen, even when the type matches none of the cases.
 */
package com.talroza.wireless.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

import com.talroza.wireless.R;

/**
 * 评论应用
 */
public class EvaluateAppActivity extends BaseActivity {
	public static final int TYPE_EVALUATEAPP = 1;
	public static final int TYPE_BIND_PHONE = 2;
	public static final int TYPE_VOUCHER = 3;

	private int type;
	private ImageView iconView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluateapp);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		// A missing extra defaults to 1, rating the app; only the phone-binding type changes the
		// icon.
		type = getIntent().getIntExtra("type", 1);
		iconView = getViewById(R.id.evaluateapp_icon, true);
		switch (type) {
		case TYPE_BIND_PHONE:
			iconView.setImageResource(R.drawable.bindphone);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(type){
		case TYPE_EVALUATEAPP:
			umengEvent("V420_229");
			evaluate();
			break;
		case TYPE_BIND_PHONE:
			umengEvent("V420_227");
			Bundle b = new Bundle();
			// RegisterOrResetActivity is opened with type 3.
			b.putInt("type", 3);
			openActivity(RegisterOrResetActivity.class, b);
			break;
		case TYPE_VOUCHER:
			openActivity(MyVoucherActivity.class);
			break;
		}
		finish();		
	}

	public void evaluate() {
		Uri uri = Uri.parse("market://details?id=com.talroza.wireless");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The market intent is started only if some activity can handle it; otherwise a toast is
		// shown.
		if (isIntentAvailable(this, intent)) {
			startActivity(intent);
		} else {
			showToast("对不起，您还未安装任何应用市场呢");
		}
	}

	public boolean isIntentAvailable(Context context, Intent intent) {
		final PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		// True when at least one activity matches with MATCH_DEFAULT_ONLY.
		return list.size() > 0;
	}

}
