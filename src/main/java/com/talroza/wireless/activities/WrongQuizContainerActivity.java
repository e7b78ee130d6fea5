/*
 * Supplies the practice screen's quiz source for wrong answers. getRemoteData requests the wrong
 * quizzes for the saved plan and the "type" extra, and getQuizItems turns the response into
 * QuizItem objects shown through a PractiseFragmentAdapter bound to the pager. A missing plan id
 * only shows a toast.
 */
package com.talroza.wireless.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.talroza.wireless.R;
import com.talroza.wireless.actionbar.BackAction;
import com.talroza.wireless.adapters.PractiseFragmentAdapter;
import com.talroza.wireless.adapters.QuizItemsBaseAdapter;
import com.talroza.wireless.beans.GsonBeanFactory;
import com.talroza.wireless.beans.QuizItem;
import com.talroza.wireless.net.BizResponse;
import com.talroza.wireless.requests.GetWrongQuizRequest;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.TkTextUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WrongQuizContainerActivity extends PractiseAbstractActivity {

	@Override
	protected QuizItemsBaseAdapter getQuizItemAdapter() {
		PractiseFragmentAdapter fa = new PractiseFragmentAdapter(getSupportFragmentManager());
		// The adapter is given the pager it will populate.
		fa.setPager(mPager);
		return fa;
	}

	@Override
	protected ArrayList<QuizItem> getQuizItems(Object response) {
		BizResponse biz = (BizResponse) response;
		JSONObject json = biz.getRawResponse();
		// Each element of "quizResults" wraps its question in a "quizItem" object, which Gson
		// turns into a QuizItem.
		JSONArray arr = json.optJSONArray("quizResults");
		if (arr != null) {
			ArrayList<QuizItem> list = new ArrayList<QuizItem>();
			int length = arr.length();
			for (int i = 0; i < length; i++) {
				try {
					JSONObject result = (JSONObject) arr.get(i);
					QuizItem t = GsonBeanFactory.getBean(((JSONObject) result.opt("quizItem")).toString(), QuizItem.class);
					// Page index and item index both equal the element's position, so each
					// question sits on its own page.
					t.quizPageindex = i;
					t.quizItemindex = i;
					list.add(t);
				} catch (Exception e) {
					e.printStackTrace();
					// A single unreadable element discards the whole list, as does a missing
					// "quizResults" array.
					return null;
				}
			}
			return list;
		} else {
			return null;
		}
	}

	Dialog loadingDialog;
	View headerView;
	String quizType;

	@Override
	protected void getRemoteData() {
		String planId = PersistentUtil.getGlobalValue("SHAREDPREF_CATEGORY_ID");
		if (TkTextUtil.isNullOrEmpty(planId)) {
			Toast.makeText(this, "请先选择一个学习计划", Toast.LENGTH_SHORT).show();
		} else {
			try {
				GetWrongQuizRequest bean = new GetWrongQuizRequest(planId, quizType);
				WrongQuizLoader bizInfo = new WrongQuizLoader(this);
				bizInfo.loadHttpContent(bean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// quizType is read before super.onCreate so it is already set if the base class's creation
		// reaches getRemoteData.
		this.quizType = getIntent().getStringExtra("type");
		super.onCreate(savedInstanceState);
		headerView = findViewById(R.id.header_layout);
		initActionBar("", new BackAction(this), null, null);
	}
}
