/*
 * Lists the user's submitted compositions fetched from the server and opens one on tap. An
 * underlined link opens a web page whose address comes from string resources. onCreate issues a
 * single request through GetMyCompositionTask, and onRetry issues the same request again. The list
 * adapter is attached only once a non-empty list has been parsed, so the adapter always has data
 * to read.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.actionbar.BackAction;
import com.talroza.wireless.beans.Composition;
import com.talroza.wireless.beans.GsonBeanFactory;
import com.talroza.wireless.net.AsyncHttpHelper;
import com.talroza.wireless.net.BizResponse;
import com.talroza.wireless.net.HttpErrorBean;
import com.talroza.wireless.requests.GetCompositionRequest;

import java.util.List;

import org.json.JSONArray;

public class MyCompositonActivity extends BaseActivity{

	ListView mListView;
	List<Composition> mCompositions;
	View	mNoResult;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tk_my_composition);
		initActionBar("我的作文", new BackAction(this), null, null);
		mListView = (ListView)findViewById(R.id.contentList);
		TextView link = (TextView)findViewById(R.id.link);
		// Html.fromHtml with a u tag renders the link text underlined.
		link.setText(Html.fromHtml("<u>www.studyapp.example</u>"));
		link.setOnClickListener(this);
		mNoResult = findViewById(R.id.noResult);
		getData();
	}
	
	private void getData(){
		GetCompositionRequest request = new GetCompositionRequest();
		new GetMyCompositionTask().loadHttpContent(request);
	}
	
	@Override
	protected void onRetry() {
		super.onRetry();
		getData();
	}
	
	@Override
	protected void handleOnChildViewClick(View v) {
		switch (v.getId()) {
		case R.id.link:
			Intent it = new Intent();
			it.setClass(MyCompositonActivity.this, WebViewActivity.class);
			// The page address comes from the share_url string resource, not from the text shown.
			it.putExtra("url", getResources().getString(R.string.share_url));
			startActivity(it);
			break;

		default:
			break;
		}
		super.handleOnChildViewClick(v);
	}
	
	class GetMyCompositionTask extends AsyncHttpHelper{

		@Override
		protected void onHttpLoading() {
			startLoadingStatus();
		}

		@Override
		protected void onHttpSucceed(BizResponse response) {
			stopLoadingStatus();
			JSONArray compositionsJson = response.getRawResponse().optJSONArray("compositions");
			if(compositionsJson != null){
				// mCompositions is the shared list that both the adapter and the item click
				// listener read.
				mCompositions = GsonBeanFactory.getBeanList(compositionsJson.toString(), Composition.class);
				// A missing or empty list leaves the no-result view as it was and attaches no
				// adapter.
				if(mCompositions != null && mCompositions.size()>0){
					mNoResult.setVisibility(View.GONE);
					findViewById(R.id.noResult).setVisibility(View.GONE);
					mListView.setAdapter(new MyCompositionListAdapter());
					mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							Intent it = new Intent();
							it.setClass(MyCompositonActivity.this, CompositionContainerActivity.class);
							// The tapped Composition is passed whole under "content"; the list
							// screen keeps no selection state.
							it.putExtra("content", mCompositions.get(position));
							startActivity(it);
						}
					});
				}
			}
		}

		@Override
		protected void onHttpFailed(HttpErrorBean error) {
			setDefaultFailedStatus();
		}
		
	}
	
	private class MyCompositionListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Only called once an adapter exists, which happens only after mCompositions was
			// parsed and found non-empty.
			return mCompositions.size();
		}

		@Override
		public Object getItem(int position) {
			return mCompositions.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is the composition's own id.
			return mCompositions.get(position).getId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = View.inflate(MyCompositonActivity.this, R.layout.my_composition_list_item, null);
			}
			TextView tile = (TextView)convertView.findViewById(R.id.title);
			TextView status = (TextView)convertView.findViewById(R.id.status);
			TextView time = (TextView)convertView.findViewById(R.id.time);
			try{
				Composition composition = mCompositions.get(position);
				// A missing title object shows an empty string instead.
				tile.setText(composition.getTitle() != null ? composition.getTitle().title : "");
				
				// Only status "1" counts as corrected; any other value, including null, shows the
				// other colour and label.
				if("1".equals(composition.getStatus())){//已批改
					status.setTextColor(getResources().getColor(R.color.color_blue_light));
					status.setText("状态： 已批改");
				}
				else{
					status.setTextColor(getResources().getColor(R.color.color_light_gray));
					status.setText("状态： 未批改");
				}
				time.setText(composition.getSubmitTime());
			}
			catch(Exception e){
				// An error while binding is logged and the row is still returned, possibly
				// half-filled.
				e.printStackTrace();
			}
			return convertView;
		}
		
	}
	
}
