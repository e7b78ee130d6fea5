/*
 * Displays one work question, with its text, pictures, optional audio and either a list of options
 * or a free-text box, and takes the student's answer. It posts that answer to the server, then
 * switches the same page into a review state that shows the correct answer, analysis and
 * transcript. Arguments written by either newInstance are read in onCreate, which builds the
 * per-option state list that initView, onItemClick and the submit branch of onClick all update and
 * pass to OptionAdapter. The mode field drives the flow: 0 before submission, and 1 after it or
 * when only displaying a recorded answer. Audio is downloaded to a file named from the URL's hash
 * and played through a MediaPlayer the fragment owns, which is released on completion, on error,
 * on pause or when the page stops being visible. An A-B range marked with the toggle view and
 * SeekBarPressure keeps playback inside the marked span.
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
import android.support.v4.app.FragmentActivity;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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
import com.talroza.wireless.activities.ShowBigImageList;
import com.talroza.wireless.activities.ToDoTitle;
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
import com.lidroid.xutils.http.client.HttpRequest;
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
 * Acts as its own listener for clicks, option taps, both seek bars and MediaPlayer completion and
 * error, so every callback below reads and writes the shared fields directly.
 */
public class WorkQuestionFragment extends BaseFragment implements MediaPlayer.OnCompletionListener, 
	MediaPlayer.OnErrorListener, View.OnClickListener, AdapterView.OnItemClickListener, 
	SeekBar.OnSeekBarChangeListener, SeekBarPressure.OnSeekBarChangeListener {
	/**
	 * Tapped during playback to mark a range start, then its end, then to clear it; initView makes
	 * it visible only when the audio file is already cached.
	 */
	View audioToggleView;

	/**
	 * Created in playAudio and set back to null whenever it is released, so every use in this
	 * class checks for null first.
	 */
	MediaPlayer mediaPlayer;

	private TextView textAudioLabel;
	private TextView textListenWords;
	private TextView textParsesLabel;
	private TextView textParses;
	private TextView textMaterialLabel;
	private TextView textQuestionLabel;
	private TextView startTimeText;
	private TextView endTimeText;
	private Button submitButton;
	private Button askTeacherButton;

	private View questionDivider;

	private SeekBarPressure seekBarPressure;
	
	private HorizontalScrollView picsScroll;
	private LinearLayout picsContainer;

	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;
	
	private QuestionInfo questionInfo;
	private User user;
	private String homeworkId;
	private boolean isLastPage;
	private String blackboardId;
	private int flag;
	private String optionId; // 学生对应的问题选项ID
	/**
	 * Index of the submitted option or, in display mode, the recorded one; -1 means none. Adding
	 * 65 turns it into a letter, so 0 shows as A and 2 as C.
	 */
	private int selectedOption = -1;
	private int scrollX = 0;
	private int scrollY = 0;

	// 停留模式，0-开始模式，1-停留模式
	private int mode = 0;
	// 0 idle, 1 playing, 2 paused, 4 downloading
	private int audioState;
	private boolean isOnlyDisplay = false;
	private boolean isBlackboardQuestion = false;
	/**
	 * One entry per option, passed to OptionAdapter: 0 for an option neither picked nor correct, 1
	 * for a tapped but unsubmitted choice, 2 for the submitted or recorded choice, and 3 for the
	 * correct option.
	 */
	private ArrayList<Integer> optionStates;
	/**
	 * Index of the option whose getIsAnswer() is 1; it stays 0 until onCreate or a submission
	 * finds one.
	 */
	private int correctOption = 0; // 答案
	private String answerText; // 问题答案

	// 界面UI对象
	private OptionAdapter optionAdapter;

	private RelativeLayout audioLayout;
	TextView downloadText; // 下载按钮
	private ImageButton playButton; // 播放按钮
	private ListView optionList;
	private EditText answerEdit;
	LinearLayout answerLayout;
	private ExpandableTextView materialText;
	private TextView categoryText;
	private TextView qtypeText;
	private TextView zhentiText;
	private TextView answersLabel;
	private TextView answersText;
	private TextView correctAnswerLabel;
	private TextView correctAnswerText;
	private TextView correctRateLabel;
	private TextView correctRateText;
	private TextView contentText;
	SeekBar progressSeekBar;
	TextView audioTag;
	TextView timeText;
	LinearLayout audioControls;
	ScrollView scrollView;
	
	boolean isFirstLoad = true;
	
	/**
	 * Playback positions in milliseconds for the A-B range; -1 means that end has not been marked
	 * yet.
	 */
	int pressureStartPos = -1;
	int pressureEndPos = -1;
	
	boolean pressureActive = false;

	/**
	 * Message 0 is sent whenever playback starts or resumes and is removed on pause, reset and
	 * release.
	 */
	Handler handler = new AudioProgressHandler(this);

	/**
	 * Images are cached in memory and on disk and decoded as RGB_565, with the same placeholder
	 * shown while loading, on failure and for an empty URI. Called from onCreate, so options and
	 * imageLoader exist before initView builds the thumbnails.
	 */
	private void initImageLoader() {
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.default_pic)
				.showImageOnFail(R.drawable.default_pic)
				.showImageOnLoading(R.drawable.default_pic)
				.build();
		imageLoader = ImageLoader.getInstance();
	}
	
	/**
	 * Clears the A-B range: it hides the range bar, sets both ends back to -1 and returns the time
	 * labels to the secondary colour, so the next toggle tap starts a new range.
	 */
	private void resetAudioSelection() {
		seekBarPressure.setVisibility(View.INVISIBLE);
		pressureActive = false;
		pressureStartPos = -1;
		pressureEndPos = -1;
		startTimeText.setTextColor(getResources().getColor(R.color.textColorSecondary));
		endTimeText.setTextColor(getResources().getColor(R.color.textColorSecondary));
	}

	/**
	 * Checks a blackboard question's chosen option with a GET that carries the question id, the
	 * option id and the blackboard id, with both caching switches turned off. selectedOption must
	 * index a real option. BlackboardAnswerCallback handles the reply.
	 */
	private void loadBlackboardAnswer() {
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.cacheInMemory(false);
		httpUtil.cacheOnDisc(false);
		BkzRequestParams params = new BkzRequestParams();
		params.addQueryStringParameter("id", "" + questionInfo.getId());
		params.addQueryStringParameter("oid", "" + questionInfo.getOptions().get(selectedOption)
				.getId());
		params.addQueryStringParameter("bbid", blackboardId);
		httpUtil.send(HttpRequest.HttpMethod.GET, 
				AppConfig.URL_ANSWER_BLACBOARD, params, 
				new BlackboardAnswerCallback(this));
	}
	
	/**
	 * Posts the chosen option's id as a multipart form to URL_CHECKANSWER, adding homeworkid only
	 * when it is set. If a part fails with UnsupportedEncodingException, the trace is printed and
	 * the request still goes out with the parts added before the failure.
	 */
	private void submitOptionAnswer() {
		HttpUtil httpUtil = new HttpUtil();
		BkzRequestParams params = new BkzRequestParams();
		MultipartEntity entity = new MultipartEntity();
		try {
			if (!StringUtils.isEmpty(homeworkId)) {
				entity.addPart("homeworkid", new StringBody(homeworkId));
			}
			entity.addPart("id", new StringBody(String.valueOf(questionInfo.getId())));
			entity.addPart("answerid", new StringBody(String.valueOf(questionInfo.getOptions().get(selectedOption)
					.getId())));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.setBodyEntity(entity);
		httpUtil.send(HttpRequest.HttpMethod.POST,
				AppConfig.URL_CHECKANSWER, params,
				new OptionCheckCallback(this));
	}

	/**
	 * Same form as submitOptionAnswer, but it sends the typed text under "answer" instead of an
	 * option id; TextCheckCallback handles the reply.
	 */
	private void submitTextAnswer() {
		HttpUtil httpUtil = new HttpUtil();
		BkzRequestParams params = new BkzRequestParams();
		MultipartEntity entity = new MultipartEntity();
		try {
			if (!StringUtils.isEmpty(homeworkId)) {
				entity.addPart("homeworkid", new StringBody(homeworkId));
			}
			entity.addPart("id", new StringBody(String.valueOf(questionInfo
					.getId())));
			entity.addPart("answer",
					new StringBody(answerEdit.getText().toString()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.setBodyEntity(entity);
		httpUtil.send(HttpRequest.HttpMethod.POST,
				AppConfig.URL_CHECKANSWER, params,
				new TextCheckCallback(this));
	}
	
	/**
	 * Video work submission: homeworkId travels under "sectionid" rather than "homeworkid". The
	 * body carries the chosen option id as "oid" when the question has options, and otherwise the
	 * typed text as "answer".
	 */
	private void submitVideoWork() {
		HttpUtil httpUtil = new HttpUtil();
		BkzRequestParams params = new BkzRequestParams();
		MultipartEntity entity = new MultipartEntity();
		try {
			if (!StringUtils.isEmpty(homeworkId)) {
				entity.addPart("sectionid", new StringBody(homeworkId));
			}
			entity.addPart("id", new StringBody(String.valueOf(questionInfo.getId())));
			if (questionInfo.getOptions() != null && questionInfo.getOptions().size() != 0) {
				entity.addPart("oid", new StringBody(String.valueOf(questionInfo.getOptions().get(selectedOption)
						.getId())));
			} else {
				entity.addPart("answer",
						new StringBody(answerEdit.getText().toString()));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.setBodyEntity(entity);
		httpUtil.send(HttpRequest.HttpMethod.POST,
				AppConfig.URL_CHECK_VIDEO_WORK, params,
				new VideoWorkCheckCallback(this));
	}
	
	/**
	 * 显示下载提示对话框
	 */
	private void showDownloadDialog() {
		// Shown only when Wi-Fi is not connected; the actions of both buttons are left to the two
		// listener classes.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("提示")
				.setMessage("您使用的是非wifi环境，下载音频会耗费您的流量。确认下载吗？")
				.setCancelable(true)
				.setPositiveButton("下载", new DownloadConfirmListener2(this))
				.setNegativeButton("取消", new DownloadCancelListener2(this))
				.create().show();
	}

	/**
	 * 下载音频
	 */
	final void downloadAudio() {
		// Without a URL there is nothing to fetch, so the label and audioState stay unchanged.
		if (StringUtils.isEmpty(questionInfo.getAudio())) {
			return;
		}
		downloadText.setText("下载中...");
		audioState = 4;
		// The file name is the URL's String.hashCode(), the same derivation that playAudio,
		// initView and onClick use to find the file. The hash can be negative, which gives a name
		// such as "-123456".
		final String audioName = questionInfo.getAudio().hashCode() + "";
		HttpUtils httpUtils = new HttpUtils();
		// The outcome of the download is reported to WorkQuestionAudioDownloadCallback.
		httpUtils.download(questionInfo.getAudio(), AppConfig.AUDIO_CACHE_DIR + "/" + audioName, 
				true, true, new WorkQuestionAudioDownloadCallback(this));
	}

	/**
	 * Returns the player UI to its start: it clears any A-B range, stops progress messages, shows
	 * zero time, rewinds the seek bar and shows the play icon. It does not touch the MediaPlayer
	 * or audioState.
	 */
	private void resetPlaybackView() {
		resetAudioSelection();
		handler.removeMessages(0);
		Time time = new Time("GTM+8");
		// Epoch zero formatted with %M:%S gives "00:00".
		time.set(0);
		String nowTime = time.format("%M:%S");
		timeText.setText(String.valueOf(nowTime));
		progressSeekBar.setProgress(0);
		playButton.setImageResource(R.drawable.play_button);
	}

	/**
	 * 重置播放器状态
	 */
	private void resetPlayerState() {
		audioState = 0;
		resetPlaybackView();
	}

	/**
	 * 播放音频
	 */
	final void playAudio() {
		// The views may not exist yet, or the question may have no audio; in either case it
		// returns quietly.
		if (playButton == null || questionInfo == null 
				|| StringUtils.isEmpty(questionInfo.getAudio())) {
			return;
		}
		// Playback is skipped once the host activity is gone or finishing.
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		playButton.setImageResource(R.drawable.pause_button);
		audioState = 1;
		String audioName = questionInfo.getAudio().hashCode() + "";
		String audioPath = AppConfig.AUDIO_CACHE_DIR + "/" + audioName;
		// A player that exists but is not playing resumes from its current position; otherwise a
		// new player is built from the cached file.
		if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
			mediaPlayer.start();
			handler.sendEmptyMessage(0);
		} else {
			try {
				if (audioPath != null && new File(audioPath).exists()) {
					mediaPlayer = new MediaPlayer();
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mediaPlayer.setDataSource(ConfigManager.getInstance()
							.getContext(), Uri.fromFile(new File(audioPath)));
					// prepare() is synchronous, so getDuration() below is valid. The progress
					// bar's max becomes the duration in milliseconds, so for a 95000 ms clip a
					// drag to the middle gives progress 47500, which onProgressChanged passes to
					// seekTo.
					mediaPlayer.prepare();
					mediaPlayer.setOnCompletionListener(this);
					mediaPlayer.setOnErrorListener(this);
					mediaPlayer.start();
					progressSeekBar.setMax(mediaPlayer.getDuration());
					seekBarPressure.setMaxValue(mediaPlayer.getDuration());
					handler.sendEmptyMessage(0);
				} else {
					// A missing cache file sends everything back to idle instead of playing.
					resetPlayerState();
				}
			} catch (Exception e) {
				LogUtil.loge("audio exception = " + e.toString());
				// On any failure the cached entry for this URL is dropped through CacheHelper and
				// the player is released, so the next tap starts again from idle.
				CacheHelper.instance.removeFile(questionInfo.getAudio());
				releasePlayerOnError();
			}
		}

	}

	/**
	 * 释放媒体播放器
	 */
	private void releasePlayer() {
		// Resets the UI and audioState first, then pauses if needed and releases the player,
		// leaving mediaPlayer null so playAudio builds a new one next time.
		resetPlayerState();
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
			mediaPlayer.release();
			mediaPlayer = null;
			handler.removeMessages(0);
		}
	}

	/**
	 * Error path: same as releasePlayer, but without the pause call.
	 */
	private void releasePlayerOnError() {
		resetPlayerState();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			handler.removeMessages(0);
			mediaPlayer = null;
		}
	}

	/**
	 * Binds the views, then fills them from questionInfo and hides each block whose field is
	 * empty. questionInfo must be non-null. The final section depends on mode, isOnlyDisplay and
	 * the option indices, so it must run after onCreate has set them.
	 */
	protected void initView(View contentView) {
		scrollView = (ScrollView) contentView.findViewById(R.id.scrollView);
		
		picsScroll = (HorizontalScrollView)contentView.findViewById(R.id.pics_hor_scrollview);
		picsContainer = (LinearLayout)contentView.findViewById(R.id.pics_container);
		
		categoryText = (TextView) contentView.findViewById(R.id.question_category);
		qtypeText = (TextView) contentView.findViewById(R.id.question_type);
		zhentiText = (TextView) contentView.findViewById(R.id.question_from);
		audioLayout = (RelativeLayout) contentView.findViewById(R.id.layout_download);
		downloadText = (TextView) contentView.findViewById(R.id.text_download);
		audioTag = (TextView)contentView.findViewById(R.id.play_lable);
		audioControls = (LinearLayout)contentView.findViewById(R.id.audio_controls);
		timeText = (TextView) contentView.findViewById(R.id.text_time);
		progressSeekBar = (SeekBar) contentView
				.findViewById(R.id.sb_order_progress);
		playButton = (ImageButton) contentView
				.findViewById(R.id.play_button);
		contentText = (TextView) contentView.findViewById(R.id.content_text);
		optionList = (ListView) contentView
				.findViewById(R.id.options_listview);
		answerEdit = (EditText) contentView.findViewById(R.id.editText_answer);
		answerLayout = (LinearLayout) contentView
				.findViewById(R.id.layout_answer);
		correctAnswerLabel  = (TextView) contentView
				.findViewById(R.id.text_correct_answer_label);
		correctAnswerText = (TextView) contentView
				.findViewById(R.id.text_correct_answer);
		correctRateLabel  = (TextView) contentView
				.findViewById(R.id.text_correct_rate_label);
		correctRateText = (TextView) contentView
				.findViewById(R.id.text_correct_rate);
		answersLabel  = (TextView) contentView
				.findViewById(R.id.correct_answers_label);
		answersText = (TextView) contentView
				.findViewById(R.id.correct_answers_text);
		textAudioLabel =  (TextView) contentView
				.findViewById(R.id.text_audio_label);
		textListenWords = (TextView) contentView
				.findViewById(R.id.text_listen_words);
		textParsesLabel = (TextView) contentView
				.findViewById(R.id.parses_label);
		textParses = (TextView) contentView
				.findViewById(R.id.parses_text);
		textMaterialLabel =  (TextView) contentView
				.findViewById(R.id.text_material_label);
		textQuestionLabel =  (TextView) contentView
				.findViewById(R.id.text_question_label);
		// 提交答案
		submitButton = (Button) contentView
				.findViewById(R.id.btn_submit_answer);
		askTeacherButton = (Button) contentView
				.findViewById(R.id.btn_ask_teacher);
		materialText = (ExpandableTextView) contentView
				.findViewById(R.id.material_text);

		questionDivider = contentView.findViewById(R.id.question_divider);
		
		downloadText.setOnClickListener(this);
		playButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		askTeacherButton.setOnClickListener(this);
		
		startTimeText = (TextView)contentView.findViewById(R.id.text_start_time);
		endTimeText = (TextView)contentView.findViewById(R.id.text_end_time);
		audioToggleView = contentView.findViewById(R.id.audio_toggle);
		audioToggleView.setOnClickListener(this);
		audioToggleView.setVisibility(View.INVISIBLE);
		
		seekBarPressure = (SeekBarPressure)contentView.findViewById(R.id.seekBarPressure);
		seekBarPressure.setVisibility(View.INVISIBLE);
		seekBarPressure.setOnSeekBarChangeListener(this);
		
		if (questionInfo.getPics() == null || questionInfo.getPics().size() == 0) {
			picsScroll.setVisibility(View.GONE);
		} else {
			SystemParams systemParams = SystemParams.getInstance(getActivity());
			// The row height is a quarter of the screen width minus 20dp, and each thumbnail is a
			// square a quarter of the width minus 40dp. For example, with screenWidth 1080 and
			// dip2px returning 60 and 120, the row is 255 px high and each thumbnail is 240 px.
			LinearLayout.LayoutParams picsLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 
					(systemParams.screenWidth - DimenUtils.dip2px(getActivity(), 20)) / 4);
			picsScroll.setLayoutParams(picsLayoutParams);
			for (int i = 0; i < questionInfo.getPics().size(); ++i) {
				View convertView = View.inflate(getActivity(), R.layout.grid_item, null);
				ImageView imageView = (ImageView)convertView.findViewById(R.id.image_iv);
				View coverView = convertView.findViewById(R.id.image_cover_v);
				RelativeLayout.LayoutParams layoutParams = 
						new RelativeLayout.LayoutParams((systemParams.screenWidth - DimenUtils.dip2px(getActivity(), 40)) / 4, 
								(systemParams.screenWidth - DimenUtils.dip2px(getActivity(), 40)) / 4);
				convertView.setLayoutParams(layoutParams);
				imageLoader.displayImage(questionInfo.getPics().get(i), imageView, options);
				// The tag holds the picture's index, so onClick can open the full-screen list at
				// that picture.
				coverView.setTag(i);
				coverView.setOnClickListener(this);
				picsContainer.addView(convertView);
			}
		}
		
		if (!StringUtils.isEmpty(this.questionInfo.getCategory())) {
			categoryText.setText("【" + this.questionInfo.getCategory() + "】");
		} else {
			categoryText.setVisibility(View.GONE);
		}
		
		if (!StringUtils.isEmpty(this.questionInfo.getQtype())) {
			qtypeText.setText(this.questionInfo.getQtype());
		} else {
			qtypeText.setVisibility(View.GONE);
		}
		
		if (!StringUtils.isEmpty(this.questionInfo.getZhenti())) {
			zhentiText.setText(this.questionInfo.getZhenti());
		} else {
			zhentiText.setVisibility(View.GONE);
		}
		
		// With reading material, the material goes in the expandable view and the question goes in
		// its own block under a divider. Without it, the question itself moves into the expandable
		// view labelled 问题, and the separate block is hidden.
		if (!StringUtils.isEmpty(this.questionInfo.getReadingMaterial())) {
			textMaterialLabel.setText("材料");
			materialText.setText(this.questionInfo.getReadingMaterial());
			if (!StringUtils.isEmpty(this.questionInfo.getContent())) {
				textQuestionLabel.setText("问题");
				contentText.setText(this.questionInfo.getContent());
				questionDivider.setVisibility(View.VISIBLE);
			} else {
				textQuestionLabel.setVisibility(View.GONE);
				contentText.setVisibility(View.GONE);
				questionDivider.setVisibility(View.GONE);
			}
		} else {
			textQuestionLabel.setVisibility(View.GONE);
			contentText.setVisibility(View.GONE);
			questionDivider.setVisibility(View.GONE);
			if (!StringUtils.isEmpty(this.questionInfo.getContent())) {
				textMaterialLabel.setText("问题");
				// A trailing CRLF is dropped, so "Which is true?\r\n" shows as "Which is true?".
				if (this.questionInfo.getContent().endsWith("\r\n")) {
					materialText.setText(this.questionInfo.getContent().substring(0, 
							this.questionInfo.getContent().length() - 2));
				} else {
					materialText.setText(this.questionInfo.getContent());
				}
			} else {
				materialText.setVisibility(View.GONE);
			}
		}
		
		if (StringUtils.isEmpty(this.questionInfo.getAudio())) {
			audioLayout.setVisibility(View.GONE);
			audioTag.setVisibility(View.GONE);
			audioToggleView.setVisibility(View.GONE);
		} else {
			audioLayout.setVisibility(View.VISIBLE);
			// If the file is already cached, the playback controls and toggle show at once;
			// otherwise only the download link is shown.
			String audioName = this.questionInfo.getAudio().hashCode() + "";
			if (new File(AppConfig.AUDIO_CACHE_DIR + "/" + audioName).exists()) {
				downloadText.setVisibility(View.GONE);
				audioControls.setVisibility(View.VISIBLE);
				audioTag.setVisibility(View.VISIBLE);
				audioToggleView.setVisibility(View.VISIBLE);
				resetPlaybackView();
			} else {
				downloadText.setVisibility(View.VISIBLE);
				audioControls.setVisibility(View.GONE);
				audioTag.setVisibility(View.GONE);
				audioToggleView.setVisibility(View.INVISIBLE);
			}
		}

		// Questions without options take a typed answer. With options, the adapter receives the
		// optionStates list that onCreate built.
		if (this.questionInfo.getOptions() == null || this.questionInfo.getOptions().size() == 0) {
			optionList.setVisibility(View.GONE);
			answerEdit.setVisibility(View.VISIBLE);
		} else {
			optionList.setVisibility(View.VISIBLE);
			answerEdit.setVisibility(View.GONE);
			this.optionAdapter = new OptionAdapter(getActivity(),
					this.questionInfo.getOptions(), optionStates);
			optionList.setAdapter(this.optionAdapter);
			optionList.setOnItemClickListener(this);
		}

		if (!StringUtils.isEmpty(this.questionInfo.getCorrectPercent())) {
			correctRateText.setText("本题正确率" + this.questionInfo.getCorrectPercent());
		} else {
			correctRateText.setVisibility(View.GONE);
			correctRateLabel.setVisibility(View.GONE);
		}

		if (!StringUtils.isEmpty(this.questionInfo.getCheckpointParses())) {
			textParses.setText(this.questionInfo.getCheckpointParses());
		} else {
			textParses.setVisibility(View.GONE);
			textParsesLabel.setVisibility(View.GONE);
		}

		if (!StringUtils.isEmpty(this.questionInfo.getAnswers())) {
			answersText.setText(this.questionInfo.getAnswers());
		} else {
			answersText.setVisibility(View.GONE);
			answersLabel.setVisibility(View.GONE);
		}

		//设置音频控件
		if (StringUtils.isEmpty(this.questionInfo.getAudio())) {
			// The label reads 原文 when there is audio and 译文 otherwise. The transcript falls back
			// to the reading-material translation, and both views hide when neither text exists.
			textAudioLabel.setText("译文");
		} else {
			textAudioLabel.setText("原文");
		}
		if (!StringUtils.isEmpty(this.questionInfo.getListenWords())) {
			textListenWords.setText(this.questionInfo.getListenWords());
		} else if (!StringUtils.isEmpty(this.questionInfo.getReadingMaterialTrs())) {
			textListenWords.setText(this.questionInfo.getReadingMaterialTrs());
		} else {
			textAudioLabel.setVisibility(View.GONE);
			textListenWords.setVisibility(View.GONE);
		}

		// Mode 0 hides the answer section until submission; mode 1 shows it immediately.
		if (mode == 0) {
			submitButton.setText("提交");
			answerLayout.setVisibility(View.GONE);
			askTeacherButton.setVisibility(View.GONE);
		} else {
			// Replacing the list selector with the placeholder drawable changes the row highlight
			// once answers are shown.
			optionList.setSelector(R.drawable.default_pic);
			if (isOnlyDisplay) {
				// Display-only pages hide the submit area and show the stored answer read-only. A
				// missing answer, or the literal string "null", shows (不用作答) instead.
				contentView.findViewById(R.id.btn_submit).setVisibility(
						View.GONE);
				if (!StringUtils.isEmpty(answerText)
						&& !answerText.equals("null")) {
					answerEdit.setEnabled(false);
					answerEdit.setText(answerText);
				} else {
					answerEdit.setEnabled(false);
					answerEdit.setText("(不用作答)");
				}
			} else {
				submitButton.setText("向老师请教");
				// btn_ask_teacher, whose click calls nextPage on the host, is hidden on the last
				// page.
				if (!isLastPage) {
					askTeacherButton.setVisibility(View.VISIBLE);
				} else {
					askTeacherButton.setVisibility(View.GONE);
				}
			}
			answerLayout.setVisibility(View.VISIBLE);

			if (this.questionInfo.getOptions() == null || this.questionInfo.getOptions().size() == 0) {
				if (StringUtils.isEmpty(this.questionInfo.getCorrectAnswer())) {
					correctAnswerLabel.setVisibility(View.GONE);
					correctAnswerText.setVisibility(View.GONE);
				} else {
					correctAnswerText.setText(questionInfo.getCorrectAnswer());
				}
			} else {
				if (isOnlyDisplay) {
					// The answer is labelled as the viewer's own when no user was passed or when
					// the user's id matches the signed-in account; otherwise it is labelled with
					// that user's alias. For example, correctOption 2 and selectedOption 0 give
					// "正确答案C  我的答案A".
					if (user == null
							|| user.getId() == UserAccount.getInstance()
									.getUser().getId()) {
						correctAnswerText.setText("正确答案"
								+ (char) (correctOption + 65) + "  我的答案"
								+ (char) (selectedOption + 65));
					} else {
						correctAnswerText.setText("正确答案"
								+ (char) (correctOption + 65) + "  "
								+ user.getAlias() + "的答案"
								+ (char) (selectedOption + 65));
					}
				} else {
					correctAnswerText.setText("正确答案"
							+ (char) (correctOption + 65) + "  我的答案"
							+ (char) (selectedOption + 65));
				}
			}
		}

		progressSeekBar.setOnSeekBarChangeListener(this);
	}

	/**
	 * Builds a display-only page for a recorded answer. Setting isOnlyDisplay to true makes
	 * onCreate start in mode 1 and mark the options from optionId. It is an instance method, so it
	 * must be called on an existing fragment.
	 */
	public WorkQuestionFragment newInstance(QuestionInfo questionInfo,
			String optionId, String answerText, boolean onlyDisplay, User user) {
		WorkQuestionFragment fragment = new WorkQuestionFragment();
		Bundle data = new Bundle();
		data.putSerializable("questionInfo", questionInfo);
		data.putString("optionId", optionId);
		data.putString("answer", answerText);
		data.putBoolean("isOnlyDisplay", onlyDisplay);
		data.putSerializable("user", user);
		fragment.setArguments(data);
		return fragment;
	}

	/**
	 * Builds an answering page. isOnlyDisplay is not written, so onCreate reads false and starts
	 * in mode 0. The keys must match the ones onCreate reads.
	 */
	public WorkQuestionFragment newInstance(QuestionInfo questionInfo,
			String homeworkId, boolean isLastPage, boolean isBlackboardQuestion, 
			String blackboardId, int flag) {
		WorkQuestionFragment fragment = new WorkQuestionFragment();
		Bundle data = new Bundle();
		data.putSerializable("questionInfo", questionInfo);
		data.putString("homeworkid", homeworkId);
		data.putBoolean("isLastPage", isLastPage);
		data.putBoolean("isBlackboardQuestion", isBlackboardQuestion);
		data.putString("blackboardId", blackboardId);
		data.putInt("flag", flag);
		fragment.setArguments(data);
		return fragment;
	}

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.audio_toggle:
			// Each tap during playback advances the A-B range: the first marks the start, the
			// second marks the end, and the third clears both. Positions are converted to a
			// percent of the duration for the range bar, so 30000 ms of 120000 ms gives 25.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				if (pressureStartPos < 0) {
					pressureStartPos = mediaPlayer.getCurrentPosition();
					startTimeText.setTextColor(getResources().getColor(R.color.gold_light));
					seekBarPressure.setVisibility(View.VISIBLE);
					seekBarPressure.setHideRightThumb(true);
					seekBarPressure.setProgressLow(pressureStartPos * 100 / mediaPlayer.getDuration());
				} else if (pressureEndPos < 0) {
					pressureEndPos = mediaPlayer.getCurrentPosition();
					endTimeText.setTextColor(getResources().getColor(R.color.gold_light));
					seekBarPressure.setHideRightThumb(false);
					seekBarPressure.setProgressHigh(pressureEndPos * 100 / mediaPlayer.getDuration());
					pressureActive = true;
				} else {
					resetAudioSelection();
				}
			}
			break;
		case R.id.image_cover_v:
			// The index was stored as the tag in initView.
			int index = (Integer)paramView.getTag();
			Intent imageIntent = new Intent(getActivity(), ShowBigImageList.class);
			imageIntent.putExtra("INDEX", index);
			imageIntent.putStringArrayListExtra("PICS", questionInfo.getPics());
			startActivity(imageIntent);
			break;
		case R.id.text_download:
			ConnectivityManager connManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE); 
			// Only the Wi-Fi interface is checked; on any other connection, or none, the dialog
			// asks first.
			NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI); 
			if (networkInfo.isConnected()) {
				downloadAudio();
			} else {
				showDownloadDialog();
			}
			break;
		case R.id.play_button:
			// State 1 pauses and state 2 resumes. Any other state, idle or downloading, starts
			// playback only if the file is already cached.
			if (audioState == 1) {
				if (mediaPlayer != null) {
					mediaPlayer.pause();
					handler.removeMessages(0);
					playButton.setImageResource(R.drawable.play_button);
					audioState = 2;
				}
			} else if (audioState == 2) {
				if (mediaPlayer != null) {
					mediaPlayer.start();
					handler.sendEmptyMessage(0);
					playButton.setImageResource(R.drawable.pause_button);
					audioState = 1;
				}
			} else {
				String audioName = questionInfo.getAudio().hashCode() + "";
				if (new File(AppConfig.AUDIO_CACHE_DIR + "/" + audioName)
						.exists()) {
					playAudio();
				}
			}
			break;
		case R.id.btn_ask_teacher:
			((ToDoTitle) getActivity()).nextPage();
			break;
		case R.id.btn_submit_answer:
			// After submission this button opens the question editor. The current choice or typed
			// text is first copied into questionInfo, so the editor receives it.
			if (mode != 0) {
				umengEvent("a_109");
				if (optionList.getVisibility() == View.VISIBLE) {
					questionInfo.setOptionId(questionInfo.getOptions()
							.get(selectedOption).getId());
				} else if (answerEdit.getVisibility() == View.VISIBLE) {
					questionInfo.setAnswer(answerEdit.getText().toString());
				}
				Intent intent = new Intent(this.getActivity(),
						EditQuestionActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("QuestionInfo", this.questionInfo);
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
			} else {
				// Before submission, a typed answer must be non-empty, and the text box is locked
				// before sending.
				if (answerEdit.getVisibility() == View.VISIBLE) {
					if (StringUtils.isEmpty(answerEdit.getText().toString())) {
						Toast.makeText(getActivity(), "请先填写答案", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					answerEdit.setEnabled(false);
					// flag 9 marks a video work question
					if (flag == 9) {
						submitVideoWork();
					} else {
						submitTextAnswer();
					}
				} else if (optionList.getVisibility() == View.VISIBLE) {
					// The tapped option (state 1) becomes the submitted choice (state 2). If none
					// was tapped, selectedOption keeps its value, which starts at -1.
					for (int i = 0; i < optionStates.size(); i++) {
						if (optionStates.get(i) == 1) {
							optionStates.set(i, 2);
							selectedOption = i;
							break;
						}
					}
					List<WorkOption> options = questionInfo.getOptions();
					for (int i = 0; i < options.size(); i++) {
						if (options.get(i).getIsAnswer() == 1) {
							correctOption = i;
							break;
						}
					}
					// For example, with selected 1 and correct 1 on a normal question, the host's
					// isChange flag is set. With nothing picked, -1 never equals an index, so the
					// flag stays untouched.
					if (selectedOption == correctOption && !isBlackboardQuestion) {
						((ToDoTitle)getActivity()).isChange = true;
					}
					if (selectedOption == -1) {
						Toast.makeText(getActivity(), "请选择答案", Toast.LENGTH_SHORT)
								.show();
						return;
					} else {
						// The correct option is set to 3 after the choice was set to 2, so a
						// correct choice ends up showing only as 3.
						optionStates.set(correctOption, 3);
						optionAdapter.notifyState(optionStates);
						// Routing: flag 9 goes to the video endpoint, blackboard questions that
						// have an id go to the GET check, and all other questions go to the option
						// check.
						if (flag == 9) {
							umengEvent("a_110");
							submitVideoWork();
						} else {
							if (isBlackboardQuestion && !StringUtils.isEmpty(blackboardId)) {
								umengEvent("a_114");
								loadBlackboardAnswer();
							} else {
								umengEvent("a_110");
								submitOptionAnswer();
							}
						}
					}
				}
				// Once past the checks above, the page switches to mode 1 in place and shows the
				// answer section without being rebuilt.
				submitButton.setText("向老师请教");
				if (!isLastPage) {
					askTeacherButton.setVisibility(View.VISIBLE);
				}
				mode = 1;

				optionList.setSelector(R.drawable.default_pic);
				if (questionInfo.getOptions() == null || questionInfo.getOptions().size() == 0) {
					if (StringUtils.isEmpty(questionInfo.getCorrectAnswer())) {
						correctAnswerLabel.setVisibility(View.GONE);
						correctAnswerText.setVisibility(View.GONE);
					} else {
						correctAnswerText.setText(questionInfo.getCorrectAnswer());
					}
				} else {
					correctAnswerText.setText("正确答案"
							+ (char) (correctOption + 65) + "  您的答案"
							+ (char) (selectedOption + 65));
				}
				answerLayout.setVisibility(View.VISIBLE);
				// A one-shot listener: it removes itself, scrolls to the first answer child once
				// layout has given it a position, and records scrollY for onSaveInstanceState.
				// Returning true lets the frame draw.
				answerLayout.getViewTreeObserver().addOnPreDrawListener(
						new OnPreDrawListener() {
							public boolean onPreDraw() {
								 answerLayout.getViewTreeObserver()
										 .removeOnPreDrawListener(this);
								 View itemView = answerLayout
								 .getChildAt(0);
								 if(itemView != null) {
								 scrollView.scrollTo(0,
								 itemView.getTop());
								 scrollY =itemView.getTop()
								 ;
								 }
								return true;
							}
						});
			}
			break;
		}
	}

	@Override
	public void onCompletion(MediaPlayer paramMediaPlayer) {
		// When playback ends, the player returns to idle and is freed; the next play builds a new
		// one.
		releasePlayer();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The keys read here must match those written in onSaveInstanceState. isOnlyDisplay, user,
		// optionId and answerText are not among them, so after a restore they are read again from
		// the arguments.
		if (savedInstanceState != null) {
			Bundle args = getArguments();
			if (args != null) {
				this.isOnlyDisplay = args.getBoolean("isOnlyDisplay", false);
				this.optionId = args.getString("optionId");
				this.answerText = args.getString("answer");
				this.user = (User) args.getSerializable("user");
			}
			this.questionInfo = (QuestionInfo) savedInstanceState
					.getSerializable("questionInfo");
			this.optionStates = savedInstanceState
					.getIntegerArrayList("optStates");
			this.homeworkId = savedInstanceState.getString("homeworkid");
			this.isLastPage = savedInstanceState.getBoolean("isLastPage");
			this.isBlackboardQuestion = savedInstanceState.getBoolean("isBlackboardQuestion");
			this.blackboardId = savedInstanceState.getString("blackboardId");
			this.flag = savedInstanceState.getInt("flag");
			this.mode = savedInstanceState.getInt("tag");
			this.selectedOption = savedInstanceState.getInt("select");
			this.correctOption = savedInstanceState.getInt("answerOpt");
			this.scrollX = savedInstanceState.getInt("scrollX");
			this.scrollY = savedInstanceState.getInt("scrollY");
		} else {
			// First creation: everything comes from the arguments written by newInstance.
			Bundle data = getArguments();
			this.questionInfo = (QuestionInfo) data
					.getSerializable("questionInfo");
			this.isOnlyDisplay = data.getBoolean("isOnlyDisplay", false);
			this.optionStates = new ArrayList<Integer>();
			// Display mode example: options [A correct, B whose id equals optionId, C] give states
			// [3,2,0], correctOption 0 and selectedOption 1. If optionId matches no option,
			// selectedOption falls back to the first correct option.
			if (this.isOnlyDisplay) {
				this.mode = 1;
				this.optionId = data.getString("optionId");
				this.answerText = data.getString("answer");
				this.user = (User) data.getSerializable("user");
				List<WorkOption> options = questionInfo.getOptions();
				for (int i = 0; options != null && i < options.size(); i++) {
					if (options.get(i).getIsAnswer() == 1) {
						optionStates.add(3);
						correctOption = i;
						if (selectedOption == -1) {
							selectedOption = i;
						}
					} else {
						if (String.valueOf(options.get(i).getId()).equals(
								this.optionId)) {
							selectedOption = i;
							optionStates.add(2);
						} else {
							optionStates.add(0);
						}
					}
				}
			} else {
				this.homeworkId = data.getString("homeworkid");
				this.isLastPage = data.getBoolean("isLastPage", false);
				this.isBlackboardQuestion = data.getBoolean("isBlackboardQuestion", false);
				this.blackboardId = data.getString("blackboardId");
				this.flag = data.getInt("flag");
				// In answering mode each option starts at 0, and mode stays 0.
				for (int i = 0; questionInfo.getOptions() != null 
						&& i < questionInfo.getOptions().size(); i++) {
					optionStates.add(0);
				}
			}
		}
		// Runs on both paths, so the loader is ready before onCreateView builds the thumbnails.
		initImageLoader();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no parent passed, the layout params on the XML root are not applied.
		View contentView = inflater
				.inflate(R.layout.work_question_content, null);
		this.initView(contentView);
		return contentView;
	}

	@Override
	public void onDetach() {
		// After detach, the support Fragment's private mChildFragmentManager field is cleared by
		// reflection. If that field does not exist in the support library in use, detach throws a
		// RuntimeException.
		super.onDetach();
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public boolean onError(MediaPlayer paramMediaPlayer, int paramInt1,
			int paramInt2) {
		// Returning false makes MediaPlayer also call onCompletion, which finds mediaPlayer
		// already null and only resets the UI again.
		releasePlayerOnError();
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps change the selection only before submission: the tapped row becomes 1 and every
		// other row becomes 0.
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
		// Leaving the screen releases the player rather than pausing it, so playback restarts from
		// the beginning on return.
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
			mediaPlayer.release();
			mediaPlayer = null;
			resetPlaybackView();
			audioState = 0;
		}
		super.onPause();
	}

	@Override
	public void onProgressAfter() {
	}

	@Override
	public void onProgressBefore() {
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only user drags seek, and only while playing. Progress is in milliseconds because the
		// bar's max is the duration.
		if (!fromUser) {
			return;
		}
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.seekTo(progress);
		}
	}

	@Override
	public void onProgressChanged(SeekBarPressure seekBarPressure, double progressLow,
			double progressHigh) {
		if (mediaPlayer == null) {
			return;
		}
		// progressLow and progressHigh are percentages of the duration. For example, a duration of
		// 200000 with low 10 and high 40 gives start 20000 and end 80000, and a current position
		// of 90000 jumps back to 20000. The end moves only once it has been marked.
		pressureStartPos = (int) ((double)(mediaPlayer.getDuration()) * progressLow / 100.0);
		if (pressureEndPos > 0) {
			pressureEndPos = (int) ((double)(mediaPlayer.getDuration()) * progressHigh / 100.0);
		}
		if (pressureEndPos > 0) {
			if (mediaPlayer.getCurrentPosition() < pressureStartPos 
					|| mediaPlayer.getCurrentPosition() > pressureEndPos) {
				mediaPlayer.seekTo(pressureStartPos);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones onCreate reads on restore: "tag" holds mode, "select"
		// holds selectedOption and "answerOpt" holds correctOption.
		outState.putIntegerArrayList("optStates", this.optionStates);
		outState.putSerializable("questionInfo", this.questionInfo);
		outState.putString("homeworkid", this.homeworkId);
		outState.putBoolean("isLastPage", this.isLastPage);
		outState.putBoolean("isBlackboardQuestion", isBlackboardQuestion);
		outState.putString("blackboardId", this.blackboardId);
		outState.putInt("flag", this.flag);
		outState.putInt("tag", this.mode);
		outState.putInt("select", this.selectedOption);
		outState.putInt("answerOpt", this.correctOption);
		outState.putInt("scrollX", this.scrollX);
		outState.putInt("scrollY", this.scrollY);
	}

	@Override
	public void onStartTrackingTouch(SeekBar paramSeekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar paramSeekBar) {
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			if (audioToggleView != null && audioToggleView.getVisibility() == View.VISIBLE) {
				FragmentActivity activity = getActivity();
				if (activity != null && activity instanceof ToDoTitle) {
					((ToDoTitle)getActivity()).showTipAudioExsit();
				}
			}
		} else {
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
				}
				mediaPlayer.release();
				mediaPlayer = null;
				resetPlaybackView();
				audioState = 0;
			}
		}
	}

}
