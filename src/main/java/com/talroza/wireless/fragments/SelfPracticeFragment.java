/*
 * Builds the self-practice screen: it fetches the user's study summary over HTTP, fills in the
 * study streak, the beat percentage and a short row of today's rankings, and sends taps on the
 * practice entries to their screens. requestAbility sends the request, handleResponse parses the
 * body into practiceInfo, and updateView redraws from that object, so the views bound in initView
 * must exist before a response is handled. A broadcast receiver listens for a category change and
 * toggles the three category-dependent entries. onActivityResult can swap in a ranking list
 * returned by a screen this fragment launched.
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
import com.talroza.wireless.activities.ChooseWordTypeActivity;
import com.talroza.wireless.activities.DailyPractice;
import com.talroza.wireless.activities.ExerciseList;
import com.talroza.wireless.activities.FindWeaknessActivity;
import com.talroza.wireless.activities.MyUnknowWordActivity;
import com.talroza.wireless.activities.OtherCenterActivity;
import com.talroza.wireless.activities.RankingListActivity;
import com.talroza.wireless.activities.RealExamList;
import com.talroza.wireless.adapters.ViewHolder;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.RankingInfo;
import com.talroza.wireless.beans.SelfPracticeInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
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

public class SelfPracticeFragment extends BaseFragment {
	int index;
	private ReceiveBroadCast receiver;
	private TextView continuousDaysView;
	private TextView beatPercentView;

	private View noRankingView;
	private LinearLayout rankingContainer;

	/**
	 * Targets for the practice entries, read by index in onClick: 0 free practice, 1 unknown
	 * words, 2 real exams, 3 exercises, 4 weakness search. Reordering the array reroutes those
	 * taps.
	 */
	private Class[] practiceActivities = { ChooseWordTypeActivity.class,
			MyUnknowWordActivity.class, RealExamList.class,
			ExerciseList.class, FindWeaknessActivity.class };
	/**
	 * Last successfully parsed summary. It stays null until a response whose success field is true
	 * arrives, and both updateView and onActivityResult check it before use.
	 */
	private SelfPracticeInfo practiceInfo;
	/**
	 * Rankings last drawn. Each avatar's tag is an index into this list, so onClick must read the
	 * same list that updateView last drew.
	 */
	private List<RankingInfo> ranksToday;
	private EmptyLayout emptyLayout;
	View realExamButton;
	View exerciseButton;
	View weaknessButton;

	/**
	 * Starts an asynchronous GET with no extra parameters. The callback is given this fragment so
	 * that the response can be handed back to it later.
	 */
	private void requestAbility() {
		HttpUtil httpUtil = new HttpUtil();
		BkzRequestParams params = new BkzRequestParams();
		httpUtil.send(HttpMethod.GET, AppConfig.URL_GET_ABALITY_BASE, params,
				new SelfPracticeRequestCallBack(this));
	}

	/**
	 * An empty body is ignored, and the empty layout keeps whatever state it had. Otherwise the
	 * layout moves to state 4 first, and the body's success field is checked before the body is
	 * bound to SelfPracticeInfo.
	 */
	final void handleResponse(String result) {
		if (!StringUtils.isEmpty(result)) {
			emptyLayout.setErrorType(4);
			LogUtils.d(result);
			try {
				JSONObject object = new JSONObject(result);
				String success = object.getString("success");
				if (success.equals("true")) {
					practiceInfo = JSON.parseObject(result,
							SelfPracticeInfo.class);
					updateView();
				} else {
					// A success value other than the string true shows the server's messages field
					// as a toast and leaves practiceInfo unchanged.
					showToast(object.getString("messages"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				emptyLayout.setErrorType(3);
			}
		}
	}

	/**
	 * Redraws the summary and up to four or five ranking avatars from practiceInfo, and does
	 * nothing while practiceInfo is null. Any exception is printed and stops the redraw partway
	 * through.
	 */
	private void updateView() {
		try {
			if (practiceInfo != null) {
				continuousDaysView.setText(practiceInfo
						.getContinuousStudyDays());
				beatPercentView.setText("击败了备考族"
						+ practiceInfo.getBeatPercent() + "的考友");
				ranksToday = practiceInfo.getRanksToday();
				// A null or empty list swaps the ranking row for the no-ranking placeholder, and
				// the loop below then adds nothing.
				if (ranksToday == null || ranksToday.size() == 0) {
					noRankingView.setVisibility(View.VISIBLE);
					rankingContainer.setVisibility(View.GONE);
				} else {
					noRankingView.setVisibility(View.GONE);
					rankingContainer.setVisibility(View.VISIBLE);
				}
				// Clearing first keeps a repeated redraw, such as the one after onActivityResult,
				// from appending a second set of avatars.
				rankingContainer.removeAllViews();
				// narrow screens show one ranking entry less
				int count = 5;
				if (TDevice.getScreenWidth() < 720) {
					count = 4;
				}
				// Example: with seven ranks on a screen narrower than 720, count is 4, so ranks 0
				// to 3 are drawn. With two ranks, only two items appear whatever the width.
				for (int i = 0; ranksToday != null && i < count
						&& i < ranksToday.size(); i++) {
					View listItem = View.inflate(getActivity(),
							R.layout.item_grid_ranks, null);
					// Each item gets a fixed width of 49 dp converted to pixels, so the row's
					// total width grows with count.
					listItem.setLayoutParams(new LinearLayout.LayoutParams(
							DimenUtils.dip2px(getActivity(), 49),
							LinearLayout.LayoutParams.WRAP_CONTENT));
					ImageView nameView = ViewHolder.get(listItem,
							R.id.item_grip_ranks_name_img);
					ImageView kingImg = ViewHolder.get(listItem,
							R.id.item_grip_ranks_king);
					ImageView kingImg2 = ViewHolder.get(listItem,
							R.id.item_grip_ranks_king2);
					TextView textView = ViewHolder.get(listItem,
							R.id.item_grip_ranks_name_txt);
					ImageLoaderUtil.loadImg(ranksToday.get(i).getUser()
							.getIcon(), nameView, ImageLoaderUtil.IMG_HEAD);
					// The first rank shows one badge and the second and third show the other.
					// Ranks from the fourth on change neither badge.
					if (i == 0) {
						kingImg.setVisibility(View.VISIBLE);
					} else if (i == 2 || i == 1) {
						kingImg2.setVisibility(View.VISIBLE);
					}
					textView.setText(ranksToday.get(i).getUser().getAlias());
					// The position stored here is unboxed in onClick to pick the user whose
					// profile is opened.
					nameView.setTag(i);
					nameView.setOnClickListener(this);
					rankingContainer.addView(listItem);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initView() {
		super.initView();
		emptyLayout = getViewById(R.id.empty_layout, true);
		emptyLayout.setErrorType(2);
		getViewById(R.id.study_daily_mission_layout, true);
		getViewById(R.id.study_ranking_layout, true);
		continuousDaysView = getViewById(R.id.study_continuous_txt);
		beatPercentView = getViewById(R.id.study_beat_txt);
		noRankingView = getViewById(R.id.study_no_ranking);
		getViewById(R.id.study_free_practice_layout, true);
		getViewById(R.id.study_unknow_word_layout, true);
		realExamButton = getViewById(R.id.study_real_exam_layout, true);
		exerciseButton = getViewById(R.id.study_exersice_layout, true);
		weaknessButton = getViewById(R.id.study_weakness_layout, true);
		rankingContainer = (LinearLayout) getViewById(R.id.study_ranking_listview);
		// Reads the category from the in-memory user. The receiver below makes the same 8, 9, 10
		// decision from the persisted category id instead.
		int id = UserAccount.getInstance().getUser().getCurrentCategoryId();
		// categories 8, 9 and 10 hide these entries
		if (id == 8 || id == 9 || id == 10) {
			realExamButton.setVisibility(View.GONE);
			exerciseButton.setVisibility(View.GONE);
			weaknessButton.setVisibility(View.GONE);
		} else {
			realExamButton.setVisibility(View.VISIBLE);
			exerciseButton.setVisibility(View.VISIBLE);
			weaknessButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		requestAbility();
		// Drops any receiver from an earlier onActivityCreated before creating a fresh one, so
		// only one is registered at a time.
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
		receiver = new ReceiveBroadCast(this);
		final IntentFilter filter = new IntentFilter();
		filter.addAction("com.talroza.wireless.AbilityToGrow.categorychanged");
		getActivity().registerReceiver(receiver, filter);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && data != null) {
			@SuppressWarnings("unchecked")
			ArrayList<RankingInfo> list = (ArrayList<RankingInfo>) data
					.getSerializableExtra("ranklist");
			// The returned list replaces the current one only when it is non-empty, a summary with
			// its own list has loaded, and the sizes differ. For example, five returned ranks over
			// three drawn ones trigger a redraw, while an equal-size list is ignored even if its
			// contents differ.
			if (list != null && list.size() > 0 && practiceInfo != null
					&& practiceInfo.getRanksToday() != null
					&& list.size() != practiceInfo.getRanksToday().size()) {
				practiceInfo.setRanksToday(list);
				updateView();
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = null;
		switch (v.getId()) {
		case R.id.study_ranking_layout:// 排行榜
			umengEvent("a_33");
			intent = new Intent(getActivity(), RankingListActivity.class);
			break;
		case R.id.study_free_practice_layout:// 选择词汇类型
			if (StringUtils.isEmpty(UserAccount.getInstance().getUser()
					.getCurrentCategoryLabel())) {
				intent = new Intent(getActivity(), ChooseCategory.class);
				intent.putExtra("candismiss", true);
			} else {
				umengEvent("a_34");
				intent = new Intent(getActivity(), practiceActivities[0]);
			}
			break;
		case R.id.error_layout:
			// A retry happens only from state 3. The layout then returns to state 2, the same
			// state initView starts in.
			if (emptyLayout.getErrorState() == 3) {
				requestAbility();
				emptyLayout.setErrorType(2);
			}
			break;
		case R.id.study_daily_mission_layout:// 每日练习
			umengEvent("a_32");
			// Daily practice is opened directly, not for result, so intent stays null and the
			// start below is skipped.
			openActivity(DailyPractice.class);
			break;
		case R.id.study_real_exam_layout:// 真题
			if (StringUtils.isEmpty(UserAccount.getInstance().getUser()
					.getCurrentCategoryLabel())) {
				intent = new Intent(getActivity(), ChooseCategory.class);
				intent.putExtra("candismiss", true);
			} else {
				umengEvent("a_35");
				intent = new Intent(getActivity(), practiceActivities[2]);
			}
			break;
		case R.id.study_exersice_layout:// 练习
			if (StringUtils.isEmpty(UserAccount.getInstance().getUser()
					.getCurrentCategoryLabel())) {
				intent = new Intent(getActivity(), ChooseCategory.class);
				intent.putExtra("candismiss", true);
			} else {
				umengEvent("a_36");
				intent = new Intent(getActivity(), practiceActivities[3]);
			}
			break;
		case R.id.study_weakness_layout:// 寻找薄弱点
			if (StringUtils.isEmpty(UserAccount.getInstance().getUser()
					.getCurrentCategoryLabel())) {
				intent = new Intent(getActivity(), ChooseCategory.class);
				intent.putExtra("candismiss", true);
			} else {
				umengEvent("a_38");
				intent = new Intent(getActivity(), practiceActivities[4]);
			}
			break;
		case R.id.study_unknow_word_layout:// 陌生词库
			if (StringUtils.isEmpty(UserAccount.getInstance().getUser()
					.getCurrentCategoryLabel())) {
				intent = new Intent(getActivity(), ChooseCategory.class);
				intent.putExtra("candismiss", true);
			} else {
				umengEvent("a_37");
				intent = new Intent(getActivity(), practiceActivities[1]);
			}
			break;
		case R.id.item_grip_ranks_name_img:
			// The tag is the list index set in updateView. It is looked up in ranksToday to pass
			// that user's id to the profile screen.
			int pos = (Integer) v.getTag();
			intent = new Intent(getActivity(), OtherCenterActivity.class);
			intent.putExtra("id", ranksToday.get(pos).getUser().getId());
			break;
		}
		if (intent != null) {
			startActivityForResult(intent, 101);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_self_practice, null);
	}

	@Override
	public void onDestroy() {
		// Releases the category receiver registered in onActivityCreated before the parent's
		// teardown runs.
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	/**
	 * Static, so it holds only the explicit reference to its fragment. On a category change it
	 * re-runs the rule from initView: it hides the real-exam, exercise and weakness entries for
	 * categories 8, 9 and 10 and shows them otherwise.
	 */
	public static class ReceiveBroadCast extends BroadcastReceiver {
		final SelfPracticeFragment fragment;

		public ReceiveBroadCast(SelfPracticeFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.talroza.wireless.AbilityToGrow.categorychanged")) {
				String categoryIdStr = PersistentUtil
						.getGlobalValue("SHAREDPREF_CATEGORY_ID");
				// The persisted id is stored as a string and parsed here. The toggle writes
				// straight to the fragment's view fields, so those must already have been bound by
				// initView.
				int id = Integer.parseInt(categoryIdStr);
				if (id == 8 || id == 9 || id == 10) {
					fragment.realExamButton.setVisibility(View.GONE);
					fragment.exerciseButton.setVisibility(View.GONE);
					fragment.weaknessButton.setVisibility(View.GONE);
				} else {
					fragment.realExamButton.setVisibility(View.VISIBLE);
					fragment.exerciseButton.setVisibility(View.VISIBLE);
					fragment.weaknessButton.setVisibility(View.VISIBLE);
				}
			}

		}
	}
}
