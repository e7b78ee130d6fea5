/*
 * Shows the study home screen: a greeting, the current category label, practice statistics fetched
 * from the server, a strip of today's top-ranked users, and entry tiles that open other
 * activities. onActivityCreated builds the views, starts the statistics request and registers a
 * receiver. The parsed SelfPracticeInfo is kept in practiceInfo and drawn by updateViews. The
 * receiver later either changes the category label and tile visibility or reloads the statistics,
 * and ranking lists returned by started activities can replace the drawn ranking. ranksToday is
 * shared between updateViews and onClick, which maps an avatar's tag back to a user.
 */
package com.talroza.wireless.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.activities.ChooseCategory;
import com.talroza.wireless.activities.ChooseCategoryNew;
import com.talroza.wireless.activities.ChooseWordTypeActivity;
import com.talroza.wireless.activities.DailyPractice;
import com.talroza.wireless.activities.ExerciseList;
import com.talroza.wireless.activities.FindWeaknessActivity;
import com.talroza.wireless.activities.MyUnknowWordActivity;
import com.talroza.wireless.activities.OtherCenterActivity;
import com.talroza.wireless.activities.RankingListActivity;
import com.talroza.wireless.activities.RealExamList;
import com.talroza.wireless.activities.StudyReportNew;
import com.talroza.wireless.adapters.ViewHolder;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.RankingInfo;
import com.talroza.wireless.beans.SelfPracticeInfo;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.DimenUtils;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.ImageLoaderUtil;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.TDevice;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.EmptyLayout;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StudyFragmentNew extends BaseFragment {

	private View emptyRankView;
	/**
	 * These tiles' visibility depends on the current category id. It is set in initView and set
	 * again whenever the category-changed broadcast arrives.
	 */
	View realExamEntry, exerciseEntry, weaknessEntry;
	private LinearLayout rankContainer;
	TextView categoryLabelView;
	EmptyLayout emptyLayout;
	int unusedCount;
	private TextView continuousDaysView, questionCountView, masteredCountView, greetingView;
	
	// 各练习入口对应的页面
	private Class[] featureActivities = new Class[] { ChooseWordTypeActivity.class,MyUnknowWordActivity.class,RealExamList.class,ExerciseList.class,FindWeaknessActivity.class};  

	/**
	 * Holds the last successful statistics response. It stays null until a request succeeds, so
	 * onActivityResult ignores returned rankings before then.
	 */
	private SelfPracticeInfo practiceInfo;
	/**
	 * The ranking list as last drawn by updateViews; onClick indexes it with the tag stored on
	 * each avatar.
	 */
	private List<RankingInfo> ranksToday;

	/**
	 * Registered once in onActivityCreated, where a null check prevents a second registration, and
	 * unregistered in onDestroy.
	 */
	private ReceiveBroadCast receiver;
	/**
	 * 接收广播
	 *
	 */
	public class ReceiveBroadCast extends BroadcastReceiver{

		/**
		 * Handles the two actions registered in onActivityCreated; any other action is ignored.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {

			if(intent.getAction().equals("com.talroza.wireless.AbilityToGrow.categorychanged")){
				// The id and label come from global preferences rather than from the User object
				// used in initView, so the sender of this broadcast must have saved both values
				// first.
				String id = PersistentUtil.getGlobalValue("SHAREDPREF_CATEGORY_ID");
				String label = PersistentUtil.getGlobalValue("SHAREDPREF_CATEGORY_LABEL");
				categoryLabelView.setText(label);
				//适应类别配置
				int categoryId = Integer.parseInt(id);
				// This is the same visibility rule as in initView, so both places must be changed
				// together.
				if(categoryId != 8 && categoryId != 9 && categoryId != 10){
					realExamEntry.setVisibility(View.VISIBLE);
					exerciseEntry.setVisibility(View.VISIBLE);
					weaknessEntry.setVisibility(View.VISIBLE);
				}else{
					// 类别 8、9、10 不显示真题、同步练习和薄弱点入口
					realExamEntry.setVisibility(View.GONE);
					exerciseEntry.setVisibility(View.GONE);
					weaknessEntry.setVisibility(View.GONE);
				}

			}else if(intent.getAction().equals("com.talroza.wireless.refresh_practice")){
				// Refetches the statistics; the reply is drawn through practiceInfo and
				// updateViews, as on first load.
				loadAbilityData();
			}
		}

	}

	/**
	 * Parses the statistics reply. A null or empty body returns without touching any view.
	 * Otherwise the "success" field is read as a string and compared with "true".
	 */
	final void parseAbilityResponse(String response) {

		if (StringUtils.isEmpty(response)) {
			return;
		}
		LogUtils.d(response);
		try {

			JSONObject jObject = new JSONObject(response);
			if (jObject.getString("success").equals("true")){
				// The whole body is mapped onto SelfPracticeInfo, so its fields must sit at the
				// top level of the reply.
				practiceInfo = JSON.parseObject(response, SelfPracticeInfo.class);
				updateViews();
			} else {
				// When the result is not "true", the server text under "messages" is shown and the
				// views keep their previous values.
				String message = jObject.getString("messages");
				showToast(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any parse failure, including a missing "success" or "messages" key, puts the empty
			// layout into state 3. That is the only state in which a tap on the layout retries the
			// request.
			emptyLayout.setErrorType(3);
		}
	}

	/**
	 * Sends the statistics request with no extra parameters; the reply goes to an
	 * AbilityRequestCallback that holds this fragment.
	 */
	final void loadAbilityData(){
		HttpUtil http = new HttpUtil();

		BkzRequestParams params = new BkzRequestParams();

		http.send(HttpMethod.GET, AppConfig.URL_GET_ABALITY_BASE, params, new AbilityRequestCallback(this));
	}

	@Override
	protected void initView() {
		super.initView();
		emptyLayout = (EmptyLayout) getViewById(R.id.content_empty_layout, true);
		// Starts the empty layout in state 2, the same state onClick restores when it retries.
		emptyLayout.setErrorType(2);

		// The views fetched with true are exactly the ones that have a case in onClick.
		getViewById(R.id.fl_daily_practice, true);
		getViewById(R.id.fl_ranked, true);
		categoryLabelView = (TextView) getViewById(R.id.category);
		// An empty label keeps the layout's default text, and the feature tiles then send the user
		// to category selection.
		String categoryLabel = UserAccount.getInstance().getUser().getCurrentCategoryLabel();
		if(!StringUtils.isEmpty(categoryLabel)){
			categoryLabelView.setText(categoryLabel);
		}
		getViewById(R.id.change_category, true);
		continuousDaysView = (TextView) getViewById(R.id.tv_continuecount);
		emptyRankView = getViewById(R.id.rl_noterank);
		questionCountView = (TextView) getViewById(R.id.tv_practiceq);
		masteredCountView = (TextView) getViewById(R.id.tv_masterwcount);
		getViewById(R.id.fl_progress, true);
		greetingView = (TextView)getViewById(R.id.tv_greeting);
		User user = UserAccount.getInstance().getUser();
		greetingView.setText(user.getAlias() + "，欢迎回来。你在示例学苑练习");
		getViewById(R.id.progress, true);

		getViewById(R.id.fl_wordtype, true);
		getViewById(R.id.fl_unknowwords, true);

		realExamEntry = getViewById(R.id.fl_realexam, true);
		exerciseEntry = getViewById(R.id.fl_exercise, true);
		weaknessEntry = getViewById(R.id.fl_weakness, true);

		// updateViews fills this container with avatar items.
		rankContainer = (LinearLayout) getViewById(R.id.ll_rank);
		//适应类别配置
		int categoryId = user.getCurrentCategoryId();
		if(categoryId != 8 && categoryId != 9 && categoryId != 10){
			realExamEntry.setVisibility(View.VISIBLE);
			exerciseEntry.setVisibility(View.VISIBLE);
			weaknessEntry.setVisibility(View.VISIBLE);
		}else{
			// 类别 8、9、10 不显示真题、同步练习和薄弱点入口
			realExamEntry.setVisibility(View.GONE);
			exerciseEntry.setVisibility(View.GONE);
			weaknessEntry.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run before the request so that the views exist when the reply is drawn.
		initView();
		loadAbilityData();
		// 注册广播
		if(receiver == null){
			receiver=new ReceiveBroadCast();
			IntentFilter filter=new IntentFilter();
			filter.addAction("com.talroza.wireless.AbilityToGrow.categorychanged");
			filter.addAction("com.talroza.wireless.refresh_practice");
			// The receiver is registered on the host activity, so onDestroy must unregister it
			// from the same activity.
			getActivity().registerReceiver(receiver, filter);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results from any request code are accepted; every activity started from onClick uses
		// 101.
		if(resultCode == Activity.RESULT_OK && data != null){
			ArrayList<RankingInfo> ranks = (ArrayList<RankingInfo>) data.getSerializableExtra("ranklist");
			if(ranks != null && ranks.size() > 0 && practiceInfo != null){
				List<RankingInfo> exists = practiceInfo.getRanksToday();
				// A returned list replaces the current one only when the sizes differ. For
				// example, 3 drawn and 5 returned are redrawn, but 5 drawn and 5 returned with
				// different users stay as they were.
				if(exists == null || exists.size() != ranks.size()){
					practiceInfo.setRanksToday(ranks);
					updateViews();
				}
			}
		}
	}

	/**
	 * Redraws statistics and ranking from practiceInfo and does nothing while it is null. Any
	 * exception is printed and swallowed, which can leave the views partly updated.
	 */
	private void updateViews(){
		try {
			if(practiceInfo != null){
				continuousDaysView.setText(practiceInfo.getContinuousStudyDays());
				ranksToday = practiceInfo.getRanksToday();
				// An empty or missing ranking shows the placeholder and hides the avatar strip.
				if(ranksToday == null || ranksToday.size() == 0){
					emptyRankView.setVisibility(View.VISIBLE);
					rankContainer.setVisibility(View.GONE);
				}else{
					emptyRankView.setVisibility(View.GONE);
					rankContainer.setVisibility(View.VISIBLE);
				}
				questionCountView.setText(""+practiceInfo.getDidQuestionCount());
				masteredCountView.setText(""+practiceInfo.getMasteredWordsCount());
				// The container is cleared first so that repeated calls do not append duplicate
				// avatars.
				rankContainer.removeAllViews();
				// Draws at most 4 avatars when the screen width is below 720, and 5 otherwise. For
				// example, 7 ranks on a screen 1080 wide draw indices 0 to 4, while 2 ranks draw
				// just those 2.
				for(int i=0;ranksToday != null && i<(TDevice.getScreenWidth()<720?4:5) && i < ranksToday.size();i++){
					View rank = View.inflate(getActivity(), R.layout.item_rank_today, null);
					ThemeManager.getInstance().addSkinViews(rank);

					// Each avatar item gets a fixed width of 49 dp, converted to pixels.
					rank.setLayoutParams(new LinearLayout.LayoutParams(DimenUtils.dip2px(getActivity(), 49),LinearLayout.LayoutParams.WRAP_CONTENT));
					ImageView head = (ImageView) ViewHolder.get(rank, R.id.img_head);
					ImageView crown = (ImageView) ViewHolder.get(rank, R.id.iv_crown);
					ImageView medal = (ImageView) ViewHolder.get(rank, R.id.iv_medal);
					TextView name = (TextView) ViewHolder.get(rank, R.id.tv_name);

					ImageLoaderUtil.loadImg(ranksToday.get(i).getUser().getIcon(), head, ImageLoaderUtil.IMG_HEAD);
					// First place gets the crown and second and third get the medal; the rest get
					// neither.
					if(i==0){
						crown.setVisibility(View.VISIBLE);
					}else if(i==2||i==1){
						medal.setVisibility(View.VISIBLE);
					}
					name.setText(ranksToday.get(i).getUser().getAlias());
					// The tag holds the index into ranksToday that the img_head case in onClick
					// reads back.
					head.setTag(i);
					
					head.setOnClickListener(this);
					rankContainer.addView(rank);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		Intent intent = null;
		switch (view.getId()) {
			case R.id.content_empty_layout:
				//try to load again
				if(emptyLayout.getErrorState() == 3){
					// After reloading, the layout is set back to 2, the starting state from
					// initView.
					loadAbilityData();
					emptyLayout.setErrorType(2);
				}
				break;
			case R.id.fl_daily_practice: // 发起每日一练
				umengEvent("a_32");
				openActivity(DailyPractice.class);
				break;
			case R.id.fl_ranked: //今日排行
				umengEvent("a_33");
				// 打开今日排行
				intent = new Intent(getActivity(), RankingListActivity.class);
				break;
			case R.id.fl_wordtype://词汇专练
				// Each feature tile first checks for a current category. Without one, it opens
				// ChooseCategory with "candismiss" set instead of the feature.
				if(StringUtils.isEmpty(UserAccount.getInstance().getUser().getCurrentCategoryLabel())){
					intent = new Intent(getActivity(), ChooseCategory.class);
					intent.putExtra("candismiss", true);
				}else{
					umengEvent("a_34");
					// featureActivities order: 0 ChooseWordTypeActivity, 1 MyUnknowWordActivity, 2
					// RealExamList, 3 ExerciseList, 4 FindWeaknessActivity.
					intent = new Intent(getActivity(), featureActivities[0]);
				}
				break;
			case R.id.fl_realexam:// 历年真题
				if(StringUtils.isEmpty(UserAccount.getInstance().getUser().getCurrentCategoryLabel())){
					intent = new Intent(getActivity(), ChooseCategory.class);
					intent.putExtra("candismiss", true);
				}else{
					umengEvent("a_35");
					intent = new Intent(getActivity(), featureActivities[2]);
				}
				break;
			case R.id.fl_exercise://同步练习
				if(StringUtils.isEmpty(UserAccount.getInstance().getUser().getCurrentCategoryLabel())){
					intent = new Intent(getActivity(), ChooseCategory.class);
					intent.putExtra("candismiss", true);
				}else{
					umengEvent("a_36");
					intent = new Intent(getActivity(), featureActivities[3]);
				}
				break;
			case R.id.fl_unknowwords:// 生词本
				if(StringUtils.isEmpty(UserAccount.getInstance().getUser().getCurrentCategoryLabel())){
					intent = new Intent(getActivity(), ChooseCategory.class);
					intent.putExtra("candismiss", true);
				}else{
					umengEvent("a_37");
					intent = new Intent(getActivity(), featureActivities[1]);
				}
				break;
			case R.id.fl_weakness:// 查找薄弱点
				if(StringUtils.isEmpty(UserAccount.getInstance().getUser().getCurrentCategoryLabel())){
					intent = new Intent(getActivity(), ChooseCategory.class);
					intent.putExtra("candismiss", true);
				}else{
					umengEvent("a_38");
					intent = new Intent(getActivity(), featureActivities[4]);
				}
				break;
			case R.id.change_category://切换类别
				umengEvent("a_29");
				intent = new Intent(getActivity(), ChooseCategoryNew.class);
				intent.putExtra("candismiss", true);
				break;
			case R.id.fl_progress:
			case R.id.progress:
				umengEvent("a_135");
				openActivity(StudyReportNew.class);
				break;
			case R.id.img_head:
				// The index was written by updateViews and refers to ranksToday as it was when the
				// avatar was drawn.
				int pos = (Integer)view.getTag();
				intent = new Intent(getActivity(), OtherCenterActivity.class);
				intent.putExtra("id", ranksToday.get(pos).getUser().getId());
				break;
		}
		// Cases that called openActivity leave intent null, so only the remaining targets are
		// started for a result.
		if(intent != null){
			startActivityForResult(intent,101);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The layout is inflated without a parent, so the root layout params in the layout file
		// are not applied.
		View view = inflater.inflate(R.layout.framgent_study_new, null);
		return view;
	}

	@Override
	public void onDestroy() {
		if(receiver != null){
			// Unregisters from the same activity the receiver was registered with, before the base
			// class teardown.
			getActivity().unregisterReceiver(receiver);
		}
		super.onDestroy();
	}
}
