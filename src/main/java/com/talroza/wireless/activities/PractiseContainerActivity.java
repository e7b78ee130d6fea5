/*
 * Runs a practice session for the one test passed in the intent under "content". onCreate stores
 * that test before the base class's onCreate runs, getRemoteData requests the quiz by the test's
 * id, and getQuizItems turns the response's "test" object into the item list the pager shows. The
 * pager adapter is a PractiseFragmentAdapter tied to the activity's pager.
 */
package com.talroza.wireless.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.talroza.wireless.R;
import com.talroza.wireless.actionbar.BackAction;
import com.talroza.wireless.adapters.PractiseFragmentAdapter;
import com.talroza.wireless.adapters.QuizItemsBaseAdapter;
import com.talroza.wireless.beans.GsonBeanFactory;
import com.talroza.wireless.beans.QuizItem;
import com.talroza.wireless.beans.Test;
import com.talroza.wireless.net.BizResponse;
import com.talroza.wireless.requests.GetQuizRequest;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 练习模式
 */
public class PractiseContainerActivity extends PractiseAbstractActivity
{
	Dialog dialog;
	View rootView;
	Test test;

	@Override
	protected QuizItemsBaseAdapter getQuizItemAdapter()
	{
		PractiseFragmentAdapter completeAdapter = new PractiseFragmentAdapter(
				getSupportFragmentManager());
		completeAdapter.setPager(mPager);
		return completeAdapter;
	}

	@Override
	protected ArrayList<QuizItem> getQuizItems(Object result)
	{
		BizResponse resp = (BizResponse) result;
		JSONObject obj = resp.getRawResponse().optJSONObject(
				"test");
		// Stays null when the response has no "test" object, so the caller receives null rather
		// than an empty list.
		ArrayList<QuizItem> processed = null;
		if (obj != null)
		{
			Test content = GsonBeanFactory.getBean(obj.toString(), Test.class);
			int size = content.items.size();
			for (int i = 0; i < size; i++)
			{
				QuizItem item = content.items.get(i);
				// Page and item index are both the item's position, so the third item gets 2 for
				// each.
				item.quizPageindex = i;
				item.quizItemindex = i;
			}
			processed = content.items;
		}
		return processed;
	}

	@Override
	protected void getRemoteData()
	{
		GetQuizRequest request = new GetQuizRequest(test.id);
		new ExamItemRequestCallback(this).loadHttpContent(request);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// getRemoteData dereferences test.id, so the test is stored before super.onCreate in case
		// the base class starts loading during its own creation.
		test = getIntent().getParcelableExtra("content");
		super.onCreate(savedInstanceState);
		rootView = findViewById(R.id.root_view);

		initActionBar("",
				new BackAction(this), null, null);

	}
}
