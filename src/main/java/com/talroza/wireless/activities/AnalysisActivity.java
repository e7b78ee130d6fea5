/*
 * Shows a study report for one exam: onCreate reads id, type, name and isWord (default 1) from the
 * intent, builds the views, then sends a GET to URL_STUDY_REPORT_PATH whose response comes back to
 * handleReport through an AnalysisLoadListener. handleReport fills the rank, target-days, average
 * and count labels and a line chart of 10 cells, scaling each day by the largest word count when
 * wordMode is 2 and by that day's correct ratio otherwise. The error layout starts in state 2 and
 * is put in state 1 on a failed load; a tap on it reloads only in state 1. The two buttons open
 * RealExamDetail with different tags and extras.
 */
package com.talroza.wireless.activities;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.CalsInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.TDevice;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.EmptyLayout;
import com.talroza.wireless.views.LineGraphicView;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class Note:
 * 学习报告
 * 
 */
public class AnalysisActivity extends BaseActivity {
	private String examId;
	private  String examType;
	private  String examName;
	private LineGraphicView chartView;
	private TextView rankText;
	private TextView upTagText;
	private TextView avgText;
	private TextView countText,tagText;
	protected EmptyLayout emptyLayout;
	private TextView practiceButton;//  专项题练习按钮
	private UserAccount userAccount;
	private int wordMode ;// 1为正常题目 2为单词题

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_analysis);
		ThemeManager.getInstance().apply(this);

		examId = getIntent().getStringExtra("id");
		examType = getIntent().getStringExtra("type");
		examName = getIntent().getStringExtra("name");
		wordMode = getIntent().getIntExtra("isWord",1);

		initView();
		loadReport();
	}

	@Override
	protected void initView() {
		super.initView();
		setActivityTitle(examName);
		emptyLayout = getViewById(R.id.error_layout, true);
		// State 2 is set before every load; handleReport switches to state 1 on an empty or
		// unparsable response, which is what onClick checks before retrying.
		emptyLayout.setErrorType(2);
		rankText = getViewById(R.id.rank);
		upTagText = getViewById(R.id.uptag);
		avgText = getViewById(R.id.avg);
		countText = getViewById(R.id.count);
		tagText = getViewById(R.id.tag);
		chartView = getViewById(R.id.lineGraphicView);

		getViewById(R.id.qst_replace, true);
		practiceButton = getViewById(R.id.search_question, true);

		practiceButton.setText("专项题练习");

		View  head =  getViewById(R.id.head);

		// In word mode the head view is hidden; the labels are still filled in handleReport.
		if(wordMode == 2){//单词题模式
			head.setVisibility(View.GONE);
		}
		userAccount = UserAccount.getInstance();
	}

	/**
	 * 排名，金色
	 */
	private void setRankText(String text){
		// The gold 22sp span starts at index 4, skipping the four-character prefix, so "我的排名12"
		// colors only "12".
		SpannableStringBuilder builder = new SpannableStringBuilder(text);  
		ColorStateList gold = ColorStateList.valueOf(getResources().getColor(R.color.gold));  
		builder.setSpan(new TextAppearanceSpan(null, 0, TDevice.sp2px(22f), gold, null), 4, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  
		rankText.setText(builder);
	}
	private void setUpTagText(String text){
		SpannableStringBuilder builder = new SpannableStringBuilder(text);  
		ColorStateList gold = ColorStateList.valueOf(getResources().getColor(R.color.gold));  
		// The span runs from index 2 to length-1, leaving both the prefix and the trailing unit
		// plain, e.g. "达标5天" colors only "5".
		builder.setSpan(new TextAppearanceSpan(null, 0, TDevice.sp2px(22f), gold, null), 2, text.length() -1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  
		upTagText.setText(builder);
	
	}
	
	private void setAvgText(String text){
		SpannableStringBuilder builder = new SpannableStringBuilder(text);  
		ColorStateList gold = ColorStateList.valueOf(getResources().getColor(R.color.gold));  
		// Index 5 skips either five-character prefix, so "平均正确率80%" colors "80%" and "平均单词量300"
		// colors "300".
		builder.setSpan(new TextAppearanceSpan(null, 0, TDevice.sp2px(22f), gold, null), 5, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  
		avgText.setText(builder);
		
	}
	private void setCountText(String text){
		SpannableStringBuilder builder = new SpannableStringBuilder(text);  
		
		// No color, only 25sp, and the span stops before the last character so the unit stays
		// normal size, e.g. "30题" enlarges "30".
		builder.setSpan(new TextAppearanceSpan(null, 0, TDevice.sp2px(25f), null, null), 0, text.length()-1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  
		countText.setText(builder);
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.error_layout:
			if (emptyLayout.getErrorState() == 1) {
				// Goes back to state 2 before reloading so a second tap during the request does
				// not start another one.
				emptyLayout.setErrorType(2);
				loadReport();
			}
			break;
	

		case R.id.qst_replace:
			umengEvent("V414_185");
			// Opens RealExamDetail with tag 6 and the type as "wrongtype"; the practice button
			// below uses tag 2 and passes the type as "exercisetype" instead.
			Bundle bundle = new Bundle();
			bundle.putString("id", examId);
			bundle.putString("wrongtype", examType);
			bundle.putInt("tag", 6);
			openActivity(RealExamDetail.class,bundle);
			break;
			
			case R.id.search_question:
				umengEvent("V417_207");
				bundle = new Bundle();
				bundle.putString("id", examId);
				bundle.putInt("tag", 2);
				bundle.putString("exercisetype", examType);
				openActivity(RealExamDetail.class,bundle);
				break;
		default:
			break;
		}
	}

	private void loadReport(){
		HttpUtil httpUtil = new HttpUtil();
		// Memory caching is turned off so each visit fetches a fresh report.
		httpUtil.cacheInMemory(false);
		BkzRequestParams params = new BkzRequestParams();
		
		params.addQueryStringParameter("type", examType);
		// For type "31" the request carries only the type, with no exam id.
		if(!examType.equals("31")){
			params.addQueryStringParameter("id", examId);
		}
		httpUtil.send(HttpMethod.GET, AppConfig.URL_STUDY_REPORT_PATH, params, new AnalysisLoadListener(this));
	}

	/**
	 * An empty result or a JSON error puts the error layout in state 1; success false clears the
	 * chart and toasts the server's "messages". total, correct, rank, upper, uptag and cals are
	 * required keys, while avg falls back to 0 when missing.
	 */
	final void handleReport(String result) {
		if (StringUtils.isEmpty(result)) {
			emptyLayout.setErrorType(1);
		} else {
			try {
				JSONObject json = new JSONObject(result);
				boolean success = json.getBoolean("success");
				if (success) {
					JSONObject object = json.getJSONObject("data");
					int total =object.getInt("total");
					int correct = object.getInt("correct");
					int rank = object.getInt("rank");
					int upper = object.getInt("upper");
					String uptag = object.getString("uptag");
					int avgCount = 0;
					if(object.has("avg")){
						avgCount = object.getInt("avg");
					}
					String percent = null;
					List<CalsInfo> listCalsInfo = JSON.parseArray(object.getString("cals"), CalsInfo.class);
					// A single day is duplicated so the chart receives two equal points instead of
					// one.
					if (listCalsInfo!=null&&listCalsInfo.size()==1) {
						listCalsInfo.add(listCalsInfo.get(0));
					}
					
					
					List<Integer> list = new ArrayList<Integer>();
					ArrayList<Double> data = new ArrayList<Double>();
					int cellNum = 10;//纵坐标，10个单元格子
					
					int max = 0;//最大背单词量
					// In word mode the largest daily total is found first, because every point is
					// divided by it; an empty list gives max 0.
					if (wordMode == 2) {
						for (int i = 0; (listCalsInfo!=null&&i < listCalsInfo.size()); i++) {
							list.add(listCalsInfo.get(i).getTotal());
						}
						max = list.isEmpty() ? 0 : Collections.max(list);
					}

					for (int i = 0; (listCalsInfo!=null&&i < listCalsInfo.size()); i++) {
						list.add(listCalsInfo.get(i).getTotal());
					// A day with total 0 plots 0, which also keeps the divisions below from
					// dividing by zero. Word mode: 30 correct with max 60 gives 10*30/60 = 5.0;
					// normal mode: 7 correct of 10 gives 7.0 cells.
					if (listCalsInfo.get(i).getTotal()==0) {
						data.add(0.0);
					}else if (wordMode == 2) {
						data.add(cellNum*listCalsInfo.get(i).getCorrect()/((double) max));
					}else {
						data.add(cellNum*listCalsInfo.get(i).getCorrect()/((double) listCalsInfo.get(i).getTotal()));
					}}
					chartView.setData(data,null, cellNum, 1);
					
					// Chart theme 1 is used for the night theme and 2 otherwise.
					if (ThemeManager.getInstance().isNightTheme()) {
						chartView.changeTheme(1);
					}else {
						chartView.changeTheme(2);
					}
                    setRankText("我的排名"+rank);
                    tagText.setText("("+uptag+")");
				
					if (wordMode == 2) {
						 setUpTagText("达标"+upper+"天");
						 setCountText(total+"个");
						 setAvgText("平均单词量"+avgCount);
						 
						// The Y-axis labels are max and its integer half, e.g. 75 gives "75" and
						// "37".
						chartView.setTextYMax(max+"");
						chartView.setTextYMidValue((max/2)+"");
						chartView.setTextYType("单词量");
						
					}else {
						 setUpTagText("达标"+upper+"天");
						 if (total>0) {
							 // Integer percentage, truncated: 2 correct of 3 gives "66"; total 0
							 // is shown as 0%.
							 percent = correct*100/total+"";
								 setAvgText("平均正确率"+percent+"%");
						}else {
							 setAvgText("平均正确率"+0+"%");
						}
                        setCountText(total+"题");
					}

				} else {
					// On a reported failure the chart is given no data, still with 10 cells.
					chartView.setData(null,  null, 10, 1);
					showToast(json.getString("messages"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				emptyLayout.setErrorType(1);
			}
		}
	}


}
