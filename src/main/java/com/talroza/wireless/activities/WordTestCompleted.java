/*
 * Shows a word test result from intent extras: the part and remembered counts as text, plus a line
 * chart built from the "cals" array inside the summary JSON. Each chart point is that row's
 * correct count scaled against the largest total of any row. The three share buttons post a
 * message with the remembered count and shareUrl through ShareUtils. Any click on this screen then
 * finishes it, and destroying it also asks AppManager to finish the word memorize, list and plan
 * activities.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.application.AppManager;
import com.talroza.wireless.beans.CalsInfo;
import com.talroza.wireless.common.utils.ShareUtils;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.views.LineGraphicView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单词测试结果
 */
public class WordTestCompleted extends BaseActivity {

	private TextView partCountView, rememberedCountView;
	private LineGraphicView chartView;
	private String summary;
	private String shareUrl;
	private int rememberedCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_word_test_completed);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();

		summary = getIntent().getStringExtra("summary");
		shareUrl = getIntent().getStringExtra("shareUrl");
		rememberedCount = getIntent().getIntExtra("countRmbed", 0);
		int partCount = getIntent().getIntExtra("countPart", 0);

		partCountView = (TextView) getViewById(R.id.txt_parts);
		rememberedCountView = (TextView) getViewById(R.id.txt_remember_count);
		chartView = (LineGraphicView) getViewById(R.id.bar_chart);
		getViewById(R.id.btn_share_wechat, true);
		getViewById(R.id.btn_share_timeline, true);
		getViewById(R.id.btn_share_sina, true);
		
		partCountView.setText(partCount+"");
		rememberedCountView.setText(rememberedCount+"");
		// With no summary the chart is left as the layout built it.
		if (!StringUtils.isEmpty(summary)) {
			try {
				JSONObject obj = new JSONObject(summary);
				List<CalsInfo> listCals = JSON.parseArray(obj.getString("cals"), CalsInfo.class);
				// A single row is added twice so the chart gets two equal points instead of one.
				if(listCals != null && listCals.size() == 1){
					listCals.add(listCals.get(0));
				}
				ArrayList<Double> yCoords = new ArrayList<Double>();// Y轴数据
				ArrayList<Integer> total = new ArrayList<Integer>();
				int maxNumber = 0;
				if(listCals != null && !listCals.isEmpty()){
					for (int i = 0; listCals != null && i < listCals.size(); i++) {
						total.add(listCals.get(i).getTotal());
					}
					// maxNumber is the largest total and stays 0 when the list is null or empty.
					maxNumber =Collections.max(total);
				}
				for (int i = 0; listCals != null && i < listCals.size(); i++) {
					total.add(listCals.get(i).getTotal());
					// Rows with a zero total plot 0.
					if(listCals.get(i).getTotal()==0){
						yCoords.add(0.0);
					}else{
						// Correct count scaled against maxNumber on a 0 to 10 axis: 12 correct
						// with maxNumber 40 gives 10.0 * 12 / 40 = 3.0.
						yCoords.add(10.0 * listCals.get(i).getCorrect() / maxNumber);
					}
					
				}
				// With no rows the chart still gets two zero points.
				if(yCoords.size() == 0){
					yCoords.add(0.0);
					yCoords.add(0.0);
				}
				chartView.setData(yCoords, null, 10, 1);
				if(ThemeManager.getInstance().isNightTheme()){
					chartView.changeTheme(1);
				}else{
					chartView.changeTheme(2);
				}
				chartView.setTextYMax(maxNumber + "");
				// Integer halving, so a maxNumber of 7 labels the middle of the axis 3.
				chartView.setTextYMidValue((maxNumber / 2) + "");
				chartView.setTextYType("单词量");
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		String shareTips = "我在#学霸团#做了单词测试，" + rememberedCount + "个没忘，明天加量，你也来测单词吧";
		switch (v.getId()) {
		case R.id.btn_share_wechat:
			
			new ShareUtils(this).share(this, Wechat.NAME,new Wechat(this), shareTips,null, shareUrl);
			break;
		case R.id.btn_share_timeline:
			// This call passes no tip text, unlike the other two share buttons.
			new ShareUtils(this).share(this, WechatMoments.NAME,new WechatMoments(this), null, shareUrl);
			break;
		case R.id.btn_share_sina:
			new ShareUtils(this).share(this, SinaWeibo.NAME, new SinaWeibo(this), shareTips, null,shareUrl);
			break;
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		// Closing the result screen also closes the screens the test was started from.
		AppManager.getAppManager().finishActivity(WordsMemorizeNew.class);
		AppManager.getAppManager().finishActivity(WordMemoryList.class);
		AppManager.getAppManager().finishActivity(WordPlanActivity.class);
		super.onDestroy();
	}
}
