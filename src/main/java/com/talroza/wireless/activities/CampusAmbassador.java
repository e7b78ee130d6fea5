/*
 * Shows the campus ambassador page: the user's avatar, alias, reward and code, tip texts and ad
 * rows built from JSON saved in persistent storage, and a ranking list loaded over HTTP. Taps open
 * the withdraw flow, ad pages, a share dialog with the user's id, or toggle the rules panel;
 * clicking or long-pressing the code copies it. A RESULT_OK from a started activity refreshes the
 * shown reward from the current user.
 */
package com.talroza.wireless.activities;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.adapters.CARankAdapter;
import com.talroza.wireless.adapters.ViewHolder;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.Advs;
import com.talroza.wireless.beans.CaCashInfo;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.ImageLoaderUtil;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.PreferenceUtils;
import com.talroza.wireless.utils.ShareDialog;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.CircleImageView;
import com.talroza.wireless.views.EmptyLayout;
import com.talroza.wireless.views.ListViewExtend;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校园大使页面
 */
public class CampusAmbassador extends BaseActivity implements
		View.OnLongClickListener {

	EmptyLayout emptyLayout;
	private LinearLayout advContainer;
	private LinearLayout tipsContainer;
	private List<Advs> advs;
	private ClipboardManager clipboardManager;
	private CircleImageView avatarView;
	private TextView aliasText;
	private TextView rewardText;
	private TextView codeText;
	private ListViewExtend rankList;
	private View rankEmptyView;
	private TextView ruleText;
	private ImageView arrowIcon;
	private View tipsPanel;
	/**
	 * Read from UserAccount when the page opens and again after a RESULT_OK, so reward and code
	 * reflect the latest account data.
	 */
	private User currentUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_campus_ambassador);
		ThemeManager.getInstance().apply(this);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		setActivityTitle("校园大使");
		TextView rightBtn = (TextView) getViewById(R.id.topbar_right_btn, true);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setText("提现");
		emptyLayout = (EmptyLayout) getViewById(R.id.emptylayout, true);
		emptyLayout.setErrorType(2);
		advContainer = (LinearLayout) getViewById(R.id.ca_advs_items);
		tipsContainer = (LinearLayout) getViewById(R.id.ca_tips_items);
		avatarView = (CircleImageView) getViewById(R.id.ca_profile_icon);
		aliasText = (TextView) getViewById(R.id.ca_nickname);
		rewardText = (TextView) getViewById(R.id.ca_cash_count);
		codeText = (TextView) getViewById(R.id.ca_bonus_code, true);
		codeText.setOnLongClickListener(this);
		rankList = (ListViewExtend) getViewById(R.id.ca_rank_list);
		rankList.setFocusable(false);
		rankEmptyView = getViewById(R.id.ca_rank_empty);
		getViewById(R.id.ca_rules_panel, true);
		ruleText = (TextView) getViewById(R.id.ca_rules_more);
		arrowIcon = (ImageView) getViewById(R.id.ca_rules_upordown);
		tipsPanel = getViewById(R.id.ca_rules_detail);
		currentUser = UserAccount.getInstance().getUser();
		ImageLoaderUtil.loadImg(currentUser.getIcon(), avatarView,
				ImageLoaderUtil.IMG_HEAD);
		aliasText.setText("我是" + currentUser.getAlias());
		rewardText.setText(currentUser.getAmbassadorPercentage() + "元" + "\n"
				+ "我的奖励");
		codeText.setText(currentUser.getAmbassadorCode() + "\n" + "专属优惠码");
		// 设置校园大使页面展示的文字
		String tipsJson = PersistentUtil
				.getGlobalValue("ambassadorTxts");
		// 校园大使页面的广告区
		String advsJson = PersistentUtil.getGlobalValue("innerAdvA");
		// A missing or unparseable value can leave either list null; the loops below then add no
		// rows.
		List<String> tips = JSON.parseArray(tipsJson, String.class);
		advs = JSON.parseArray(advsJson, Advs.class);

		for (int i = 0; tips != null && i < tips.size(); i++) {
			View tipsView = View
					.inflate(this, R.layout.item_ca_tips_layout, null);
			((TextView) ViewHolder.get(tipsView, R.id.ca_tips_content_item))
					.setText(tips.get(i));
			tipsContainer.addView(tipsView);
		}
		for (int i = 0; advs != null && i < advs.size(); i++) {
			View advsView = View.inflate(this,
					R.layout.item_ca_inner_adv_layout, null);
			TextView advContent = (TextView) ViewHolder.get(advsView,
					R.id.ca_inner_adv_item_content);
			TextView shareBtn = (TextView) ViewHolder.get(advsView,
					R.id.ca_inner_adv_item_share);
			View divider = ViewHolder.get(advsView, R.id.divider);
			// The last ad row hides its divider so no line follows the final entry.
			if (i == advs.size() - 1) {
				divider.setVisibility(View.GONE);
			}
			// The list index is stored as the tag so onClick can find the matching Advs entry for
			// either view.
			advContent.setTag(i);
			shareBtn.setTag(i);
			advContent.setOnClickListener(this);
			shareBtn.setOnClickListener(this);
			advContent.setText(advs.get(i).getTitle());
			advContainer.addView(advsView);
		}

		// 获得剪贴板管理器
		clipboardManager = (ClipboardManager) this
				.getSystemService(Context.CLIPBOARD_SERVICE);
		ruleText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		// 第一次进入校园大使页面的时候，要把详细规则展示出来
		if (PreferenceUtils.getPrefBoolean(this, "frist_enter_ca", true)) {
			tipsPanel.setVisibility(View.VISIBLE);
			ObjectAnimator.ofFloat(arrowIcon, "rotation", new float[] { 0, 180 }).setDuration(10).start();
			PreferenceUtils.setPrefBoolean(this, "frist_enter_ca", false);
		}

		loadRank();

	}

	/**
	 * The listener receives the ranking response asynchronously; initView returns before the list
	 * is filled.
	 */
	private void loadRank() {
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.send(HttpRequest.HttpMethod.GET, AppConfig.URL_CA_RANK, null,
				new CampusAmbassadorLoadListener(this));

	}

	/**
	 * Expects a JSON object with a boolean "success" and a "data" array of CaCashInfo. An empty
	 * body changes nothing; success with an empty or null list shows the empty view; a false flag
	 * or a JSON error, including a missing key, hides it.
	 */
	final void handleRankResponse(String value) {
		try {
			if (!StringUtils.isEmpty(value)) {
				JSONObject jsonObject = new JSONObject(value);
				if (jsonObject.getBoolean("success")) {
					List<CaCashInfo> list = JSON.parseArray(
							jsonObject.getString("data"), CaCashInfo.class);
					rankList.setAdapter(new CARankAdapter(CampusAmbassador.this,
							list));
					if (list == null || list.size() == 0) {
						rankEmptyView.setVisibility(View.VISIBLE);
					}
				} else {
					rankEmptyView.setVisibility(View.GONE);
				}
			}
		} catch (JSONException e) {
			rankEmptyView.setVisibility(View.GONE);
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.topbar_right_btn:
			// 点击提现的时候首先判断余额有没有，再判断手机号是否绑定，然后再开始提现
			umengEvent("a_162");
			// Checks run in order: no balance stops with a message, a missing mobile number opens
			// registration instead, and only then does the withdraw screen open.
			if (currentUser.getAmbassadorPercentage() <= 0) {
				showToast("您没有可以提现的余额");
				return;
			}
			if (StringUtils.isEmpty(currentUser.getMobile())) {
				showToast("请先绑定手机号");
				Bundle bundle = new Bundle();
				bundle.putInt("type", 10);
				openActivity(RegisterOrResetActivity.class, bundle);
				return;
			}
			openActivity(ExtractCash.class);
			break;
		case R.id.ca_inner_adv_item_content:
			umengEvent("a_160");
			int i = (Integer) v.getTag();
			Bundle bundle = new Bundle();
			bundle.putString("URL", advs.get(i).getClickUrl());
			openActivity(WebViewActivity.class, bundle);
			break;
		case R.id.ca_inner_adv_item_share:
			umengEvent("a_161");
			int j = (Integer) v.getTag();
			String url;

			// The user id is added as a query parameter, joining with "&" when the URL already has
			// a query, e.g. "page?a=1" becomes "page?a=1&id=42" and "page" becomes "page?id=42".
			if (advs.get(j).getClickUrl().contains("?")) {
				url = advs.get(j).getClickUrl() + "&id="
						+ currentUser.getId();
			} else {
				url = advs.get(j).getClickUrl() + "?id="
						+ currentUser.getId();
			}
			ShareDialog sp = new ShareDialog(CampusAmbassador.this, advs.get(j).getTitle(), null, url);
			sp.show();
			break;
		// 复制优惠码
		case R.id.ca_bonus_code:
			clipboardManager.setText(currentUser.getAmbassadorCode() + "");
			showToast("已复制优惠码到剪切板");
			break;
		// 查看帮助详情
		case R.id.ca_rules_panel:
			// Collapsing rotates the arrow from 180 to 360 and expanding from 0 to 180, so the
			// arrow's angle follows the panel state.
			if (tipsPanel.getVisibility() == View.VISIBLE) {
				tipsPanel.setVisibility(View.GONE);
				ObjectAnimator
						.ofFloat(arrowIcon, "rotation", new float[] { 180, 360 }).setDuration(200)
						.start();
			} else {
				tipsPanel.setVisibility(View.VISIBLE);
				ObjectAnimator.ofFloat(arrowIcon, "rotation", new float[] { 0, 180 }).setDuration(200)
						.start();
			}
			break;
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Returning true consumes the long press so it does not also count as a click.
		clipboardManager.setText(currentUser.getAmbassadorCode() + "");
		showToast("已复制优惠码到剪切板");
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any started activity that returns RESULT_OK triggers a reload of the user and its reward
		// text; other result codes leave the page unchanged.
		if (resultCode == RESULT_OK) {
			currentUser = UserAccount.getInstance().getUser();
			rewardText.setText(currentUser.getAmbassadorPercentage() + "元"
					+ "\n" + "我的奖励");
		}
	}
}
