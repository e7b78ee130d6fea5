/*
 * Shows checkpoints in ten category galleries and loads them from the server. initView binds each
 * gallery to its own CheckpointNewAdapter, labelled with a category name, then starts a GET for
 * the checkpoint list whose response goes to CheckpointsLoadCallback. findFirstUnpassedIndex
 * returns the position of the first checkpoint not yet passed in a list. A RESULT_OK for request
 * code 100 triggers a fresh load. Closing this screen while HomeActivity is not in the stack
 * starts WelcomeActivity first.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talroza.wireless.R;
import com.talroza.wireless.adapters.CheckpointNewAdapter;
import com.talroza.wireless.application.AppManager;
import com.talroza.wireless.application.TKOnlineApplication;
import com.talroza.wireless.beans.CheckPointBean;
import com.talroza.wireless.beans.StudyPoint;
import com.talroza.wireless.common.MyRequestParams;
import com.talroza.wireless.utils.CheckPointGallery;
import com.talroza.wireless.utils.SystemParams;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.List;

/**
 * 闯关
 */
public class CheckPointNew extends BaseActivity {

	List<StudyPoint> studyPoints;

	View readingHeader2;
	View listeningHeader;
	View grammarHeader;
	View vocabularyHeader;
	View politicsGeneralHeader;

	View readingHeader;
	View maoHeader;
	View modernHistoryHeader;
	View lawHeader;
	View currentAffairsHeader;

	/**
	 * One gallery per category, each paired with the adapter of the same category further down.
	 */
	CheckPointGallery readingGallery;
	CheckPointGallery listeningGallery;
	CheckPointGallery grammarGallery;
	CheckPointGallery vocabularyGallery;
	CheckPointGallery politicsGeneralGallery;
	CheckPointGallery marxismGallery;
	CheckPointGallery maoGallery;
	CheckPointGallery modernHistoryGallery;
	CheckPointGallery ideologyLawGallery;
	CheckPointGallery currentAffairsGallery;

