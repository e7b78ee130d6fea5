/*
 * Shows one exam question on a single scrolling page and lets the user answer it, with pictures,
 * reading material, optional audio, the choice list, and the answer, explanation and translation
 * below. onCreate fills the question, the mode and the per-option state list, either from saved
 * state or from the arguments. initView then builds every view from those fields. onItemClick and
 * the submit button move the page from answering (mode 0) to showing the answer (mode 1), posting
 * the chosen option on the way. Audio is cached under AUDIO_CACHE_DIR using the hash code of its
 * URL as the file name. It is downloaded on request and played through one MediaPlayer, which is
 * released when it completes, fails, the fragment pauses or the page is hidden.
 */
package com.talroza.wireless.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talroza.wireless.R;
import com.talroza.wireless.activities.EditQuestionActivity;
import com.talroza.wireless.activities.RealExamDetail;
import com.talroza.wireless.activities.ShowBigImageList;
import com.talroza.wireless.adapters.OptionAdapter;
import com.talroza.wireless.android.cache.CacheHelper;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.QuestionInfo;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.beans.WorkOption;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.ConfigManager;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.DimenUtils;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.LogUtil;
import com.talroza.wireless.utils.SystemParams;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.ExpandableTextView;
import com.talroza.wireless.views.SeekBarPressure;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 题目展示和答案在同一页
 */
