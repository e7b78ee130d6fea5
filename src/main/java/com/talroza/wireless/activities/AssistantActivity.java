/*
 * Shows the logged-in user's assistant card and, from its button, copies a WeChat account to the
 * clipboard and launches WeChat. initView makes the content screen width minus 60dp with a 30dp
 * top margin, then fills avatar, alias and text from the user's kefu or closes at once if there is
 * none. The button takes the account from the user's WeixinKefu when it has a vcode, otherwise
 * from the JSON saved under the global key "weixinKefu".
 */
package com.talroza.wireless.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.beans.WeiXinKeFuInfo;
import com.talroza.wireless.utils.ImageLoaderUtil;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.TDevice;
import com.talroza.wireless.utils.UserAccount;

public class AssistantActivity extends BaseActivity {
	private ImageView avatarView;
	private TextView aliasView, descView;
	private User kefu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assistant);
		umengEvent("V416_197");
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		int content_width = TDevice.getScreenWidth()
				- TDevice.dpToPixel(60f);
		LinearLayout.LayoutParams content_params = new LinearLayout.LayoutParams(
				content_width, ViewGroup.LayoutParams.MATCH_PARENT);
		content_params.setMargins(0, TDevice.dpToPixel(30f), 0, 0);
		getViewById(R.id.content_layout).setLayoutParams(content_params);
		
		
		getViewById(R.id.wechat_id_btn, true);
		avatarView = getViewById(R.id.avatar);
		aliasView = getViewById(R.id.alias);
		descView = getViewById(R.id.desc);

		kefu = UserAccount.getInstance().getUser().getKefu();
		if (kefu == null) {
			// Without an assistant the page closes right away and the views are left empty.
			finish();
		} else {
			ImageLoaderUtil.loadImg(kefu.getIcon(), avatarView,
					ImageLoaderUtil.IMG_HEAD);
			aliasView.setText(kefu.getAlias());
			descView.setText("备考的路上是孤独的\n也许，" + kefu.getAlias()
					+ "助教的陪伴\n会让你坚定的走下去");
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.wechat_id_btn:
			umengEvent("V416_198");
			User userInfo =UserAccount.getInstance().getUser();
			String weixinKefu;
			// The user's own WeixinKefu account is used only when both it and its vcode are
			// non-null.
			if (userInfo.getWeixinKefu() != null&&userInfo.getWeixinKefu().getVcode()!=null) {
				 weixinKefu = userInfo.getWeixinKefu().getAccount();
			}else {
				 weixinKefu = JSON.parseObject(PersistentUtil.getGlobalValue("weixinKefu"), WeiXinKeFuInfo.class).getAccount();
			}
			TDevice.copyTextToBoardWithoutToast(weixinKefu);
			// Starts WeChat's launcher screen by explicit component in a new task; the toasts then
			// tell the user to paste the copied id, and this page closes.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			ComponentName cmp = new ComponentName("com.tencent.mm",
					"com.tencent.mm.ui.LauncherUI");
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setComponent(cmp);
			startActivity(intent);
			showToast("助教微信号已复制到粘贴板");
			showLongToast("请打开微信右上角+号添加朋友并粘贴助教微信号");
			finish();
			break;

		default:
			break;
		}
	}
}
