/*
 * Base screen for paging through quiz items. Subclasses supply the pager adapter, the conversion
 * of loaded data into QuizItems and, through getRemoteData, the loading itself, which should end
 * in setupData. setupData fills mQuizItems and derives two sublists from it: items needing an
 * answer, and items whose audio differs from the previous audio item's. These drive the answer
 * sheet button or analysis entry, the audio player pager and the main quiz pager. A page label
 * shows "current/total", and its context menu or the answer sheet's result jumps the pager to a
 * chosen page.
 */
package com.talroza.wireless.activities;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talroza.wireless.R;
import com.talroza.wireless.adapters.AudioPlayAdapter;
import com.talroza.wireless.adapters.QuizItemsBaseAdapter;
import com.talroza.wireless.beans.ChapterItem;
import com.talroza.wireless.beans.QuizItem;
import com.talroza.wireless.utils.SystemParams;
import com.talroza.wireless.utils.TkIntentUtil;
import com.talroza.wireless.utils.TkTextUtil;

import java.util.ArrayList;

abstract public class PractiseAbstractActivity extends BaseActivity {

	/**
	 * Request code for the answer sheet screen, matched in onActivityResult.
	 */
	protected static final int RESULT_SELECT_ANSWER_SHEET = 1;
	View answerSheetButton;
	@SuppressWarnings("unused")
	View analysisButton;
	protected ViewPager mPager;
	protected ViewPager mPlayerPager;
	protected TextView mPageNum;
	protected ArrayList<QuizItem> mQuizItems;
	// 需要提交答案的题目
	protected ArrayList<QuizItem> mNeedSubmitQuizItems;
	// 有声音的题目
	protected ArrayList<QuizItem> mAudioQuizItems;
	QuizItem currentQuizItem;
	protected QuizItemsBaseAdapter mAdapter;
	protected AudioPlayAdapter mPlayerAdapter;

	/**
	 * Called once per setupQuizItemAdapter; the result receives mQuizItems and becomes the quiz
	 * pager's adapter.
	 */
	protected abstract QuizItemsBaseAdapter getQuizItemAdapter();

	/**
	 * May return null or an empty list; setupData then shows a failure toast and builds nothing.
	 */
	protected abstract ArrayList<QuizItem> getQuizItems(Object obj);

	protected int getContentViewId() {
		return 2130903086;
	}

	/**
	 * Default does nothing; subclasses load their data here and then pass it to setupData.
	 */
	protected void getRemoteData() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views are looked up and getRemoteData may be called before BaseActivity.onCreate runs,
		// because super.onCreate is the last step.
		setContentView(getContentViewId());
		answerSheetButton = findViewById(R.id.answer_sheet);
		mPlayerPager = (ViewPager) findViewById(R.id.quiz_player_pager);
		mPageNum = (TextView) findViewById(R.id.page_num);

		// 解析界面中把页码向右平移
		if (this instanceof QuizItemAnalysisContainerActivity) {
			// A zero-length animation shifts the label right at once by 2/5 of the screen width,
			// for example 432 px on a 1080 px screen.
			ObjectAnimator mPageTranslate = ObjectAnimator.ofFloat(mPageNum,
					"translationX",
					SystemParams.getInstance(this).screenWidth * 2 / 5);
			mPageTranslate.setDuration(0);
			mPageTranslate.start();
		}
		mPager = (ViewPager) findViewById(R.id.quiz_pager);
		if (requestRemoteWhenStart()) {
            getRemoteData();
		}