public class RealExamFragmentNew extends BaseFragment implements
		MediaPlayer.OnCompletionListener,MediaPlayer.OnErrorListener,AdapterView.OnItemClickListener,SeekBar.OnSeekBarChangeListener,SeekBarPressure.OnSeekBarChangeListener{
	/**
	 * Passed to submitAnswer to pick the endpoint. The choice depends on whether the host activity
	 * is RealExamDetail.
	 */
	private static final int TYPE_REALEXAM = 0x01; // 作业界面的题目
	private static final int TYPE_COMMON = 0x02; // 其他界面的题目

	MediaPlayer player;
	/**
	 * 0 means idle, with no player or one just released; resetPlayback, onPause and
	 * setUserVisibleHint set it back to 0.
	 */
	private int playState; //1 播放中 2 暂停 4 下载中
	
	/**
	 * Holds one entry per option, handed to OptionAdapter: 0 is untouched, 1 is tapped but not
	 * submitted, 2 is the submitted choice, 3 is the correct answer. The list is built in onCreate
	 * and only mutated in place, so the adapter and this field see the same values.
	 */
	private ArrayList<Integer> optionStates;
	private QuestionInfo question;
	private boolean lastPage; //是否是最后一页
	private OptionAdapter optionAdapter;

	private String blackboardId;
	private int flag; //学霸笔记类型
	private boolean blackboardQuestion; //是否是学霸笔记问题界面
	
	private int answerOption = 0; //正确答案
	
	private String optionId;
	
	private User user;
	
	boolean ready = true;
	
	/**
	 * These are playback positions in milliseconds marking a repeat range; -1 means not marked
	 * yet. The ab_listen button sets the low one first, then the high one, and resetAnswerRange
	 * clears both.
	 */
	int rangeLow = -1;
	int rangeHigh = -1;
	boolean rangeSet = false;
	
	/**
	 * Message 0 is sent whenever playback starts or resumes and removed whenever it pauses or
	 * stops, so at most one such message chain runs per playing session.
	 */
	Handler handler = new PlaybackHandler(this);
	private TextView parsesText;
	private TextView parsesLabel;
	private TextView listenWordsText;
	private TextView translationLabel;
	private TextView answerText;
	private TextView answerLabel;
	TextView answerInfo;
	private TextView qtypeText;
	private TextView zhentiText;
	private LinearLayout picsContainer;
	private HorizontalScrollView picsScroll;
	private TextView correctPercentText;
	private TextView correctPercentLabel;
	private TextView headerLabel;
	private RelativeLayout audioLayout;
	LinearLayout playerControls;
	SeekBar progressBar;
	private ImageButton playButton;
	TextView audioDownloadText;
	TextView audioTip;
	private TextView contentText;
	private ListView optionList;
	LinearLayout answerArea;
	private TextView correctLabel;
	private Button submitButton;
	private Button consultButton;
	private TextView materialLabel;
	private TextView questionLabel;
	private ExpandableTextView expandableText;
	private View contentDivider;
	private View optionsDivider;
	private View bottomDivider;
	/**
	 * Stays -1 until submit finds an option in state 1. While it is -1 the submit handler refuses
	 * to switch modes.
	 */
	private int selectedOption = -1; //用户选择的答案序号
	private TextView rangeLowLabel;
	private TextView rangeHighLabel;
	private SeekBarPressure rangeBar;
	/**
	 * These are only carried through onSaveInstanceState and onCreate; nothing in this class reads
	 * them for scrolling.
	 */
	private int scrollX = 0;
	private int scrollY = 0;

	private int mode = 0; //模式，0 答题模式  1 查看答案模式
	
	/**
	 * True when the page shows an already answered question read-only, possibly another user's. It
	 * forces mode 1 and hides the buttons.
	 */
	private boolean onlyDisplay = false;

	ScrollView scrollView;

	View audioButton;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pic_overlay:
			// The tag is the picture's index, stored as an Integer in initView, so
			// ShowBigImageList opens at the tapped picture.
			int index = (Integer) v.getTag();
			Intent intent = new Intent(getActivity(), ShowBigImageList.class);
			intent.putExtra("INDEX", index);
			intent.putStringArrayListExtra("PICS", question.getPics());
			startActivity(intent);
			break;
		case R.id.ab_listen:
			if (player != null && player.isPlaying()) {
				// Works only while playing. The first tap marks the range start, the second marks
				// the end, and a third clears both. The bar takes percent; for example, position
				// 30000 of duration 120000 gives 30000*100/120000 = 25.
				if (rangeLow < 0) {
					rangeLow = player.getCurrentPosition();
					rangeLowLabel.setTextColor(getResources().getColor(R.color.pressed));
					rangeBar.setVisibility(View.VISIBLE);
					rangeBar.setHideRightThumb(true);
					rangeBar.setProgressLow(rangeLow * 100 / player.getDuration());
				} else if (rangeHigh < 0) {
					rangeHigh = player.getCurrentPosition();
					rangeHighLabel.setTextColor(getResources().getColor(R.color.pressed));
					rangeBar.setHideRightThumb(false);
					rangeBar.setProgressHigh(rangeHigh * 100 / player.getDuration());
					rangeSet = true;
				} else {
					resetAnswerRange();
				}
			}
			break;
		case R.id.dowload_audio:
			// The cache name must match the one downloadAudio writes to: the hash code of the
			// audio URL string.
			File file = new File(AppConfig.AUDIO_CACHE_DIR + "/" + question.getAudio().hashCode());
			if (file.exists()) {
				audioDownloadText.setVisibility(View.GONE);
				playerControls.setVisibility(View.VISIBLE);
				audioTip.setVisibility(View.VISIBLE);
				audioButton.setVisibility(View.VISIBLE);
				resetPlayerView();
				playAudio();
			} else {
				//是否是 wifi 网络环境
				ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (info.isConnected()) {
					//是wifi 直接下载
					downloadAudio();
				} else {
					//是否下载音频
					showWifiWarning();
				}
			}
			break;
		case R.id.play:
			// In state 0 or 4 (idle or downloading), the else branch plays only if the file is
			// already cached.
			if (playState == 1) {
				//播放中
				if (player != null){
					player.pause();
					handler.removeMessages(0);
					playButton.setImageResource(R.drawable.ic_play);
					playState = 2;
				}
			} else if (playState == 2) {
				//暂停中
				if (player != null){
					player.start();
					handler.sendEmptyMessage(0);
					playButton.setImageResource(R.drawable.ic_pause);
					playState = 1;
				}
			} else {
				File file2 = new File(AppConfig.AUDIO_CACHE_DIR + "/" + question.getAudio().hashCode());
				if (file2.exists()) {
					playAudio();
				}
			}
			break;
		case R.id.submit:
			// In mode 1 the same button opens EditQuestionActivity, carrying the question with the
			// chosen option's id. selectedOption was set during the earlier submit or in onCreate.
			if (mode != 0) {
				//跳转到问老师
				if (optionList.getVisibility() == View.VISIBLE) {
					question.setOptionId(question.getOptions().get(selectedOption).getId());
				}
				umengEvent("a_109");
				Intent expert = new Intent(getActivity(), EditQuestionActivity.class);
				Bundle expertBundle = new Bundle();
				expertBundle.putSerializable("QuestionInfo", question);
				expert.putExtras(expertBundle);
				getActivity().startActivity(expert);
			} else {
				//提交答案
				if (optionList.getVisibility() == View.VISIBLE) {
					// Promotes the tapped option from 1 to 2 and records its index. With nothing
					// tapped, selectedOption keeps its previous value.
					for (int i = 0; i < optionStates.size(); i++) {
						if (optionStates.get(i) == 1) {
							optionStates.set(i, 2);
							selectedOption = i;
							break;
						}
					}
					
					// answerOption is the first option whose isAnswer is 1. If no option is
					// flagged, it keeps its earlier value, initially 0.
					List<WorkOption> options = question.getOptions();
					for (int i = 0; i < options.size(); i++) {
						if (options.get(i).getIsAnswer() == 1) {
							answerOption = i;
							break;
						}
					}
					if (selectedOption == -1) {
						Toast.makeText(getActivity(), "请选择答案", Toast.LENGTH_SHORT).show();
						return;
					}
					
					umengEvent("a_108");
					
					//标记正确答案
					optionStates.set(answerOption, 3);
					optionAdapter.notifyState(optionStates);
					
					//需要提交答案
					if (getActivity() != null) {
						if (getActivity() instanceof RealExamDetail) {
							submitAnswer(TYPE_REALEXAM);
						} else {
							submitAnswer(TYPE_COMMON);
						}
					}
				}
				
				//显示参考答案，按钮改为向老师请教
				submitButton.setText("向老师请教");
				if (!lastPage) {
					consultButton.setVisibility(View.VISIBLE);
				}
				mode = 1;
				
				optionList.setSelector(R.drawable.transparent);
				
				if (question.getOptions() != null && question.getOptions().size() != 0) {
					// Adding 65 turns an index into a capital letter: index 0 gives 'A', and index
					// 2 gives 'C'.
					answerInfo.setText("正确答案" + (char) (answerOption + 65) + "  您的答案" + (char) (selectedOption + 65));
				} else {
					if (StringUtils.isEmpty(question.getCorrectAnswer())) {
						correctLabel.setVisibility(View.GONE);
						answerInfo.setVisibility(View.GONE);
					} else {
						answerInfo.setText(question.getCorrectAnswer());
					}
				}
				
				answerArea.setVisibility(View.VISIBLE);
				// answerArea was just made visible, so its layout and bottomDivider's position are
				// only valid on the next draw. The listener removes itself so it scrolls once, and
				// returning false cancels that one draw pass.
				answerArea.getViewTreeObserver().addOnPreDrawListener(new OnPreDrawListener() {
					
					@Override
					public boolean onPreDraw() {
						answerArea.getViewTreeObserver().removeOnPreDrawListener(this);
						if (answerArea.getVisibility() == View.VISIBLE) {
							scrollView.smoothScrollTo(0, bottomDivider.getBottom());
						}
						return false;
					}
				});
			}
			break;
		case R.id.consult:
			((RealExamDetail)getActivity()).nextPage();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Releasing here makes the next play build a new MediaPlayer from the cached file and
		// resets the controls.
		releasePlayer();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (savedInstanceState != null) {
			question = (QuestionInfo) savedInstanceState.getSerializable("questionInfo");
			optionStates = savedInstanceState.getIntegerArrayList("optStates");
			lastPage = savedInstanceState.getBoolean("isLastPage");
			blackboardQuestion = savedInstanceState.getBoolean("isBlackboardQuestion");
			blackboardId = savedInstanceState.getString("blackboardId");
			flag = savedInstanceState.getInt("flag");
			// The mode is stored under the key "tag" by onSaveInstanceState.
			mode = savedInstanceState.getInt("tag");
			selectedOption = savedInstanceState.getInt("select");
			answerOption = savedInstanceState.getInt("answerOpt");
			scrollX = savedInstanceState.getInt("scrollX");
			scrollY = savedInstanceState.getInt("scrollY");
			onlyDisplay = savedInstanceState.getBoolean("isOnlyDisplay", false);
			user = (User) savedInstanceState.getSerializable("user");
		} else {
			Bundle bundle = getArguments();
			question = (QuestionInfo) bundle.getSerializable("questionInfo");
			onlyDisplay = bundle.getBoolean("isOnlyDisplay", false);
			optionStates = new ArrayList<Integer>();

			// In read-only display the states are prebuilt. The correct option gets 3, the user's
			// option (matched by optionId) gets 2, and the rest get 0. The correct option is
			// tested first, so a user who picked it keeps that index. For example, with the user
			// on A and the correct answer C, the states are [2,0,3] and selectedOption is 0.
			if (onlyDisplay) {
				mode = 1;
				
				optionId = bundle.getString("optionId");
				user = (User) bundle.getSerializable("user");
				List<WorkOption> options = question.getOptions();
				for (int i = 0; options != null && i < options.size(); i++) {
					if (options.get(i).getIsAnswer() == 1) {
						optionStates.add(3);
						answerOption = i; //正确答案索引
						
						//还没有用户的答案时，先取正确答案
						if (selectedOption == -1) {
							selectedOption = i;
						}
					} else if (String.valueOf(options.get(i).getId()).equals(optionId)) {
						//用户的答案
						selectedOption = i;
						optionStates.add(2);
					} else {
						optionStates.add(0);
					}
				}

			} else {
				lastPage = bundle.getBoolean("isLastPage", false);
				blackboardQuestion = bundle.getBoolean("isBlackboardQuestion", false);
				blackboardId = bundle.getString("blackboardId");
				flag = bundle.getInt("flag");
				
				// In answering mode every option starts at 0, and the list stays empty when there
				// are no options.
				for (int i = 0; question.getOptions() != null && i < question.getOptions().size(); i++) {
					optionStates.add(0);
				}
			}
		}
		
		initImageOptions();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragmentnew_realexam, null);
		
		initView(view);
		
		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Clears the support Fragment's private mChildFragmentManager through reflection, so the
		// detached fragment no longer holds the child manager from this attachment. A renamed
		// field or denied access surfaces as a RuntimeException.
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		releasePlayerOnError();
		// Returning false tells MediaPlayer the error was not handled, so onCompletion follows.
		// releasePlayer then finds player already null and only resets the view again.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Ignored in mode 1. In mode 0, exactly one option ends in state 1 and the others return
		// to 0.
		if (mode == 0) {
			for (int i = 0; i < optionStates.size(); i++) {
				if (position == i) {
					optionStates.set(i, 1);
				} else {
					optionStates.set(i, 0);
				}
			}
			optionAdapter.notifyState(optionStates);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		
		// The player is fully released rather than paused, so after returning the user starts from
		// the beginning with a new player.
		if (player != null){
			if (player.isPlaying()) {
				player.pause();
			}
			handler.removeMessages(0);
			player.release();
			player = null;
			
			resetPlayerView();
			playState = 0;
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// progressBar's max was set to the duration, so progress is already in milliseconds. Only
		// drags by the user during playback seek.
		if (fromUser && player != null && player.isPlaying()) {
			player.seekTo(progress);
		}
	}

	@Override
	public void onProgressChanged(SeekBarPressure seekBar,
			double progressLow, double progressHigh) {
		// The range bar reports percent, converted here to milliseconds; for example, 25.0 of
		// 120000 gives 30000. The high end is updated only once it has been marked. Playback
		// outside the range jumps back to its start.
		if (player != null) {
			rangeLow = (int) (player.getDuration() * progressLow / 100.0);
			if (rangeHigh > 0) {
				rangeHigh = (int) (player.getDuration() * progressHigh / 100.0);
			}
			if (rangeHigh > 0 && (player.getCurrentPosition() < rangeLow || player.getCurrentPosition() > rangeHigh)) {
				player.seekTo(rangeLow);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putIntegerArrayList("optStates", optionStates);
		outState.putSerializable("questionInfo", question);
		outState.putBoolean("isLastPage", lastPage);
		outState.putBoolean("isBlackboardQuestion", blackboardQuestion);
		outState.putString("blackboardId", blackboardId);
		outState.putInt("flag", flag);
		outState.putInt("tag", mode);
		outState.putInt("select", selectedOption);
		outState.putInt("answerOpt", answerOption);
		outState.putInt("scrollX", scrollX);
		outState.putInt("scrollY", scrollY);
		outState.putBoolean("isOnlyDisplay", onlyDisplay);
		outState.putSerializable("user", user);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
	
	/**
	 * Clears the repeat range, stops progress messages, and shows a zero clock by formatting time
	 * 0 as minutes:seconds. It does not touch the player itself.
	 */
	private void resetPlayerView() {
		resetAnswerRange();
		
		handler.removeMessages(0);
		
		//时间重置
		Time time = new Time("GTM+8");
		time.set(0);
		String newTime = time.format("%M:%S");
		timeText.setText(String.valueOf(newTime));
		progressBar.setProgress(0);
		
		playButton.setImageResource(R.drawable.ic_play);
	}
	
	private void resetPlayback() {
		playState = 0;
		resetPlayerView();
	}
	
	/**
	 * 播放音频
	 */
	final void playAudio() {
		// Skips when views are not built yet, the question has no audio, or the activity is gone.
		if (playButton == null || question == null || StringUtils.isEmpty(question.getAudio())) {
			return;
		}
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		
		playButton.setImageResource(R.drawable.ic_pause);

		playState = 1;
		String path = AppConfig.AUDIO_CACHE_DIR + "/" + question.getAudio().hashCode();

		// An existing player that is not playing is resumed. Otherwise a new one is prepared
		// synchronously from the cached file, and nothing happens if the file is missing.
		if (player != null && !player.isPlaying()) {
			player.start();
			handler.sendEmptyMessage(0);
		} else {
			try {
				if (path != null && new File(path).exists()) {
					player = new MediaPlayer();

					player.setAudioStreamType(AudioManager.STREAM_MUSIC);
					player.setDataSource(ConfigManager.getInstance().getContext(),
							Uri.fromFile(new File(path)));

					player.prepare();
					player.setOnCompletionListener(this);
					player.setOnErrorListener(this);
					player.start();
					// Both bars use the duration in milliseconds as their maximum, which the seek
					// and range handlers rely on.
					progressBar.setMax(player.getDuration());
					rangeBar.setMaxValue(player.getDuration());
					handler.sendEmptyMessage(0);
				}
			} catch (Exception ex) {
				LogUtil.loge("audio exception = " + ex.toString());
				releasePlayerOnError();
				CacheHelper.instance.removeFile(question.getAudio());
			}
		}
	}
	
	private void resetAnswerRange() {
		rangeBar.setVisibility(View.INVISIBLE);
		rangeSet = false;
		rangeLow = -1;
		rangeHigh = -1;
		rangeLowLabel.setTextColor(getResources().getColor(R.color.text_normal));
		rangeHighLabel.setTextColor(getResources().getColor(R.color.text_normal));
	}
	
	/**
	 * resetPlayback runs first, so playState is 0 and the controls are reset even when no player
	 * exists.
	 */
	private void releasePlayer() {
		resetPlayback();
		
		if (player != null) {
			if (player.isPlaying()) {
				player.pause();
			}
			player.release();
			player = null;
			
			handler.removeMessages(0);
		}
	}
	
	private void releasePlayerOnError() {
		resetPlayback();
		
		if (player != null) {
			player.release(); //出错时不调用 pause 
			handler.removeMessages(0);
			player = null;
		}
	}
	
	/**
	 * 提示用户当前为非wifi环境，是否需要在这种环境下载音频
	 */
	private void showWifiWarning() {
		// Both listeners receive this fragment; the confirm path leads to downloadAudio.
		new AlertDialog.Builder(getActivity())
		.setTitle("提示")
		.setMessage("您使用的是非wifi环境，下载音频会耗费您的流量。确认下载吗？")
		.setCancelable(true)
		.setPositiveButton("下载", new DownloadConfirmListener(this))
		.setNegativeButton("取消", new DownloadCancelListener(this))
		.create()
		.show();
	}
	
	/**
	 * 下载音频
	 */
	final void downloadAudio() {
		// playState 4 marks the download as in progress, so the play button does nothing until the
		// file exists. The target path uses the URL's hash code, as onClick and initView expect.
		if (!StringUtils.isEmpty(question.getAudio())) {
			audioDownloadText.setText("下载中...");
			playState = 4;
			
			String audioName = question.getAudio();
			HttpUtils httpUtils = new HttpUtils();
			
			//audioName.hashCode() 为本地缓存的文件名称
			httpUtils.download(question.getAudio(), AppConfig.AUDIO_CACHE_DIR + "/" + audioName.hashCode(), true, true, new AudioDownloadCallback(this));
		}
	}
	
	/**
	 * Needs question, mode, optionStates and the answer indexes set by onCreate. Visibility of
	 * each block depends on which question fields are empty.
	 */
	protected void initView(final View view) {
		scrollView = (ScrollView) view.findViewById(R.id.scroll);
		picsScroll = (HorizontalScrollView) view.findViewById(R.id.pics_scroll);
		picsContainer = (LinearLayout) view.findViewById(R.id.pics_container);
		headerLabel = (TextView) view.findViewById(R.id.header_label);
		qtypeText = (TextView) view.findViewById(R.id.qtype);
		zhentiText = (TextView) view.findViewById(R.id.zhenti);
		audioLayout = (RelativeLayout) view.findViewById(R.id.audio_layout);
		audioDownloadText = (TextView) view.findViewById(R.id.dowload_audio);
		playerControls = (LinearLayout) view.findViewById(R.id.player_controls);
		timeText = (TextView) view.findViewById(R.id.time);
		progressBar = (SeekBar) view.findViewById(R.id.progress);
		playButton = (ImageButton) view.findViewById(R.id.play);
		audioTip = (TextView) view.findViewById(R.id.audio_tip);
		contentText = (TextView) view.findViewById(R.id.content);
		optionList = (ListView) view.findViewById(R.id.option_list);
		answerArea = (LinearLayout) view.findViewById(R.id.answer_area);
		correctLabel = (TextView) view.findViewById(R.id.answer_label);
		answerInfo = (TextView) view.findViewById(R.id.answer_info);
		correctPercentLabel = (TextView) view.findViewById(R.id.correct_percent_label);
		correctPercentText = (TextView) view.findViewById(R.id.correct_percent);
		answerLabel = (TextView) view.findViewById(R.id.answer_tag);
		answerText = (TextView) view.findViewById(R.id.answer_text);
		translationLabel = (TextView) view.findViewById(R.id.translation_tag);
		listenWordsText = (TextView) view.findViewById(R.id.listen_words);
		parsesLabel = (TextView) view.findViewById(R.id.parses_tag);
		parsesText = (TextView) view.findViewById(R.id.parses_text);
		materialLabel = (TextView) view.findViewById(R.id.material_tag);
		questionLabel = (TextView) view.findViewById(R.id.question_tag);
		submitButton = (Button) view.findViewById(R.id.submit);
		consultButton = (Button) view.findViewById(R.id.consult);
		expandableText = (ExpandableTextView) view.findViewById(R.id.expandable_text);
		contentDivider = view.findViewById(R.id.content_divider);
		optionsDivider = view.findViewById(R.id.options_divider);
		bottomDivider = view.findViewById(R.id.bottom_divider);
		rangeLowLabel = (TextView) view.findViewById(R.id.range_low_label);
		rangeHighLabel = (TextView) view.findViewById(R.id.range_high_label);
		audioButton = view.findViewById(R.id.ab_listen);
		audioButton.setOnClickListener(this);
		audioButton.setVisibility(View.INVISIBLE);
		
		rangeBar = (SeekBarPressure) view.findViewById(R.id.progress_range);
		rangeBar.setVisibility(View.INVISIBLE);
		
		audioDownloadText.setOnClickListener(this);
		playButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		consultButton.setOnClickListener(this);

		if (question.getPics() == null || question.getPics().size() == 0) {
			picsScroll.setVisibility(View.GONE);
		} else {
			SystemParams params = SystemParams.getInstance(getActivity());
			// The strip is a quarter of the screen width less 20dp, and each square thumbnail is a
			// quarter less 40dp. For example, at 1080px and density 3, the strip is (1080-60)/4 =
			// 255 and a thumbnail is (1080-120)/4 = 240.
			picsScroll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					(params.screenWidth - DimenUtils.dip2px(getActivity(), 10 * 2)) / 4));
			for (int i = 0; i < question.getPics().size(); i++) {
				View item = View.inflate(getActivity(), R.layout.item_real_exam_pic, null);
				ImageView pic = (ImageView) item.findViewById(R.id.pic);
				View picOverlay = item.findViewById(R.id.pic_overlay);
				item.setLayoutParams(new RelativeLayout.LayoutParams(
						(params.screenWidth - DimenUtils.dip2px(getActivity(), 10 * 4)) / 4, 
						(params.screenWidth - DimenUtils.dip2px(getActivity(), 10 * 4)) / 4));
				imageLoader.displayImage(question.getPics().get(i), pic, options);
				picOverlay.setTag(Integer.valueOf(i));
				picOverlay.setOnClickListener(this);
				picsContainer.addView(item);
			}
		}
		
		headerLabel.setVisibility(View.GONE);

		if (!StringUtils.isEmpty(question.getQtype())) {
			qtypeText.setText(question.getQtype());
		} else {
			qtypeText.setVisibility(View.GONE);
		}
		
		if (!StringUtils.isEmpty(question.getZhenti())) {
			zhentiText.setText(question.getZhenti());
		} else {
			zhentiText.setVisibility(View.GONE);
		}
		
			//阅读理解
			if (!StringUtils.isEmpty(question.getReadingMaterial())) {
				materialLabel.setText("材料");
				expandableText.setText(question.getReadingMaterial());
				if (!StringUtils.isEmpty(question.getContent())) {
					questionLabel.setText("问题");
					contentText.setText(question.getContent());
				} else {
					questionLabel.setVisibility(View.GONE);
					contentText.setVisibility(View.GONE);
					contentDivider.setVisibility(View.GONE);
				}
			} else {
				//没有阅读理解材料
				questionLabel.setVisibility(View.GONE);
				contentText.setVisibility(View.GONE);
				contentDivider.setVisibility(View.GONE);
				
				if (!StringUtils.isEmpty(question.getContent())) {
					materialLabel.setText("问题");
					if (question.getContent().endsWith("\r\n")) {
						expandableText.setText(question.getContent().substring(0, question.getContent().length() - 2));
					} else {
						expandableText.setText(question.getContent());
					}
				} else {
					expandableText.setVisibility(View.GONE);
				}
			}
			
			//音频
			if (StringUtils.isEmpty(question.getAudio())) {
				audioLayout.setVisibility(View.GONE);
				audioTip.setVisibility(View.GONE);
				audioButton.setVisibility(View.GONE);
			} else {
				audioLayout.setVisibility(View.VISIBLE);
				
				// A cached file shows the player controls and the range button right away.
				// Otherwise only the download text is offered.
				File file = new File(AppConfig.AUDIO_CACHE_DIR + "/" + question.getAudio().hashCode());
				if (file.exists()) {
					audioDownloadText.setVisibility(View.GONE);
					playerControls.setVisibility(View.VISIBLE);
					audioTip.setVisibility(View.VISIBLE);
					audioButton.setVisibility(View.VISIBLE);
					
					resetPlayerView();
				} else {
					audioDownloadText.setVisibility(View.VISIBLE);
					playerControls.setVisibility(View.GONE);
					audioTip.setVisibility(View.GONE);
					audioButton.setVisibility(View.INVISIBLE);
				}
			}
			
			//选择题
			if (question.getOptions() != null && question.getOptions().size() != 0) {
				optionList.setVisibility(View.VISIBLE);
				optionAdapter = new OptionAdapter(getActivity(), question.getOptions(), optionStates);
				optionList.setAdapter(optionAdapter);
				optionList.setOnItemClickListener(this);
			} else {
				optionList.setVisibility(View.GONE);
				if (questionLabel.getVisibility() == View.GONE) {
					questionLabel.setText("问题");
					contentText.setText("（不用作答）");
				} else {
					contentText.setText(contentText.getText().toString() + "  （不用作答）");
				}
				
				optionsDivider.setVisibility(View.GONE);
			}
			
				//正确率
				if (!StringUtils.isEmpty(question.getCorrectPercent())) {
					correctPercentText.setText("本题正确率" + question.getCorrectPercent());
				} else {
					correctPercentText.setVisibility(View.GONE);
					correctPercentLabel.setVisibility(View.GONE);
				}
			
			//解析
			if (!StringUtils.isEmpty(question.getCheckpointParses())) {
				parsesText.setText(question.getCheckpointParses());
			} else {
				parsesText.setVisibility(View.GONE);
				parsesLabel.setVisibility(View.GONE);
			}
			
			//参考答案
			if (!StringUtils.isEmpty(question.getAnswers())) {
				answerText.setText(question.getAnswers());
			} else {
				answerText.setVisibility(View.GONE);
				answerLabel.setVisibility(View.GONE);
			}
			
			//看原文，听原文
			if (StringUtils.isEmpty(question.getAudio())) {
				translationLabel.setText("译文");
			} else {
				translationLabel.setText("原文");
			}
			if (!StringUtils.isEmpty(question.getListenWords())) {
				listenWordsText.setText(question.getListenWords());
			} else if (!StringUtils.isEmpty(question.getReadingMaterialTrs())) {
				listenWordsText.setText(question.getReadingMaterialTrs());
			} else {
				translationLabel.setVisibility(View.GONE);
				listenWordsText.setVisibility(View.GONE);
			}

			// Mode 0 hides the answer area until submit. Mode 1, after submit, after a restore or
			// in display-only mode, shows it at once.
			if (mode == 0) {
				//答题模式
				if ((question.getOptions() == null || question.getOptions().size() == 0)) {
					submitButton.setText("查看解析");
				} else {
					submitButton.setText("提交");
				}
				answerArea.setVisibility(View.GONE);
				consultButton.setVisibility(View.GONE);
			} else {
				optionList.setSelector(R.drawable.transparent);
				if (onlyDisplay) {
					view.findViewById(R.id.button_part).setVisibility(View.GONE);
				} else {
					//查看答案
					submitButton.setText("向老师请教");
					
					if (!lastPage) {
						consultButton.setVisibility(View.VISIBLE);
					} else {
						consultButton.setVisibility(View.GONE);
					}
				}
				
				answerArea.setVisibility(View.VISIBLE);
				
				if (question.getOptions() != null && question.getOptions().size() != 0) {
					// The "我的答案" wording is used unless this is display-only for another user, in
					// which case that user's alias is shown instead.
					if (!onlyDisplay || user == null || user.getId() == UserAccount.getInstance().getUser().getId()) {
						answerInfo.setText("正确答案" + (char) (answerOption + 65) + "  我的答案" + (char) (selectedOption + 65));
					} else {
						answerInfo.setText("正确答案" + (char) (answerOption + 65) + "  " + user.getAlias() + "的答案" + (char) (selectedOption + 65));
					}
				} else {
					if (StringUtils.isEmpty(question.getCorrectAnswer())) {
						correctLabel.setVisibility(View.GONE);
						answerInfo.setVisibility(View.GONE);
					} else {
						answerInfo.setText(question.getCorrectAnswer());
					}
				}
			}
		
		progressBar.setOnSeekBarChangeListener(this);
	}

	/**
	 * 创建带参数的实例
	 * @param question 题目
	 * @param isLastPage 是否是最后一页
	 */
	public RealExamFragmentNew newInstance(QuestionInfo question, boolean isLastPage) {
		// Builds a separate fragment; the receiver is unused. Only the question and the last-page
		// flag are set, so onCreate falls back to its defaults for the other arguments.
		RealExamFragmentNew fragment = new RealExamFragmentNew();
		
		Bundle bundle = new Bundle();
		bundle.putSerializable("questionInfo", question);
		bundle.putBoolean("isLastPage", isLastPage);
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public void onProgressAfter() {
		
	}

	@Override
	public void onProgressBefore() {
		
	}

	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;
	TextView timeText;

	/**
	 * 初始化图片的加载类
	 */
	private void initImageOptions() {
		// Pictures are cached in memory and on disk, decoded as RGB_565, and show a transparent
		// drawable while loading, on failure or for an empty URI.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showImageForEmptyUri(R.drawable.transparent)
		.showImageOnFail(R.drawable.transparent)
		.showImageOnLoading(R.drawable.transparent)
		.build();

		this.imageLoader = ImageLoader.getInstance();
	}
	
	/**
	 * 提交答案
	 * @param type 题目来源类型
	 */
	private void submitAnswer(int type) {
		// Posts the question id and the chosen option's id as multipart fields. The URL depends on
		// type, and the reply goes to AnswerSubmitCallback. Without options it returns before
		// sending. If a StringBody throws, the exception is only printed and the request is sent
		// with the parts added so far.
		HttpUtil httpUtil = new HttpUtil();
		BkzRequestParams params = new BkzRequestParams();
		MultipartEntity entity = new MultipartEntity();
		try {
			entity.addPart("id", new StringBody(String.valueOf(question.getId())));
			if (question.getOptions() == null || question.getOptions().size() <= 0) {
				return;
			} else {
				entity.addPart("oid", new StringBody(String.valueOf(question.getOptions().get(selectedOption).getId())));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		params.setBodyEntity(entity);
		
		String url;
		if (type == TYPE_REALEXAM) {
			url = AppConfig.URL_CHECK_REALEXAM;
		} else {
			url = AppConfig.URL_CHECK_ANSWER_COMMON;
		}
		httpUtil.send(HttpMethod.POST, url, params, new AnswerSubmitCallback(this));
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// When the page becomes visible and the range button is shown, the host is asked to show
		// its repeat tip. When the page is hidden, the player is released just as in onPause.
		if (isVisibleToUser) {
			//音频按钮可见时显示音频重复播放的提示
			if (audioButton != null && audioButton.getVisibility() == View.VISIBLE) {
				((RealExamDetail)getActivity()).showAudioRepeatTip();
			}
		} else if (player != null) {
			if (player.isPlaying()) {
				player.pause();
			}
			player.release();
			player = null;
			
			resetPlayerView();
			playState = 0;
		}
	}
}
