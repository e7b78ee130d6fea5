/*
 * Loads and shows one of two expandable lists for the user's current category: topic exercises
 * grouped by kind (type 1) or answer history grouped by entry name (any other type). onCreate sets
 * up the views, then loadList sends a GET. ExerciseListLoadListener passes the reply to
 * handleListResponse, which fills the parallel lists groupTitles and groupItems and sets the
 * adapter. A child tap opens RealExamDetail, or a web view for a history item that has a mock-exam
 * URL.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.adapters.ExpandableListViewaAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.QuestionHistoryInfo;
import com.talroza.wireless.beans.RealExamListData;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.EmptyLayout;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专项习题 / 答题历史
 */
public class ExerciseListNew extends BaseActivity implements OnChildClickListener {
    public static final int TYPE_EXERCISE = 1, TYPE_QUESTION_HISTORY = 2;
    private ExpandableListView listView;
    private int type;

    /**
     * groupTitles and groupItems stay parallel: index i in one matches index i in the other, and
     * onChildClick relies on that.
     */
    private List<String> groupTitles;
    private List<List<RealExamListData>> groupItems;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exerciselistnew);
        ThemeManager.getInstance().apply(this);
        initView();
        loadList();
    }

    @Override
    protected void initView() {
        super.initView();
        // A missing extra gives 1; the code compares with the literal 1 rather than TYPE_EXERCISE.
        type = getIntent().getIntExtra("type", 1);
        if (type == 1)
            setActivityTitle("专项题");
        else setActivityTitle("答题历史");
        emptyLayout = getViewById(R.id.error_layout, true);

        listView = getViewById(R.id.list);
        listView.setGroupIndicator(null);
        listView.setOnChildClickListener(this);
        groupTitles = new ArrayList<String>();
        groupItems = new ArrayList<List<RealExamListData>>();
    }

    EmptyLayout emptyLayout;
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.error_layout:
            // The list reloads only in state 3, which handleListResponse sets when no groups were
            // built.
            if (emptyLayout.getErrorState() == 3)
                loadList();
            break;
        }
    }

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		umengEvent("a_80");
		// The same group and child indexes the adapter was built from are used to read the bean.
		RealExamListData bean = groupItems.get(groupPosition).get(childPosition);
		Intent intent = new Intent(this, RealExamDetail.class);
		intent.putExtra("id", bean.getId() + "");
		if (type == 1) {
			intent.putExtra("tag", 2);
			// The exercisetype comes from the group's section, found by its title in the order
			// grammar, words, voices, logic. Section 1 gives "6" and any other gives section+2.
			// For example, 0 gives "2", 2 gives "4" and 3 gives "5".
			int section = Arrays.asList("语法考点专项练习", "词汇考点专项练习", "语音考点专项练习", "逻辑考点专项练习").indexOf(groupTitles.get(groupPosition));
			if (section == 1) {
				intent.putExtra("exercisetype", "6");
			} else {
				intent.putExtra("exercisetype", (section + 2)+ "");
			}
		} else {
			// History items use tag 7; when one has a mock-exam URL, the web view opens instead
			// and RealExamDetail is not started.
			intent.putExtra("tag", 7);
			if (!StringUtils.isEmpty(bean.getMokaoUrl())) {
				Bundle b = new Bundle();
				b.putString("URL", bean.getMokaoUrl());
				openActivity(WebViewActivity.class, b);
				return false;
			}
		}
		startActivity(intent);
		// Both paths return false, so the click is not reported as consumed.
		return false;
	}

    private void loadList() {
        // The layout is put in state 2 before the request is sent.
        emptyLayout.setErrorType(2);
        HttpUtil http = new HttpUtil();
        http.cacheInMemory(false);
        BkzRequestParams params = new BkzRequestParams();
        User user = UserAccount.getInstance().getUser();
        String url = AppConfig.URL_EXERCISE_LIST_NEW;
        // The category id is sent as id for exercises, and as cid for history, which also switches
        // the URL.
        if (type == 1)
            params.addQueryStringParameter("id", user.getCurrentCategoryId() + "");
        else {
            params.addQueryStringParameter("cid", user.getCurrentCategoryId() + "");
            url = AppConfig.URL_HISTORY_LIST;
        }
        http.send(HttpRequest.HttpMethod.GET,
                url,
                params,
                new ExerciseListLoadListener(this));
    }

	final void handleListResponse(String result) {
		if (!StringUtils.isEmpty(result)) {
		    LogUtils.d(result);
		    try {
		        JSONObject jo = new JSONObject(result);
		        if (jo.getBoolean("success")) {
		            // Each kind is parsed from its own key and becomes a group only when it is not
		            // empty, always in this order; for example, with no words the groups are
		            // grammar, voices and logic, and onChildClick still finds each section by its
		            // title.
		            if (type == 1) {
		                List<RealExamListData> grammar = JSON.parseArray(jo.getString("checkpoints"), RealExamListData.class);
		                List<RealExamListData> words = JSON.parseArray(jo.getString("words"), RealExamListData.class);
		                List<RealExamListData> voices = JSON.parseArray(jo.getString("voices"), RealExamListData.class);
		                List<RealExamListData> logic = JSON.parseArray(jo.getString("logics"), RealExamListData.class);
		                if (grammar != null && grammar.size() > 0) {
		                    groupTitles.add("语法考点专项练习");
		                    groupItems.add(grammar);
		                }
		                if (words != null && words.size() > 0) {
		                    groupTitles.add("词汇考点专项练习");
		                    groupItems.add(words);
		                }
		                if (voices != null && voices.size() > 0) {
		                    groupTitles.add("语音考点专项练习");
		                    groupItems.add(voices);
		                }
		                if (logic != null && logic.size() > 0) {
		                    groupTitles.add("逻辑考点专项练习");
		                    groupItems.add(logic);
		                }
		            } else {
		                // Each history entry becomes one group, titled by its name with its
		                // nctypeList as children; a null data list adds no groups.
		                List<QuestionHistoryInfo> beans = JSON.parseArray(jo.getString("data"), QuestionHistoryInfo.class);
		                for (int i = 0; beans != null && i < beans.size(); i++) {
		                    groupTitles.add(beans.get(i).getName());
		                    groupItems.add(beans.get(i).getNctypeList());
		                }
		            }
		            // Groups are appended to the existing lists, which are not cleared first.
		            listView.setAdapter(new ExpandableListViewaAdapter(this, groupTitles, groupItems));
		            // With no groups, the adapter is still set, empty, and state 3 allows a reload
		            // by tapping the layout.
		            if (groupTitles.size() == 0) {
		                emptyLayout.setErrorType(3);
					}
		        } else {
		            // On failure, the lists and the adapter are left as they were.
		            showToast(jo.getString("messages"));
		        }
		    } catch (JSONException e) {
		        e.printStackTrace();
		    }
		}
	}

	public int getType() {
		return type;
	}

}