		super.onCreate(savedInstanceState);
	}
	/**
	 * Subclasses return false to skip the load at creation.
	 */
	protected boolean requestRemoteWhenStart(){
		return true;
	}

	@Override
	protected void onRetry() {
		super.onRetry();
		getRemoteData();
	}

	protected void setupData(Object obj) {

		// Only a non-empty list builds the UI and sets the player's first visibility.
		mQuizItems = getQuizItems(obj);
		if (mQuizItems != null && mQuizItems.size() > 0) {
			setUIWithQuizItems(mQuizItems);
			initPlayerStatus();
		} else {
			Toast.makeText(this, "出题失败...", Toast.LENGTH_SHORT).show();
		}
	}

	protected void setUIWithQuizItems(ArrayList<QuizItem> quizItems) {
		// Works on mQuizItems; chapter items count toward neither the submit list nor the audio
		// list.
		if (mQuizItems != null) {

			mNeedSubmitQuizItems = new ArrayList<QuizItem>();
			mAudioQuizItems = new ArrayList<QuizItem>();
			String lastAudioUrl = "";
			int size = mQuizItems.size();
			for (int i = 0; i < size; i++) {
				QuizItem item = mQuizItems.get(i);

				if (!(item instanceof ChapterItem)) {

					if (item.isNeedSubmit) {
						mNeedSubmitQuizItems.add(item);
					}

					// Items without material are skipped for audio, after the submit check has
					// already run.
					if (TkTextUtil.isNullOrEmpty(item.getMaterial()))
						continue;
					if (TkTextUtil.isNullOrEmpty(item.getMaterial().audioUrl)) {

					} else if (!item.getMaterial().audioUrl.equals(lastAudioUrl)) {
						mPlayerPager.setVisibility(View.VISIBLE);
						mAudioQuizItems.add(item);
						lastAudioUrl = item.getMaterial().audioUrl;
					}
				}
			}

			// 没有需要提交答案的题目
			if (mNeedSubmitQuizItems.size() == 0) {
				answerSheetButton.setVisibility(View.GONE);
				// 显示解析入口
				if (!(this instanceof QuizItemAnalysisContainerActivity)) {
					findViewById(R.id.analysis_root).setVisibility(View.VISIBLE);
					findViewById(R.id.analysis)
							.setVisibility(View.VISIBLE);
					findViewById(R.id.analysis)
							.setOnClickListener(this);
				}

			} else {
				answerSheetButton.setOnClickListener(this);
			}
			if (mPlayerPager != null) {
				mPlayerAdapter = new AudioPlayAdapter(
						getSupportFragmentManager());
				// 使用分开的 audioQuiz 给适配器赋值
				mPlayerAdapter.setContent(mAudioQuizItems);
				mPlayerPager.setAdapter(mPlayerAdapter);
				mPlayerPager
						.setOnPageChangeListener(new PlayerPageChangeListener(PractiseAbstractActivity.this));
			}
			setupQuizItemAdapter();
		}
	}

	protected void setupQuizItemAdapter() {
		mAdapter = getQuizItemAdapter();
		mAdapter.setContent(mQuizItems);
		mPager.setAdapter(mAdapter);

		// 监听翻页
		mPager.setOnPageChangeListener(new QuizPageChangeListener(
				PractiseAbstractActivity.this));

		// 初始化 页码
		mPageNum.setText("1/" + mQuizItems.size());

		// 页码长按跳转菜单
		registerForContextMenu(mPageNum);
		mPageNum.setOnClickListener(new PageNumClickListener(PractiseAbstractActivity.this));
	}

	@Override
	protected void handleOnChildViewClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.answer_sheet:
			openAnswerSheet();
			break;
		case R.id.analysis:
			openAnalysis();
			break;

		default:
			break;
		}
		super.handleOnChildViewClick(v);
	}

	// 长按时 弹出跳转菜单选着跳转到 第几页
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// Menu item ids are zero-based page indices while the labels count from 1, so the item
		// labelled page 3 has id 2, which onContextItemSelected passes to the pager.
		if (v.equals(mPageNum)) {

			menu.setHeaderTitle("跳转到");
			int size = mQuizItems.size();
			for (int i = 0; i < size; i++) {
				menu.add(0, i, 0, "第" + (i + 1) + "页");
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		int id = item.getItemId();
		if (mPager != null) {
			mPager.setCurrentItem(id, true);
		}

		return true;
	}

	/**
	 * The player's starting visibility follows the first item only: hidden for a chapter item or
	 * when it has no audio URL. Any exception, such as one from a first item without material, is
	 * printed and leaves the visibility as it was.
	 */
	protected void initPlayerStatus() {
		try {
			if (mPlayerPager != null) {
				if (mQuizItems.get(0) instanceof ChapterItem) {
					mPlayerPager.setVisibility(View.GONE);
					return;
				}
				if (TkTextUtil
						.isNullOrEmpty(mQuizItems.get(0).getMaterial().audioUrl)) {
					mPlayerPager.setVisibility(View.GONE);
				} else {
					mPlayerPager.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case RESULT_SELECT_ANSWER_SHEET:
				// 点击答题卡后，返回的选择题索引 变成position
				// 并跳转到指定页
				int selectItemIndex = data.getIntExtra("index", 1);
				// The index defaults to 1 when missing, and negative values are clamped to 0
				// before jumping.
				selectItemIndex = selectItemIndex <= 0 ? 0 : selectItemIndex;
				mPager.setCurrentItem(selectItemIndex, true);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Does nothing until setupQuizItemAdapter has created the adapter; the answer sheet gets both
	 * the submit sublist and the full list.
	 */
	private void openAnswerSheet() {
		if (mAdapter != null) {
			Intent intent = new Intent();
			intent.setClass(this, AnswerSheetActivity.class);
			TkIntentUtil.putData(intent, "result", mNeedSubmitQuizItems);
			TkIntentUtil.putData(intent, "all", mQuizItems);
			startActivityForResult(intent, RESULT_SELECT_ANSWER_SHEET);
		}

	}

	private void openAnalysis() {
		Intent intent = new Intent();
		intent.setClass(this, QuizItemAnalysisContainerActivity.class);
		intent.putParcelableArrayListExtra("content", mQuizItems);
		intent.putExtra("type", 2);
		startActivity(intent);
	}

}
