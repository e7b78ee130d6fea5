/*
 * Builds one question page from a QuestionInfo. The page has a material area, an optional audio
 * player fed from a cached download, and a pager of sub-question fragments with a tab indicator
 * bound to it. onCreate reads the arguments or the saved state, which uses the same keys.
 * onActivityCreated then binds the material, the audio and the pages in that order. The countdown
 * and audio progress run on two handler classes that read this fragment's package-visible fields.
 * nextPage and lastPage move within the sub-questions first and hand over to the host activity at
 * either end.
 */
package com.talroza.wireless.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.activities.DoExerciseActivity;
import com.talroza.wireless.activities.RealExamDetail;
import com.talroza.wireless.activities.StudyExerciseActivity;
import com.talroza.wireless.adapters.QuestionGroupPagerAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.QuestionInfo;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.AudioPlayHelperWithoutView;
import com.talroza.wireless.utils.ImageLoaderUtil;
import com.talroza.wireless.views.magicindicator.MagicIndicator;
import com.talroza.wireless.views.magicindicator.ViewPagerHelper;
import com.talroza.wireless.views.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.lidroid.xutils.HttpUtils;

import java.io.File;
import java.util.List;

/**
 * 带小题的题目页：上方是材料（文字或题干图片）和音频，下方每个小题一页（QuestionGroupFragment）。
 * A material with a time limit (timeoutWords seconds) counts down, is then covered with a blurred
 * snapshot and its audio plays by itself. Arguments: "questionInfo", "page", "isLastPage" and
 * "groupIndex" (the sub-question to open, -1 for the first).
 */
