/*
 * Turns the reference-question list reply into rows inside QuestionCommonFragment.extraPanel. A
 * success reply's data array is parsed with fastjson into OnlineQuestionInfo objects. For a
 * non-empty list, the load-more hint and the panel are made visible. Each item then becomes an
 * inflated row whose text is the title, or the content when the title is empty. The row carries
 * its info object as a tag and has an OnlineQuestionClickListener that reads that tag. One-pixel
 * dividers separate the rows.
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

// 请求参考提问回调类
class OnlineQuestionLoadListener extends OnHttpLoadListener {

    final QuestionCommonFragment questionCommonFragment;

    OnlineQuestionLoadListener(final QuestionCommonFragment questionCommonFragment) {
        this.questionCommonFragment = questionCommonFragment;
    }

    @Override
    public void onSuccess(String t) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(t);
            // Comparing the text with "true" works whether success arrives as a boolean or as the
            // string "true".
            if (jsonObject.getString("success").equals("true")) {
                List<OnlineQuestionInfo> infos = JSON.parseArray(jsonObject.getString("data"), OnlineQuestionInfo.class);
                // A null or empty list leaves the hint and panel as they were, with nothing added.
                if (infos != null && infos.size() > 0) {
                    questionCommonFragment.loadMoreHint.setVisibility(View.VISIBLE);
                    questionCommonFragment.extraPanel.setVisibility(View.VISIBLE);

                    // Rows are appended without clearing the panel, so a second successful load
                    // adds to any rows already there.
                    for (int i = 0; i < infos.size(); i++) {
                        View childView = View.inflate(questionCommonFragment.getActivity(), R.layout.online_question_item, null);
                        // Registering with ThemeManager lets the row follow later skin changes.
                        ThemeManager.getInstance().addSkinViews(childView);
                        TextView onlineQuestionTextView = ViewHolder.get(childView, R.id.online_question_text_view);
                        onlineQuestionTextView.setOnClickListener(new OnlineQuestionClickListener(this));

                        OnlineQuestionInfo info = infos.get(i);
                        String title = info.getTitle();
                        if (StringUtils.isEmpty(title)) {
                            title = info.getContent();
                        }
                        onlineQuestionTextView.setTag(info);
                        onlineQuestionTextView.setText(title);
                        // Dividers go before every row except the first. Example: 3 items add row,
                        // divider, row, divider, row, which is 5 views.
                        if (i != 0) {
                            View lineView = new View(questionCommonFragment.getActivity());
                            lineView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                            if (ThemeManager.getInstance().isNightTheme()) {
                                lineView.setBackgroundResource(R.drawable.categorie_vertical_dot_line);
                            } else {
                                lineView.setBackgroundResource(R.drawable.questionlist_line_divider_h);
                            }
                            questionCommonFragment.extraPanel.addView(lineView);
                        }
                        questionCommonFragment.extraPanel.addView(childView);
                    }
                }
            } else {
                // A false success shows the server's messages text. Any parse error is only
                // printed.
                questionCommonFragment.showToast(jsonObject.getString("messages"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String string) {
        questionCommonFragment.showToast(R.string.placeholder_load_failure_post);
    }
}
