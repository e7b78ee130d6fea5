/*
 * Shows a bottom-anchored, full-size window in which the user picks a homework subject. The
 * subject list is parsed from the "data" field of a JSON string stored under "work_subject" when
 * that string is non-empty; otherwise it is fetched through CategoriesLoadCallback. initView
 * builds one radio button per subject, in list order, then pre-checks the user's current homework
 * category and scrolls to it. Confirming sends a switch request only when the chosen subject
 * differs from the current one. The "candismiss" extra decides whether the close button and the
 * back key may dismiss the window.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.SubjectInfo;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.MyRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.DimenUtils;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.UserAccount;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择作业科目
 */
public class ChooseCategoryForWork extends BaseActivity implements View.OnClickListener {
  private RadioGroup subjectGroup;

  private Button confirmButton;

  private ImageButton closeButton;

  ScrollView scrollView;

  /**
   * Comes from the "candismiss" extra. When it is false, the close button is hidden and back only
   * shows a toast.
   */
  private boolean canDismiss;

  /**
   * Kept in the same order as subjectInfos; onClick relies on index i in this list matching index
   * i there.
   */
  private List<RadioButton> radioButtons;

  protected List<SubjectInfo> subjectInfos;

  boolean enabled = true;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_choose_category_work_remind);

    // Expects the launching intent to carry extras; a missing "candismiss" value defaults to
    // false.
    canDismiss = getIntent().getExtras().getBoolean("candismiss", false);

    Window window = getWindow();
    window.setGravity(Gravity.BOTTOM);
    window.setWindowAnimations(R.style.MyDialogTop_DownStyle);
    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

    // A stored non-empty list skips the network. A JSON error is only printed, and initView is
    // then not called.
    if (!StringUtils.isEmpty(PersistentUtil.getGlobalValue("work_subject"))) {
      String subjectList = PersistentUtil.getGlobalValue("work_subject");
      try {
        subjectInfos =
            JSON.parseArray(new JSONObject(subjectList).getString("data"), SubjectInfo.class);
        initView();
      } catch (JSONException e) {
        e.printStackTrace();
      }
    } else {
      // With no stored list, the loading state is shown while the categories are fetched.
      startLoadingStatus();
      setLoadBgGone();
      loadCategories();
    }
  }

  private void loadCategories() {
    HttpUtils http = new HttpUtils();
    // Cleared so the category request is not served from the shared response cache.
    HttpUtils.sHttpCache.clear();
    http.send(HttpMethod.GET, AppConfig.URL_WORK_CATEGORY,
        new CategoriesLoadCallback(ChooseCategoryForWork.this));
  }

  private void switchCategory(SubjectInfo category) {
    SubjectInfo categoryMine = UserAccount.getInstance().getUser().homeworkCategory;
    // If the chosen id equals the current category's id (for example 3 and 3), no request is sent;
    // the user gets a toast and the window closes.
    if (categoryMine == null || categoryMine.getId() != category.getId()) {
      HttpUtils http = new HttpUtils();
      HttpUtils.sHttpCache.clear();

      MyRequestParams params = new MyRequestParams();
      params.addQueryStringParameter("id", String.valueOf(category.getId()));

      http.send(HttpMethod.GET, AppConfig.URL_CHOOSE_CATEGORY, params,
          new SwitchCategoryCallback(ChooseCategoryForWork.this, category));
    } else {
      showToast("已切换作业科目为" + category.getName());
      finish();
    }
  }

  @Override
  protected void initView() {
    scrollView = getViewById(R.id.scrollView);
    subjectGroup = getViewById(R.id.subject_group);
    confirmButton = getViewById(R.id.confirm_btn);
    closeButton = getViewById(R.id.close_btn);

    if (canDismiss) {
      closeButton.setVisibility(View.VISIBLE);
    } else {
      closeButton.setVisibility(View.INVISIBLE);
    }

    confirmButton.setOnClickListener(this);
    closeButton.setOnClickListener(this);

    User user = UserAccount.getInstance().getUser();
    radioButtons = new ArrayList<RadioButton>();
    // A null subjectInfos produces no buttons.
    for (int i = 0; subjectInfos != null && i < subjectInfos.size(); i++) {
      final RadioButton radioButton = (RadioButton) View.inflate(this, R.layout.item_category, null);
      RadioGroup.LayoutParams layoutParams =
          new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
      // Every button except the last gets a 10 dp bottom margin, so spacing appears only between
      // buttons.
      if (i < subjectInfos.size() - 1) {
        layoutParams.bottomMargin = DimenUtils.dip2px(ChooseCategoryForWork.this, 10);
      }
      radioButton.setLayoutParams(layoutParams);

      // The button id is the subject id, so subject ids need to be distinct within the group.
      radioButton.setId(subjectInfos.get(i).getId());
      radioButton.setText(subjectInfos.get(i).getName());
      subjectGroup.addView(radioButton);
      radioButtons.add(radioButton);

      if (user.homeworkCategory != null && user.homeworkCategory.getId() == subjectInfos.get(i).getId()) {
        radioButton.setChecked(true);
        // The listener removes itself on the first draw, so it scrolls to the checked button once.
        // Returning true lets each draw proceed.
        radioButton.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
          @Override
          public boolean onPreDraw() {
            radioButton.getViewTreeObserver().removeOnPreDrawListener(this);
            int top = radioButton.getTop();
            scrollView.scrollTo(0, top);
            return true;
          }
        });
      }
    }
  }

  @Override
  public void onBackPressed() {
    // Back closes the window only when dismissing is allowed; otherwise it prompts the user to
    // choose a subject.
    if (canDismiss) {
      finish();
    } else {
      Toast.makeText(ChooseCategoryForWork.this, "请选择科目", Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.close_btn && canDismiss) {
      finish();
    } else if (view.getId() == R.id.confirm_btn) {
      try {
        // Switches to the subject at the index of the first checked button. The "nothing chosen"
        // toast fires only when the last button is reached unchecked, so an empty list shows no
        // toast at all.
        for (int i = 0; radioButtons != null && i < radioButtons.size(); i++) {
          if (radioButtons.get(i).isChecked()) {
            switchCategory(subjectInfos.get(i));
            break;
          }
          if (i == radioButtons.size() - 1) {
            showToast("没还没有选择科目哦");
          }
        }

      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
