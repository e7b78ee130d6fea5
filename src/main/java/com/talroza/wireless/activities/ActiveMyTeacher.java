/*
 * Lets a user enter an activation code and send it to the server for checking, or open a guide
 * page in a web view. onCreate inflates the layout, then initView binds the input, the activate
 * button and the guide link, and routes both clicks to onClick. onClick refuses work while
 * offline. The activate path reads the code and sends it as a GET query, and InviteKeyCallback
 * handles the reply.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.HttpUtil;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class ActiveMyTeacher extends BaseActivity{
	private EditText activationCodeEdit;
	private TextView activateButton;
	private View guideView;
	public static boolean categoryChanged = false;

	@Override
	protected void initView() {
		activationCodeEdit = (EditText) getViewById(R.id.input_edit);
		activateButton = (TextView) getViewById(R.id.activate_btn);
		guideView = getViewById(R.id.tv_open_guide);
		
		activateButton.setOnClickListener(this);
		guideView.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		// Offline, any click except one on the view with id iv_back stops here with a
		// network-error toast.
		if (!isNetworkConnected()&&v.getId()!=R.id.iv_back) {
			showToast(R.string.common_err_net);
			return;
		}
		switch (v.getId()) {
		case R.id.activate_btn:
			submitActivationCode();
			break;
		case R.id.tv_open_guide:
			String url=AppConfig.URL_BASE+"webview/teacher/JiHuo/index.html";
			startActivity(new Intent(ActiveMyTeacher.this,WebViewActivity.class).putExtra("URL", url));
			break;
		}
	}



	private void submitActivationCode() {
		String activationCode=activationCodeEdit.getText().toString();
		
		// Only non-empty text goes out, as the activationcode query parameter; InviteKeyCallback
		// decides what the server's answer means.
		if (StringUtils.isEmpty(activationCode)) {
			showToast("请输入激活码");
			return;
		}
		HttpUtil util=new HttpUtil();
		BkzRequestParams params=new BkzRequestParams();
		params.addQueryStringParameter("activationcode", activationCode);
		util.send(HttpMethod.GET, AppConfig.URL_INVITEKEY_VERIFY, params, 
				new InviteKeyCallback(ActiveMyTeacher.this));
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_active_my_teacher);
		// The layout must be set before initView, since getViewById looks the views up in it.
		initView();
	}

	

	
}
