/*
 * Lets the user pick a daily study time from six fixed options. The choice is announced by
 * broadcasting com.talroza.wireless.add_study_plan with the option index as timeIndex. The
 * incoming timeIndex extra, -1 when absent, sets the title and preselects the matching row. Row
 * taps move the highlight, confirm sends the broadcast and closes, and cancel closes without
 * sending.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talroza.wireless.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择每天学习时间
 */
public class ChooseStudyTime extends BaseActivity {

    private LinearLayout optionContainer;
    protected List<String> timeList;
    private List<TextView> optionViews;
    /**
     * Index into timeList and optionViews, which are filled in the same order. -1 blocks confirm.
     */
    private int selectedIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_time);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        int timeIndex = getIntent().getIntExtra("timeIndex", -1);
        TextView title = (TextView)getViewById(R.id.headTextId);
        // -1 means there is no earlier choice, so the page is for setting the time rather than
        // changing it.
        if (timeIndex == -1) {
            title.setText("设置每天学习时间");
        } else {
            title.setText("修改每天学习时间");
        }

        optionContainer = (LinearLayout) getViewById(R.id.timeContainer);
        getViewById(R.id.confirmBtnId, true);
        getViewById(R.id.cancelBtnId, true);
        optionViews = new ArrayList<TextView>();
        timeList = new ArrayList<String>();
        timeList.add("半小时");
        timeList.add("1小时");
        timeList.add("2小时");
        timeList.add("3小时");
        timeList.add("4小时");
        timeList.add("4小时以上");
        for (int i=0; i<timeList.size(); i++) {
            TextView textTag = (TextView)View.inflate(this, R.layout.row_study_plan, null);
            textTag.setTag(i);
            // Every row except the last gets a 10-pixel bottom margin, so there is no gap under
            // the final option.
            if(i<timeList.size()-1){
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.bottomMargin = 10;
                textTag.setLayoutParams(lp);
            }
            textTag.setText(timeList.get(i));
            textTag.setOnClickListener(this);
            optionContainer.addView(textTag);
            optionViews.add(textTag);
            // For example, timeIndex 2 highlights 2小时 and sets selectedIndex to 2, so confirm
            // works without a tap. A value outside 0 to 5 highlights nothing.
            if(i == timeIndex){
                highlight(textTag);
                selectedIndex = i;
            }else{
                unhighlight(textTag);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.cancelBtnId:
                finish();
                break;
            case R.id.confirmBtnId:
                if (selectedIndex == -1) {
                    showToast("请选择学习时间");
                    return;
                }
                sendResult(selectedIndex);
                break;
            case R.id.categoryItem:
                // The row's tag is the index set in initView, so the loop highlights that row and
                // resets the other five.
                selectedIndex = (Integer) v.getTag();
                for (int i = 0; i < timeList.size(); i++) {
                    if (selectedIndex == i) {
                        highlight(optionViews.get(i));
                    } else {
                        unhighlight(optionViews.get(i));
                    }
                }
                break;
        }

    }

    /**
     * 发送结果
     * @param selectedIndex 选中的学习时间下标
     */
    private void sendResult(int selectedIndex) {
        // The index is sent rather than the label, so its meaning depends on the order of
        // timeList.
        Intent intent = new Intent("com.talroza.wireless.add_study_plan");
        intent.putExtra("timeIndex",selectedIndex);
        sendBroadcast(intent);
        finish();
    }

    private void highlight(TextView textView) {
        textView.setBackgroundResource(R.drawable.choose_category_bg_pre);
        textView.setTextColor(getResources().getColor(R.color.bg_white));
    }

    private void unhighlight(TextView textView) {
        textView.setBackgroundResource(R.drawable.choose_category_bg_normal);
        textView.setTextColor(getResources().getColor(R.color.text_green));
    }
}
