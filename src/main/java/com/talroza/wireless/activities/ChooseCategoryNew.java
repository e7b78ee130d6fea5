/*
 * Lets the user switch the current exam subject from a list. The list comes from the category_msg
 * value kept by PersistentUtil when one is stored, and otherwise from the server through
 * CategoryListLoadListener. Tapping a row records its position and id, and OK sends that id to the
 * server through CategorySelectNewListener and then closes the page. The candismiss extra decides
 * whether the back key and the left header button may close the page without a choice.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.adapters.ChooseCategoryAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.CategoryInfo;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.EmptyLayout;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择备考科目
 */
public class ChooseCategoryNew extends BaseActivity implements View.OnClickListener {
    public static final String USER_ACCOUNT_PREF = "accounts_pref";
    public static final String KEY_USER = "KEY_USER";
    private ListView listView;
    ChooseCategoryAdapter adapter;
    protected List<CategoryInfo> labsList;
    /**
     * Starts as the user's current category id, so OK is accepted even when no row was tapped. OK
     * is rejected only while this is 0.
     */
    public int choosedId = 0;
    /**
     * Position of the last tapped row, -1 until a tap happens. OK saves a category only when this
     * is at least 0.
     */
    public int selectPos = -1;
    boolean showLeadTeacher;
    EmptyLayout emptyLayout;
    private boolean dismissable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_tabs);
        ThemeManager.getInstance().apply(this);
        initView();
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        showLeadTeacher = intent.getBooleanExtra("show_sirenzhujiao", false);
        dismissable = intent.getBooleanExtra("candismiss", false);
        View leftBtn = getViewById(R.id.headLeftBtnId, true);
        // Without candismiss the left header button is hidden, which matches onBackPressed
        // refusing to close the page.
        if (!dismissable) {
            leftBtn.setVisibility(View.GONE);
        }
        setActivityTitle("选择备考科目");
        emptyLayout = (EmptyLayout) getViewById(R.id.empty_layout);
        listView = (ListView) getViewById(R.id.pickThemeListView);
        listView.setOnItemClickListener(this);
        // ok button
        getViewById(R.id.okBtnId, true);
        labsList = new ArrayList<CategoryInfo>();
        adapter = new ChooseCategoryAdapter(this, labsList);
        listView.setAdapter(adapter);
        choosedId = UserAccount.getInstance().getUser().getCurrentCategoryId();
        // 存储科目列表
        String msgJsonStr = PersistentUtil.getGlobalValue("category_msg");
        // With no stored list the server is asked for one. With a stored list, its categories
        // array is parsed into labsList and handed to the adapter. A malformed value only prints a
        // stack trace and leaves the list empty.
        if (StringUtils.isEmpty(msgJsonStr)) {
            emptyLayout.setErrorType(2);
            loadCategories();
        } else {
            emptyLayout.setErrorType(4);
            String categoryListStr = PersistentUtil.getGlobalValue("category_msg");
            try {
                JSONObject jsonObject = new JSONObject(categoryListStr);
                labsList = JSON.parseArray(jsonObject.getString("categories"), CategoryInfo.class);
                adapter.setData(labsList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.okBtnId) {
            if (choosedId == 0) {
                showToast("请选择科目");
                return;
            }
            // 用户选择相应科目
            if (selectPos >= 0) {
                CategoryInfo categoryInfo = labsList.get(selectPos);
                saveCategory(categoryInfo);
            }
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
        super.onItemClick(arg0, arg1, pos, arg3);
        this.selectPos = pos;
        choosedId = labsList.get(pos).getId();
        adapter.notifyDataSetChanged();
    }

    /**
     * No progress dialog is shown here. The caller calls finish right after send returns, so
     * CategorySelectNewListener handles the reply for a page that is already closing.
     */
    private void saveCategory(CategoryInfo categoryInfo) {
        umengEvent("a_70");
        // 存储科目至服务端
        BkzRequestParams p = new BkzRequestParams();
        p.addQueryStringParameter("id", String.valueOf(categoryInfo.getId()));
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.cacheInMemory(false);
        httpUtil.cacheOnDisc(false);
        httpUtil.send(HttpMethod.GET, AppConfig.URL_CATEGORY_CHANGE, p,
                new CategorySelectNewListener(this, categoryInfo));
    }

    /**
     * Sends apikey plus the user's token as sig, with both caches off.
     */
    private void loadCategories() {
        User user = UserAccount.getInstance().getUser();
        BkzRequestParams p = new BkzRequestParams();
        p.addQueryStringParameter("apikey", "apikey");
        p.addQueryStringParameter("sig", user.getToken());
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.cacheInMemory(false);
        httpUtil.cacheOnDisc(false);
        httpUtil.send(HttpMethod.GET, AppConfig.URL_CATEGORY, p, new CategoryListLoadListener(
                this));
    }

    @Override
    public void onBackPressed() {
        if (dismissable) {
            finish();
        } else {
            showToast("请选择科目");
        }
    }
}
