/*
 * Parses a JSON list of online questions and adds one clickable title row per question to the
 * group fragment's more container. A one-pixel themed divider goes before every row except the
 * first. When the success field is not the string "true", the response's messages text is shown as
 * a toast instead. Any exception while parsing or building views is caught and printed, so the
 * container keeps whatever rows were added before it. A failed request does nothing.
 */
package com.talroza.wireless.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.adapters.ViewHolder;
import com.talroza.wireless.beans.OnlineQuestionInfo;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.OnHttpLoadListener;

import java.util.List;

import org.json.JSONObject;

class QuestionListLoadListener extends OnHttpLoadListener {

  final QuestionGroupFragment fragment;

  QuestionListLoadListener(final QuestionGroupFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSuccess(String result) {
    try {
      JSONObject object = new JSONObject(result);
      String success = object.getString("success");
      if (success.equals("true")) {
        List<OnlineQuestionInfo> questionInfos = JSON.parseArray(
            object.getString("data"), OnlineQuestionInfo.class);
        if (questionInfos != null && questionInfos.size() > 0) {
          fragment.emptyHint.setVisibility(View.VISIBLE);
          fragment.moreContainer.setVisibility(View.VISIBLE);
          for (int i = 0; i < questionInfos.size(); i++) {
            View questionView = View
                .inflate(fragment.getActivity(),
                    2130903167, null);
            // The inflated row is registered with ThemeManager before its title is filled in.
            ThemeManager.getInstance().addSkinViews(questionView);
            TextView questionTv = ViewHolder.get(questionView,
                R.id.question_title);
            // Each row gets its own click listener, which reads the question back from the tag set
            // below.
            questionTv.setOnClickListener(new OpenPostDetailListener(this));

            OnlineQuestionInfo question = questionInfos.get(i);
            String label = question.getTitle();
            // When the title is empty, the row falls back to the question's content, so an
            // untitled question shows its body text.
            if (StringUtils.isEmpty(label)) {
              label = question.getContent();
            }
            questionTv.setTag(question);
            questionTv.setText(label);

            // Example: three questions add row, divider, row, divider, row, so dividers appear
            // only between rows.
            if (i != 0) {
              View view = new View(fragment.getActivity());
              LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                  LinearLayout.LayoutParams.MATCH_PARENT, 1);
              view.setLayoutParams(params);
              // The divider background is chosen by whether the night theme is active when the row
              // is built.
              if (ThemeManager.getInstance().isNightTheme()) {
                view.setBackgroundResource(2130838628);
              } else {
                view.setBackgroundResource(2130838625);
              }
              fragment.moreContainer.addView(view);
            }
            fragment.moreContainer.addView(questionView);
          }
        }
      } else {
        fragment.showToast(object.getString("messages"));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onFailure(String result) {

  }

}
