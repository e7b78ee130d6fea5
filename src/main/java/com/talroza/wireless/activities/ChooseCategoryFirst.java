/*
 * Makes a new user pick an exam subject. The category list is fetched from the server, a tap on a
 * category row marks it as selected, and the confirm button sends that choice back to the server.
 * CategoryTabsLoadListener and CategorySelectListener receive this activity and handle the two
 * replies. labsList and categoryViews must line up index by index with the row tags. The back key
 * only shows a toast, so the page cannot be left that way without a choice.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.CategoryInfo;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.UserAccount;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 新用户设置备考科目
 */

public class ChooseCategoryFirst extends BaseActivity {

    LinearLayout listContainer;
    ProgressBar progressBar;
    protected List<CategoryInfo> labsList;
    List<TextView> categoryViews;
    boolean showLeadTeacher ;
    /**
     * -1 means nothing is selected yet. Confirm rejects it with a toast, and a row tap replaces it
     * with that row's tag index.
     */
    private int selectedIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_category_first);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        showLeadTeacher = getIntent().getBooleanExtra("show_sirenzhujiao", false);
        listContainer = (LinearLayout) getViewById(R.id.container);
        progressBar = (ProgressBar) getViewById(R.id.progressBar);
        getViewById(R.id.confirmBtnId, true);
        categoryViews = new ArrayList<TextView>();
        loadCategories();
    }

    /**
     * Requests the category list with the user's token as sig and both caches switched off, so
     * each opening fetches a fresh list.
     */
    private void loadCategories() {
        User user = UserAccount.getInstance().getUser();
        BkzRequestParams p = new BkzRequestParams();
        p.addQueryStringParameter("apikey", "apikey");
        p.addQueryStringParameter("sig", user.getToken());
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.cacheInMemory(false);
        httpUtil.cacheOnDisc(false);
        httpUtil.send(HttpMethod.GET, AppConfig.URL_CATEGORY, p, new CategoryTabsLoadListener(
                this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.confirmBtnId:
                if (selectedIndex == -1) {
                    showToast("请选择备考科目");
                    return;
                }
                CategoryInfo categoryInfo = labsList.get(selectedIndex);
                saveCategory(categoryInfo);
                break;
            case R.id.categoryItem:
                // The row's tag holds its position. For example, tapping the row tagged 2 in a
                // four-item list highlights view 2 and resets views 0, 1 and 3, so only one row
                // looks selected.
                selectedIndex = (Integer) v.getTag();
                for (int i = 0; i < labsList.size(); i++) {
                    if (selectedIndex == i) {
                        highlight(categoryViews.get(i));
                    } else {
                        unhighlight(categoryViews.get(i));
                    }
                }
                break;
        }

    }

    /**
     * Shows a progress dialog, records the a_70 event and sends only the category id.
     * CategorySelectListener gets the chosen CategoryInfo so it can act on the reply.
     */
    private void saveCategory(CategoryInfo categoryInfo) {
        ShowProgressDialog("设置中...");
        umengEvent("a_70");
        // 存储科目至服务端
        BkzRequestParams p = new BkzRequestParams();
        p.addQueryStringParameter("id", String.valueOf(categoryInfo.getId()));
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.cacheInMemory(false);
        httpUtil.cacheOnDisc(false);
        httpUtil.send(HttpMethod.GET, AppConfig.URL_CATEGORY_CHANGE, p,
                new CategorySelectListener(this, categoryInfo));
    }

    private void highlight(TextView textView) {
        textView.setBackgroundResource(R.drawable.choose_category_bg_pre);
        textView.setTextColor(getResources().getColor(R.color.bg_white));
    }

    final void unhighlight(TextView textView) {
        textView.setBackgroundResource(R.drawable.choose_category_bg_normal);
        textView.setTextColor(getResources().getColor(R.color.text_green));
    }

    @Override
    public void onBackPressed() {
        showToast("你还没有选择备考科目");
    }

}
