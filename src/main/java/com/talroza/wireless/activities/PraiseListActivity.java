/*
 * Shows a paged list of users for the target id passed in the intent. onCreate reads the id,
 * builds the list with a clickable footer, and loads the first page, or finishes when no id was
 * given. Each load advances pageid and sends a GET for 15 entries to the praise-list URL, with
 * PraiseListCallback handling the reply. The footer switches between a loading state and a retry
 * text, and tapping it asks for the next page.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.adapters.ConcernMeAdapter;
import com.talroza.wireless.application.TKOnlineApplication;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.MyRequestParams;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class PraiseListActivity extends BaseActivity
{
	ConcernMeAdapter adapter;
	List<User> users;
	ListView listView;
	private View footerView;
	private ProgressBar footerProgress;
	private TextView footerText;
	private int targetId;
	boolean hasMore = true;

	private void loadPraises()
	{
		// pageid is advanced before the query is built, so every call, a footer tap included, asks
		// for the page after the last one requested.
		pageid++;
		HttpUtils http = new HttpUtils();
		// Empties the library's shared response cache so this GET is not answered from an earlier
		// cached reply.
		HttpUtils.sHttpCache.clear();
		MyRequestParams params = new MyRequestParams();
		params.addQueryStringParameter("id", String.valueOf(targetId));
		params.addQueryStringParameter("pagesize", String.valueOf(15));
		params.addQueryStringParameter("pageid", String.valueOf(pageid));
		http.send(HttpRequest.HttpMethod.GET,
				TKOnlineApplication.URL_PRAISE_LIST, params,
				new PraiseListCallback(this));

	}

	final void showLoading()
	{
		footerProgress.setVisibility(View.VISIBLE);
		footerText.setText(R.string.load_more_message);
	}

	final void showNoMore()
	{
		// Only a footer tap sets hasMore back to true.
		hasMore = false;
		footerProgress.setVisibility(View.GONE);
		footerText.setText(R.string.retry);
	}

	@Override
	protected void initView()
	{
		users = new ArrayList<User>();
		listView = (ListView) getViewById(R.id.praise_list);
		footerView = LayoutInflater.from(this).inflate(R.layout.listview_footer, null);
		footerView.setVisibility(View.VISIBLE);
		footerProgress = (ProgressBar) footerView
				.findViewById(R.id.footer_progressbar);
		footerText = (TextView) footerView
				.findViewById(R.id.footer_loadmore_text);
		// Footer taps reach onClick, which calls loadPraises again.
		footerView.setOnClickListener(this);
		listView.addFooterView(footerView);
		adapter = new ConcernMeAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		if (v == footerView)
		{
			hasMore = true;
			loadPraises();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_praise_list);
		// -1 marks a missing id; initView still runs before finish in that case.
		targetId = getIntent().getIntExtra("id", -1);

		initView();
		if (targetId != -1)
		{
			loadPraises();
		} else
		{
			finish();
		}
	}

}
