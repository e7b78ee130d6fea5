/*
 * Shows one plan item, taken from the "content" Parcelable extra, as swipeable pages in a
 * ViewPager. A tab strip sits above the pages, and the item's label is the action bar title with a
 * back action. PlanItemContentAdapter builds the pages from the item.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.talroza.wireless.R;
import com.talroza.wireless.actionbar.BackAction;
import com.talroza.wireless.adapters.PlanItemContentAdapter;
import com.talroza.wireless.beans.PlanItemClass;
import com.viewpagerindicator.TabPageIndicator;

public class PlanItemContentActivity extends BaseActivity {

    ViewPager viewPager;
    TabPageIndicator tabIndicator;
    PlanItemContentAdapter contentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_item_content);

        BackAction backAction = new BackAction(this);
        // The item must be present, since its label and tabs are read without a null check.
        PlanItemClass item = getIntent().getParcelableExtra("content");
        initActionBar(item.getLabel(), backAction, null, null);
        contentAdapter = new PlanItemContentAdapter(getSupportFragmentManager());
        contentAdapter.setContent(item);
        viewPager = (ViewPager) findViewById(R.id.tab_pager);
        viewPager.setAdapter(contentAdapter);
        tabIndicator = (TabPageIndicator) findViewById(R.id.tab_indicator);
        tabIndicator.setAttr(R.attr.vpiTabPageIndicatorStyle);
        // The tab strip stays visible only when the item has more than one tab. With null or a
        // single tab it is hidden but still bound to the pager.
        if (item.getTabs() != null && item.getTabs().size() > 1) {
        } else {
            tabIndicator.setVisibility(View.GONE);
        }
        tabIndicator.setViewPager(viewPager);
    }
}
