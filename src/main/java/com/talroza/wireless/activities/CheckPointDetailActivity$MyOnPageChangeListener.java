package com.talroza.wireless.activities;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 界面滑动监听
 */
public class CheckPointDetailActivity$MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
    final CheckPointDetailActivity activity;

    public CheckPointDetailActivity$MyOnPageChangeListener(CheckPointDetailActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageSelected(int page) {
      // Pages 0..2 are the description, fail and pass pages. Answer and next-subject bars are
      // hidden there, and leaving skips the exit dialog.
      if (page == 0 || page == 1 || page == 2) {
        activity.onSubjectPage = false;
        CheckPointDetailActivity.answerLayout.setVisibility(View.GONE);
        CheckPointDetailActivity.answerDivider.setVisibility(View.GONE);
        CheckPointDetailActivity.nextLayout.setVisibility(View.GONE);
      } else {
        activity.onSubjectPage = true;
        // Selecting a subject page re-opens the jump gate for the next answer.
        CheckPointDetailActivity.jumpReady = true;
        CheckPointDetailActivity.nextLayout.setVisibility(View.GONE);
        CheckPointDetailActivity.answerLayout.setVisibility(View.VISIBLE);
        CheckPointDetailActivity.answerDivider.setVisibility(View.VISIBLE);
      }
      // Share is offered only on the pass page, in place of the sound toggle.
      if (page == 2) {
        activity.shareButton.setVisibility(View.VISIBLE);
        activity.soundButton.setVisibility(View.GONE);
      } else {
        activity.shareButton.setVisibility(View.GONE);
        activity.soundButton.setVisibility(View.VISIBLE);
      }
    }
  }