	/**
	 * Each adapter receives its category label as the second constructor argument.
	 */
	CheckpointNewAdapter readingAdapter;
	CheckpointNewAdapter listeningAdapter;
	CheckpointNewAdapter grammarAdapter;
	CheckpointNewAdapter vocabularyAdapter;
	CheckpointNewAdapter politicsGeneralAdapter;
	CheckpointNewAdapter marxismAdapter;
	CheckpointNewAdapter maoAdapter;
	CheckpointNewAdapter modernHistoryAdapter;
	CheckpointNewAdapter ideologyLawAdapter;
	CheckpointNewAdapter currentAffairsAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checkpoint_new);
		initView();
		// The guide is shown only after initView has built the layout; getGuideViewResource
		// supplies its image.
		showGuideView();
	}

	@Override
	protected int getGuideViewResource() {
		return R.drawable.guid_new_check_point;
	}

	@Override
	protected void initView() {
		// Base view setup runs before the galleries are looked up.
		super.initView();

		readingGallery = getViewById(R.id.reading_gallery);
		listeningGallery = getViewById(R.id.listening_gallery);
		grammarGallery = getViewById(R.id.grammar_gallery);
		vocabularyGallery = getViewById(R.id.vocabulary_gallery);
		politicsGeneralGallery = getViewById(R.id.politics_general_gallery);
		marxismGallery = getViewById(R.id.marxism_gallery);
		maoGallery = getViewById(R.id.mao_gallery);
		modernHistoryGallery = getViewById(R.id.modern_history_gallery);
		ideologyLawGallery = getViewById(R.id.ideology_law_gallery);
		currentAffairsGallery = getViewById(R.id.current_affairs_gallery);

		// Gallery spacing is one thirty-second of the screen width, using integer division; a
		// 1080-pixel-wide screen gives 33 pixels.
		readingGallery.setSpacing(SystemParams.getInstance(CheckPointNew.this).screenWidth / 32);
		listeningGallery.setSpacing(SystemParams.getInstance(CheckPointNew.this).screenWidth / 32);
		grammarGallery.setSpacing(SystemParams.getInstance(CheckPointNew.this).screenWidth / 32);
		vocabularyGallery.setSpacing(SystemParams.getInstance(CheckPointNew.this).screenWidth / 32);
		politicsGeneralGallery.setSpacing(SystemParams.getInstance(CheckPointNew.this).screenWidth / 32);
		marxismGallery.setSpacing(SystemParams.getInstance(CheckPointNew.this).screenWidth / 32);
		maoGallery.setSpacing(SystemParams.getInstance(CheckPointNew.this).screenWidth / 32);
		modernHistoryGallery.setSpacing(SystemParams.getInstance(CheckPointNew.this).screenWidth / 32);
		ideologyLawGallery.setSpacing(SystemParams.getInstance(CheckPointNew.this).screenWidth / 32);
		currentAffairsGallery.setSpacing(SystemParams.getInstance(CheckPointNew.this).screenWidth / 32);

		readingHeader2 = getViewById(R.id.reading_header_2);
		listeningHeader = getViewById(R.id.listening_header);
		grammarHeader = getViewById(R.id.grammar_header);
		vocabularyHeader = getViewById(R.id.vocabulary_header);
		politicsGeneralHeader = getViewById(R.id.politics_general_header);
		readingHeader = getViewById(R.id.reading_header);
		maoHeader = getViewById(R.id.mao_header);
		modernHistoryHeader = getViewById(R.id.modern_history_header);
		lawHeader = getViewById(R.id.law_header);
		currentAffairsHeader = getViewById(R.id.current_affairs_header);

		readingAdapter = new CheckpointNewAdapter(CheckPointNew.this, "阅读");
		listeningAdapter = new CheckpointNewAdapter(CheckPointNew.this, "听力");
		grammarAdapter = new CheckpointNewAdapter(CheckPointNew.this, "语法/作文");
		vocabularyAdapter = new CheckpointNewAdapter(CheckPointNew.this, "单词");
		politicsGeneralAdapter = new CheckpointNewAdapter(CheckPointNew.this, "政治-综合");
		marxismAdapter = new CheckpointNewAdapter(CheckPointNew.this, "政治-马克思主义");
		maoAdapter = new CheckpointNewAdapter(CheckPointNew.this, "政治-毛中特");
		modernHistoryAdapter = new CheckpointNewAdapter(CheckPointNew.this, "政治-中国近现代史");
		ideologyLawAdapter = new CheckpointNewAdapter(CheckPointNew.this, "政治-思修和法律基础");
		currentAffairsAdapter = new CheckpointNewAdapter(CheckPointNew.this, "政治-时政");

		readingGallery.setAdapter(readingAdapter);
		listeningGallery.setAdapter(listeningAdapter);
		grammarGallery.setAdapter(grammarAdapter);
		vocabularyGallery.setAdapter(vocabularyAdapter);
		politicsGeneralGallery.setAdapter(politicsGeneralAdapter);
		marxismGallery.setAdapter(marxismAdapter);
		maoGallery.setAdapter(maoAdapter);
		modernHistoryGallery.setAdapter(modernHistoryAdapter);
		ideologyLawGallery.setAdapter(ideologyLawAdapter);
		currentAffairsGallery.setAdapter(currentAffairsAdapter);
		
		// 加载考点
		loadCheckpoints();
	}

	/**
	 * 加载考点
	 */
	private void loadCheckpoints() {
		HttpUtils http = new HttpUtils();
		// Clearing the shared cache makes every load, including reloads from onActivityResult,
		// fetch fresh data rather than a cached response.
		HttpUtils.sHttpCache.clear();

		// No query parameters are added for this request.
		MyRequestParams params = new MyRequestParams();

		http.send(HttpMethod.GET, TKOnlineApplication.URL_CHECKPOINT, params,
				new CheckpointsLoadCallback(CheckPointNew.this));
	}

	/**
	 * 查找未通过的第一个试题, 全部通过时返回 -1
	 */
	final int findFirstUnpassedIndex(List<CheckPointBean> list) {
		// Returns the index of the first unpassed item, or -1 when all are passed. For [passed,
		// passed, unpassed], i = 1 sees an unpassed next item and returns 2. [unpassed, …] returns
		// 0 at once. [passed, passed] reaches i + 1 == size and returns -1.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).isIpassed()) {
				// A passed item followed by another passed item lets the loop continue, so it
				// stops only at the first unpassed item or at the end of the list.
				if ((i + 1) < list.size() && !list.get(i + 1).isIpassed()) {
					return i+1;
				}else if(i+1 == list.size()){
					return -1;
				}
			} else if (i == 0) {
				return i;
			}
		}
		// Reached only for an empty list, which therefore yields 0 rather than -1.
		return 0;
	}

	@Override
	public void finish() {
		// HomeActivity 不在栈中时, 结束后启动 WelcomeActivity
		if (!AppManager.getAppManager().findActivity(HomeActivity.class)) {
			Intent intent = new Intent(CheckPointNew.this, WelcomeActivity.class);
			startActivity(intent);
		}
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// CheckPointDetailActivity.finish sets RESULT_OK after a passed run. Any other result code
		// or request code is ignored here.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			loadCheckpoints();
		}
	}
}
