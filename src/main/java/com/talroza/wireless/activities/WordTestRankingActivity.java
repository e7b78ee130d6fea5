/*
 * Shows a word test leaderboard from intent extras: "ranks" is parsed with fastjson into
 * WordTestRankingInfo rows for the list adapter, while "rank" and "percent" fill the header beside
 * the current user's avatar and alias. Without both ranks and percent the screen closes at once.
 * The share text in the top bar jumps the list to its first row, schedules SaveScreenshotTask one
 * second later and opens a ShareDialog given AppConfig.IMAGE_TEMP_PATH.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.adapters.WordTestRankingAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.beans.WordTestRankingInfo;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.ImageLoaderUtil;
import com.talroza.wireless.utils.ShareDialog;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.EmptyLayout;

import java.util.List;

/**
 * 排名
 */
public class WordTestRankingActivity extends BaseActivity {

	private EmptyLayout emptyLayout;
	private WordTestRankingAdapter adapter;
	private TextView rankView, percentView;
	private ListView listView;
	//HeaderView
	View headerView;
	private List<WordTestRankingInfo> rankingList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_words_test_ranking);
		ThemeManager.getInstance().apply(this);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		setActivityTitle("单词测试排名");
		TextView tvShare = (TextView)getViewById(R.id.txt_topbar_right, true);
		tvShare.setVisibility(View.VISIBLE);
		tvShare.setText("分享");
		headerView = getViewById(R.id.layout_header_view);
		emptyLayout = (EmptyLayout)getViewById(R.id.layout_error, true);
		// The empty layout starts in state 4; onClick moves it to state 2 when it is tapped.
		emptyLayout.setErrorType(4);
		rankView = (TextView) getViewById(R.id.txt_rank);
		percentView = (TextView) getViewById(R.id.txt_percent);
		ImageView imgHead = (ImageView) getViewById(R.id.img_head); 
		TextView txtName = (TextView) getViewById(R.id.txt_name); 
		listView = (ListView) getViewById(R.id.list_rank);
		
		User user = UserAccount.getInstance().getUser();
		ImageLoaderUtil.loadImg(user.getIcon(), imgHead, ImageLoaderUtil.IMG_HEAD);
		txtName.setText(user.getAlias());
		// The adapter starts with no data and only gets rows on the valid-extras branch below.
		adapter = new WordTestRankingAdapter(this, null);
		listView.setAdapter(adapter);
		
		String ranks = getIntent().getStringExtra("ranks");
		String percent = getIntent().getStringExtra("percent");
		String rank = getIntent().getStringExtra("rank");
		// Only ranks and percent are checked; rank is shown as given, even if empty.
		if(!StringUtils.isEmpty(ranks) && !StringUtils.isEmpty(percent)){
			rankingList = JSON.parseArray(ranks, WordTestRankingInfo.class);
			adapter.setData(rankingList);
			rankView.setText(rank);
			// The percent extra is shown with a suffix, so "85" becomes "85%".
			percentView.setText(percent + "%");
		}else{
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.layout_error:
			// Repeat taps while already in state 2 do nothing.
			if (emptyLayout.getErrorState() != 2) {
				emptyLayout.setErrorType(2);
			}
			break;
		case R.id.txt_topbar_right:
			// The list is set back to row 0 before SaveScreenshotTask runs 1000 ms later, so it is
			// at the top when that task runs.
			listView.setSelection(0);
			listView.postDelayed(new SaveScreenshotTask(this),1000);
			new ShareDialog(this, "#学霸团单词测试#", AppConfig.IMAGE_TEMP_PATH, null, 2).show();
			break;
		default:
			break;
		}
	}

}
