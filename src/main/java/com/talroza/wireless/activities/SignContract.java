/*
 * Shows a contract page from the course's Ou1 URL in a WebView. The user can continue to sign-up
 * only after ticking the agree box. The launching Intent supplies the course, an optional
 * open-time id and a group-buy flag. The sign button forwards the course and id to
 * GroupBuyActivity or CourseSignUp, then closes this screen.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.CourseInfo;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;

public class SignContract extends BaseActivity {

    private WebView webView;
    private CheckBox agreeCheckBox;
    private Button signButton;

    private boolean isGroupBuy;
    private CourseInfo course;
    private String openTimeId;
    
    ProgressBar progressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_contract);
        
        ThemeManager.getInstance().apply(this);
        
        initView();
    }
    
    
    @Override
    protected void initView() {
        super.initView();
        
        // KEY_COURSE must hold a CourseInfo with a non-empty Ou1. Otherwise the check below shows
        // a toast and finishes.
        course = (CourseInfo) getIntent().getSerializableExtra("KEY_COURSE");
        openTimeId = getIntent().getStringExtra("opentimeid");
        isGroupBuy = getIntent().getBooleanExtra("isgroupbuy", false);
        
        setActivityTitle("签约协议");
        
        progressBar = (ProgressBar) getViewById(R.id.loading_progress);
        
        webView = (WebView) getViewById(R.id.contract_web);
        
        agreeCheckBox = (CheckBox) getViewById(R.id.agree_btn, true);
        
        signButton = (Button) getViewById(R.id.sign_btn, true);
        
        // Runs after all views are bound. The return skips WebView setup for a screen that is
        // already finishing.
        if (course == null || StringUtils.isEmpty(course.getOu1())) {
            showToast("没有协议链接");
            finish();
            return;
        }
        
        webView.getSettings().setJavaScriptEnabled(true);
        
        // Wide viewport plus overview mode make the page zoom out to fit the screen width.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        
        webView.loadUrl(course.getOu1());
        
        webView.setWebViewClient(new SignWebViewClient(this));
        
    }
    
    
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        
        switch (v.getId()) {
        case R.id.agree_btn:
            // The checkbox state drives the sign button. Checked enables it and switches the text
            // to main_color; unchecked disables it and switches to deep_gray.
            if (agreeCheckBox.isChecked()) {
                agreeCheckBox.setTextColor(getResources().getColor(R.color.main_color));
                signButton.setEnabled(true);
            } else {
                agreeCheckBox.setTextColor(getResources().getColor(R.color.deep_gray));
                signButton.setEnabled(false);
            }
            break;
        case R.id.sign_btn:
            Bundle bundle = new Bundle();
            bundle.putSerializable("KEY_COURSE", course);
            // opentimeid is forwarded only when non-empty, so the next screen finds it absent
            // rather than empty.
            if (!StringUtils.isEmpty(openTimeId)) {
                bundle.putString("opentimeid", openTimeId);
            }
            // The isgroupbuy flag from the launching Intent picks the target screen. Both targets
            // receive the same bundle.
            if (isGroupBuy) {
                openActivity(GroupBuyActivity.class, bundle);
            } else {
                openActivity(CourseSignUp.class, bundle);
            }
            // Finishing removes the contract from the back stack, so pressing back on the sign-up
            // screen does not return here.
            finish();
            break;
        default:
            break;
        }
        
    }
}