public class QuestionCommonFragment2 extends BaseFragment implements MediaPlayer.OnCompletionListener,
		SeekBar.OnSeekBarChangeListener, AudioPlayHelperWithoutView.AudioCompletedListener {

	QuestionInfo questionInfo;
	/** 小题 */
	List<QuestionInfo> questionPages;
	/**
	 * Position of this question among the host's pages, -1 when not given; it is passed on to the
	 * sub-question adapter.
	 */
	private int pageIndex;
	private boolean isLastPage;
	/**
	 * Sub-question to show once the pager exists; -1 means none is waiting.
	 */
	private int pendingGroupIndex = -1;

	ViewPager viewPager;
	View hintView;

	// 材料：文字或题干图片，各有一层盖住它的模糊截图
	View questionContent;
	ImageView questionCover;
	View alternateContent;
	ImageView alternateCover;
	/**
	 * Title picture address; when non-empty, the picture replaces the text material.
	 */
	String alternateImageUrl;
	TextView countdownText;
	/**
	 * Starts from getTimeoutWords; 0 or less means the material has no countdown and the countdown
	 * text is hidden.
	 */
	int countdownSeconds;
	/**
	 * Message 321 drives the countdown; onDestroy removes any that is still queued.
	 */
	Handler countdownHandler = new CountdownHandler(this);

	// 音频：下载后用mediaPlayer播放，可设A-B复读
	TextView downloadText;
	View playerLayout;
	View playerControls;
	ImageView audioPlayIcon;
	ProgressBar audioStatusView;
	SeekBar progressBar;
	TextView timeText;
	private TextView loopButton;
	MediaPlayer mediaPlayer;
	/**
	 * Set only after prepare has succeeded.
	 */
	boolean audioPrepared = false;
	/**
	 * A and B points in milliseconds of the track, -1 while unset.
	 */
	int loopStart = -1, loopEnd = -1;
	/**
	 * True only when B was taken after A, so the repeat range is never empty.
	 */
	boolean loopEndSet = false;
	/**
	 * Message 0 drives the progress bar while playing. Pause, completion and destroy remove it.
	 */
	Handler audioProgressHandler = new AudioProgressHandler(this);

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The saved state is written with the same keys as the arguments, so one reader serves
		// both; one of the two must be present.
		Bundle args = savedInstanceState != null ? savedInstanceState : getArguments();
		questionInfo = (QuestionInfo) args.getSerializable("questionInfo");
		pageIndex = args.getInt("page", -1);
		isLastPage = args.getBoolean("isLastPage", false);
		pendingGroupIndex = args.getInt("groupIndex", -1);
		questionPages = questionInfo.getGroups();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("questionInfo", questionInfo);
		outState.putInt("page", pageIndex);
		outState.putBoolean("isLastPage", isLastPage);
		// Before the pager exists, the still-pending index is saved; afterwards the sub-question
		// on screen is saved, so a restore reopens it.
		outState.putInt("groupIndex", viewPager == null ? pendingGroupIndex : viewPager.getCurrentItem());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_question_common2, container, false);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		View root = getView();
		bindMaterial(root);
		bindAudio(root);
		bindPages(root);
	}

	private void bindMaterial(View root) {
		questionContent = root.findViewById(R.id.question_content);
		questionCover = (ImageView) root.findViewById(R.id.question_cover);
		alternateContent = root.findViewById(R.id.alternate_content);
		alternateCover = (ImageView) root.findViewById(R.id.alternate_cover);
		countdownText = (TextView) root.findViewById(R.id.countdown_text);
		alternateImageUrl = questionInfo.getTitlePic();
		// Only one material form is shown: text when there is no title picture, otherwise the
		// picture with its own cover view.
		if (StringUtils.isEmpty(alternateImageUrl)) {
			root.findViewById(R.id.alternate_area).setVisibility(View.GONE);
			((TextView) questionContent).setText(questionInfo.getContent());
		} else {
			root.findViewById(R.id.question_area).setVisibility(View.GONE);
			ImageLoaderUtil.loadBigImg(alternateImageUrl, (ImageView) alternateContent,
					new ImageSizeLoadingListener(this, alternateCover));
		}
		countdownSeconds = questionInfo.getTimeoutWords();
		if (countdownSeconds > 0) {
			// The countdown starts immediately, while the material is still visible.
			countdownHandler.sendEmptyMessage(321);
		} else {
			countdownText.setVisibility(View.GONE);
		}
	}

	private void bindAudio(View root) {
		downloadText = (TextView) root.findViewById(R.id.download_text);
		playerLayout = root.findViewById(R.id.player_layout);
		playerControls = root.findViewById(R.id.player_controls);
		audioPlayIcon = (ImageView) root.findViewById(R.id.audio_play_icon);
		audioStatusView = (ProgressBar) root.findViewById(R.id.audio_status);
		progressBar = (SeekBar) root.findViewById(R.id.audio_progress);
		timeText = (TextView) root.findViewById(R.id.audio_time);
		loopButton = (TextView) root.findViewById(R.id.audio_loop);
		// With no audio address, the whole audio area is hidden and no listeners are attached, so
		// mediaPlayer stays null and the play and loop taps do nothing.
		if (StringUtils.isEmpty(questionInfo.getAudio())) {
			root.findViewById(R.id.audio_area).setVisibility(View.GONE);
			return;
		}
		downloadText.setOnClickListener(this);
		audioPlayIcon.setOnClickListener(this);
		loopButton.setOnClickListener(this);
		progressBar.setOnSeekBarChangeListener(this);
		// A file already in the cache is prepared straight away. Otherwise only the download text
		// shows until a download is started from it.
		if (audioFile().exists()) {
			downloadText.setVisibility(View.GONE);
			prepareAudio();
		} else {
			playerLayout.setVisibility(View.GONE);
			playerControls.setVisibility(View.GONE);
		}
	}

	private void bindPages(View root) {
		viewPager = (ViewPager) root.findViewById(R.id.question_pager);
		hintView = root.findViewById(R.id.swipe_hint);
		viewPager.setAdapter(new QuestionGroupPagerAdapter(getChildFragmentManager(), questionPages, null, false, null,
				isLastPage, pageIndex));
		MagicIndicator tabIndicator = (MagicIndicator) root.findViewById(R.id.question_tab_indicator);
		CommonNavigator navigator = new CommonNavigator(getActivity());
		navigator.setAdapter(new QuestionTabAdapter(this));
		tabIndicator.setNavigator(navigator);
		ViewPagerHelper.bind(tabIndicator, viewPager);
		// While a homework is being answered, each sub-question is left with its own next button
		// (the answer is sent then); swiping comes back once the paper is handed in.
		if ((getActivity() instanceof DoExerciseActivity
				|| (getActivity() instanceof RealExamDetail && ((RealExamDetail) getActivity()).tag == 3))
				&& !AppConfig.isCompleteAnswer) {
			viewPager.setOnTouchListener(new ConsumeTouchListener(this));
		} else if (questionPages != null && questionPages.size() > 1) {
			hintView.setVisibility(View.VISIBLE);
			hintView.postDelayed(new HideViewRunnable(this), 3000);
		}
		// An index from the arguments, the saved state or an early setCurrentPage call is applied
		// now that the pager exists.
		if (pendingGroupIndex >= 0) {
			setCurrentPage(pendingGroupIndex);
		}
	}

	/**
	 * 切换到第groupIndex个小题（从0开始）
	 */
	public void setCurrentPage(int groupIndex) {
		// Before onActivityCreated the pager is null, so the index is only remembered and
		// bindPages applies it later.
		if (viewPager == null) {
			pendingGroupIndex = groupIndex;
		} else if (groupIndex >= 0 && groupIndex < viewPager.getAdapter().getCount()) {
			viewPager.setCurrentItem(groupIndex, false);
			pendingGroupIndex = -1;
		}
	}

	/**
	 * 下一小题；已是最后一个小题时翻到下一道题
	 */
	public void nextPage() {
		// Example: with 4 sub-questions, items 0 to 2 advance in place, while on item 3 the host
		// activity moves to its next question. A host of any other type does nothing.
		if (viewPager.getCurrentItem() < viewPager.getAdapter().getCount() - 1) {
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
		} else if (getActivity() instanceof RealExamDetail) {
			((RealExamDetail) getActivity()).nextPage();
		} else if (getActivity() instanceof StudyExerciseActivity) {
			((StudyExerciseActivity) getActivity()).nextPage();
		} else if (getActivity() instanceof DoExerciseActivity) {
			((DoExerciseActivity) getActivity()).nextPage();
		}
	}

	/**
	 * 上一小题；已是第一个小题时翻到上一道题
	 */
	public void lastPage() {
		// At the first sub-question, only RealExamDetail and DoExerciseActivity hosts are asked
		// for the previous question.
		if (viewPager.getCurrentItem() > 0) {
			viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
		} else if (getActivity() instanceof RealExamDetail) {
			((RealExamDetail) getActivity()).lastPage();
		} else if (getActivity() instanceof DoExerciseActivity) {
			((DoExerciseActivity) getActivity()).lastPage();
		}
	}

	/**
	 * 交卷后允许左右滑动小题
	 */
	public void setViewPagerCanScroll() {
		// Replaces whatever touch listener bindPages set, so the sub-questions can be swiped.
		viewPager.setOnTouchListener(new PassThroughTouchListener(this));
	}

	private File audioFile() {
		// The cache name is the address's String hashCode, which is fixed for a given string, so
		// the same audio address always maps to the same file.
		return new File(AppConfig.AUDIO_CACHE_DIR + "/" + questionInfo.getAudio().hashCode());
	}

	/**
	 * Prepares the cached file (a local file, so synchronously) and shows the player.
	 */
	final void prepareAudio() {
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource(getActivity(), Uri.fromFile(audioFile()));
			mediaPlayer.prepare();
			// The completion listener is attached only after prepare succeeds.
			mediaPlayer.setOnCompletionListener(this);
			// The bar's max is the duration in milliseconds, so its progress value is a play
			// position.
			progressBar.setMax(mediaPlayer.getDuration());
			timeText.setText(StringUtils.simpleTime(0));
			audioPrepared = true;
			playerLayout.setVisibility(View.VISIBLE);
			playerControls.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
			// The half-built player is released before its reference is dropped, so its native
			// resources are freed.
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
			mediaPlayer = null;
			// A cached file that can't be played is dropped, so it can be downloaded again.
			audioFile().delete();
			downloadText.setVisibility(View.VISIBLE);
		}
	}

	final void downloadAudio() {
		downloadText.setText("下载中...");
		// An xUtils download straight into the cache file, with automatic resume and rename both
		// turned on; DownloadCallback receives the result.
		new HttpUtils().download(questionInfo.getAudio(), audioFile().getPath(), true, true, new DownloadCallback(this));
	}

	/**
	 * 非wifi环境下确认下载
	 */
	final void confirmAction() {
		downloadAudio();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.download_text:
			// The download starts at once only on a connected Wi-Fi network. Mobile data or no
			// network asks for confirmation first, and a device without Wi-Fi returns null here.
			NetworkInfo wifi = ((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE))
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (wifi != null && wifi.isConnected()) {
				downloadAudio();
			} else {
				new AlertDialog.Builder(getActivity()).setTitle("提示")
						.setMessage("您使用的是非wifi环境，下载音频会耗费您的流量。确认下载吗？").setCancelable(true)
						.setPositiveButton("下载", new ActionDialogClickListener(this))
						.setNegativeButton("取消", new DismissDialogListener(this)).create().show();
			}
			break;
		case R.id.audio_play_icon:
			// Taps before the audio is prepared do nothing.
			if (mediaPlayer == null) {
				break;
			}
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				audioProgressHandler.removeMessages(0);
				audioPlayIcon.setImageResource(R.drawable.icon_topic_listen_play_button);
			} else {
				// The helper's player, which plays the audio after the countdown, is stopped first
				// so the two sounds never overlap.
				AudioPlayHelperWithoutView.getInstence().stop();
				mediaPlayer.start();
				// Starts the progress messages that move the bar and the time text.
				audioProgressHandler.sendEmptyMessage(0);
				audioPlayIcon.setImageResource(R.drawable.icon_topic_listen_pause_button);
			}
			break;
		case R.id.audio_loop:
			// While playing, the first tap sets A, the second sets B and starts repeating, the
			// third clears both.
			if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
				break;
			}
			if (loopStart < 0) {
				loopStart = mediaPlayer.getCurrentPosition();
				loopButton.setText("A-");
			} else if (!loopEndSet) {
				loopEnd = mediaPlayer.getCurrentPosition();
				// Example: with A at 12000 ms, a tap at 8000 ms leaves B unset and the button at
				// "A-", so the next tap tries B again.
				loopEndSet = loopEnd > loopStart;
				loopButton.setText(loopEndSet ? "A-B" : "A-");
			} else {
				// The third tap clears both points and the button text, which stops the repeating.
				loopStart = -1;
				loopEnd = -1;
				loopEndSet = false;
				loopButton.setText("复读");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only drags by the user seek; the progress handler's own setProgress calls arrive with
		// fromUser false and are skipped.
		if (fromUser && mediaPlayer != null) {
			mediaPlayer.seekTo(progress);
			timeText.setText(StringUtils.simpleTime(progress));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Rewinds only the display to 0 and stops the progress messages; the A-B points are kept.
		audioProgressHandler.removeMessages(0);
		audioPlayIcon.setImageResource(R.drawable.icon_topic_listen_play_button);
		progressBar.setProgress(0);
		timeText.setText(StringUtils.simpleTime(0));
	}

	/**
	 * The audio played after the countdown has ended.
	 */
	@Override
	public void onCompleted() {
		// The icon is null before the views are bound.
		if (audioPlayIcon != null) {
			audioPlayIcon.setImageResource(R.drawable.icon_topic_listen_play_button);
		}
	}

	/**
	 * Leaving the page stops its sound.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (!isVisibleToUser) {
			// The pager hides this page when another question is shown, and its audio pauses then.
			pauseAudio();
		}
	}

	@Override
	public void onPause() {
		pauseAudio();
		super.onPause();
	}

	private void pauseAudio() {
		// Only pauses a player that is actually playing, so calls from both setUserVisibleHint and
		// onPause are harmless.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			audioProgressHandler.removeMessages(0);
			audioPlayIcon.setImageResource(R.drawable.icon_topic_listen_play_button);
		}
	}

	@Override
	public void onDestroy() {
		// Queued messages are removed before the release, so none of them runs against a released
		// player or a destroyed page.
		countdownHandler.removeMessages(321);
		audioProgressHandler.removeMessages(0);
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}
}
