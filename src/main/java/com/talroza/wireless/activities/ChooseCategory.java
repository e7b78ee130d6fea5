/*
 * Lets the user pick a category from a radio list and sends the change to the server when it
 * differs from the current one. onCreate builds the list through initView from the cached
 * "category_msg" JSON. If there is no cache, it starts loadCategories with a loading state, and
 * CategoryListRequestCallBack handles the reply. Each radio's view id is its index in labsList,
 * which is how onClick maps the checked button back to a CategoryInfo. The "candismiss" extra and
 * the canFinish flag control whether the screen can be left without choosing.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.CategoryInfo;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.DimenUtils;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.UserAccount;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseCategory extends BaseActivity implements View.OnClickListener {

	private RadioGroup categoryGroup;
	private Button confirmButton;
	private ImageButton closeButton;
	/**
	 * Read from the "candismiss" intent extra; it lets both the close button and back press leave
	 * without choosing.
	 */
	private boolean canDismiss;
	private List<RadioButton> radioButtons;
	protected List<CategoryInfo> labsList;
	public static final String USER_ACCOUNT_PREF = "accounts_pref";
	public static final String KEY_USER = "KEY_USER";
	boolean enabled = true;
	/**
	 * Also enables the close button, but unlike canDismiss it does not let back press leave.
	 */
	boolean canFinish = false;
	ScrollView scrollView;

	/**
	 * Sends the user's token as "sig" with the category request; CategoryListRequestCallBack
	 * receives the reply.
	 */
	private void loadCategories() {
		User user = UserAccount.getInstance().getUser();
		BkzRequestParams params = new BkzRequestParams();
		params.addQueryStringParameter("apikey", "apikey");
		params.addQueryStringParameter("sig",user.getToken());
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.cacheInMemory(false);
		httpUtil.cacheOnDisc(false);
		httpUtil.send(HttpMethod.GET, AppConfig.URL_CATEGORY, params,
				new CategoryListRequestCallBack(this));
	}

	/**
	 * Records the analytics event and requests the change; the callback is given the chosen
	 * category so it can act on the reply.
	 */
	private void changeCategory(final CategoryInfo category) {
		umengEvent("a_70");
		BkzRequestParams params = new BkzRequestParams();
		params.addQueryStringParameter("id",String.valueOf(category.getId()));
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.cacheInMemory(false);
		httpUtil.cacheOnDisc(false);
		httpUtil.send(HttpMethod.GET, AppConfig.URL_CATEGORY_CHANGE,
				params, new CategoryChangeRequestCallBack(this, category));
	}

	@Override
	public void finish() {
		super.finish();
		// Uses the same bottom slide animations as on open, so the screen leaves the way it came
		// in.
		overridePendingTransition(R.anim.in_form_bottom, R.anim.out_to_bottom);
	}

	@Override
	protected void initView() {
		// Ends any loading state started in onCreate while categories were being fetched.
		stopLoadingStatus();
		scrollView = (ScrollView) getViewById(R.id.container);
		categoryGroup = (RadioGroup) getViewById(R.id.cg_category);
		confirmButton = (Button) getViewById(R.id.btn_confirm);
		closeButton = (ImageButton) getViewById(R.id.imbtn_close);
		if (!canDismiss && !canFinish) {
			closeButton.setVisibility(View.INVISIBLE);
		} else {
			closeButton.setVisibility(View.VISIBLE);
		}
		confirmButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);

		User user = UserAccount.getInstance().getUser();
		radioButtons = new ArrayList<RadioButton>();
		for (int i = 0; labsList != null && i < labsList.size(); i++) {
			RadioButton radio = (RadioButton) View.inflate(this,
					R.layout.element_category, null);
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
					RadioGroup.LayoutParams.MATCH_PARENT,
					RadioGroup.LayoutParams.WRAP_CONTENT);
			// Every radio except the last gets a 10dp bottom gap, so no margin trails under the
			// list.
			if (i < labsList.size() - 1) {
				params.bottomMargin = DimenUtils.dip2px(this, 10);
			}
			radio.setLayoutParams(params);
			// The index doubles as the view id, and onClick uses it to index labsList.
			radio.setId(i);
			radio.setText(labsList.get(i).getLabel());
			ThemeManager.getInstance().addSkinViews(radio);
			categoryGroup.addView(radio);
			radioButtons.add(radio);
			// The user's current category starts checked, and a pre-draw listener is given this
			// radio before it is first drawn.
			if (user.getCurrentCategoryId() == labsList.get(i).getId()) {
				radio.setChecked(true);
                ViewTreeObserver vto = radio.getViewTreeObserver();
				vto.addOnPreDrawListener(new CategoryPreDrawListener(this, radio));
			}
		
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.in_form_bottom, R.anim.out_to_bottom);
		setContentView(R.layout.activity_category);
		ThemeManager.getInstance().apply(this);
		Bundle bundle = getIntent().getExtras();
		canDismiss = bundle.getBoolean("candismiss", false);

		String category = PersistentUtil.getGlobalValue("category_msg");
		if (StringUtils.isEmpty(category)) {
			loadCategories();
			startLoadingStatus();
		} else {
			String response = PersistentUtil.getGlobalValue("category_msg");
			try {
				JSONObject jsonObject = new JSONObject(response);
				String data = jsonObject.getString("categories");
				labsList = JSON.parseArray(data, CategoryInfo.class);
				initView();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if ((v.getId() == R.id.imbtn_close) && (canDismiss || canFinish)) {
			finish();
		} else if (v.getId() == R.id.btn_confirm) {
			int index = 0;
			try {
				boolean isSelectedCategory = false;
				// Takes the first checked radio. The toast and return happen only at the last
				// index when none was checked, so nothing is sent and the screen stays open.
				for (int i = 0; radioButtons != null && i < radioButtons.size(); i++) {
					if (radioButtons.get(i).isChecked()) {
						index = radioButtons.get(i).getId();
						isSelectedCategory = true;
						break;
					}
					if (i == radioButtons.size() - 1 && !isSelectedCategory) {
						isSelectedCategory = false;
						showToast("没还没有选择科目哦");
						return;
					}
				}

				int categoryId = UserAccount.getInstance().getUser()
						.getCurrentCategoryId();
				// If the radio list was empty, the loop never runs and index stays 0.
				// labsList.get(0) then throws on an empty list, the catch logs it, and the screen
				// still finishes.
				if (labsList != null) {
					CategoryInfo category = labsList.get(index);
					if (categoryId != category.getId()) {
						changeCategory(category);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Confirming closes the screen whether or not a change request was sent.
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Back press closes only when canDismiss is set; otherwise the user is told to choose.
		if (canDismiss) {
			finish();
		} else {
			showToast("请选择科目");
		}
	}
}
