/*
 * Announces a new voucher by showing its price (int extra "price", default 0) and description. The
 * send button opens WebViewActivity at the URL stored globally under "urlInviteShare" and then
 * closes this screen.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.PersistentUtil;
import com.lidroid.xutils.util.LogUtils;

/**
 * 领取优惠券提示界面
 */
public class GetNewVoucherActivity extends BaseActivity{

	private TextView priceText,descriptionText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_getnewvocher);
		initView();
	}
	
	/**
	 * 初始化view
	 */
	@Override
	protected void initView(){
		super.initView();
		priceText = getViewById(R.id.tv_vocher_price);
		descriptionText = getViewById(R.id.tv_vocher_description);
		getViewById(R.id.btn_send_vocher, true);
		
		//初始化View
		int price = getIntent().getIntExtra("price", 0);
		String description = getIntent().getStringExtra("description");
		priceText.setText(price+"元");
		// Concatenating with "" turns a missing description into the literal text "null" instead
		// of passing null.
		descriptionText.setText(""+description);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_send_vocher:
			// When no value is stored under this key, null is placed in the bundle as the URL.
			String url = PersistentUtil.getGlobalValue("urlInviteShare", null);
			LogUtils.w(url+"-------------");
			Bundle data = new Bundle();
			data.putString("URL", url);
			openActivity(WebViewActivity.class,data);
			// Finishing after the launch means that Back from the web page skips this screen.
			finish();
			break;
		default:
			break;
		}
	}
	
}
