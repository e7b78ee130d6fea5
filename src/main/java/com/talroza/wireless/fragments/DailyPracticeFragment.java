/*
 * Shows one practice question: tappable thumbnails, reading material and question text, a
 * single-choice option list, a hidden answer panel and an optional audio player with an A-B loop
 * range. onActivityCreated runs initView, which finds the views, reads the question and abilities
 * from the arguments and calls bindQuestion to fill them. Audio lives in a cache file named by the
 * URL's hash code; the download button fetches it, after a confirmation dialog when not on Wi-Fi,
 * and the play button cycles playState among stopped, playing and paused. checkResult passes the
 * chosen option to the DailyPractice activity, which answers through refreshAfterCheck.
 */
package com.talroza.wireless.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.activities.DailyPractice;
import com.talroza.wireless.activities.ShowBigImageList;
import com.talroza.wireless.adapters.OptionAdapter;
import com.talroza.wireless.android.cache.CacheHelper;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.QuestionInfo;
import com.talroza.wireless.beans.UserAbilitys;
import com.talroza.wireless.beans.WorkOption;
import com.talroza.wireless.common.ConfigManager;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.ImageLoaderUtil;
import com.talroza.wireless.utils.LogUtil;
import com.talroza.wireless.utils.TDevice;
import com.talroza.wireless.views.ExpandableTextView;
import com.talroza.wireless.views.ListViewExtend;
import com.talroza.wireless.views.SeekBarPressure;
import com.lidroid.xutils.HttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DailyPracticeFragment extends BaseFragment2 implements MediaPlayer.OnCompletionListener ,MediaPlayer.OnErrorListener,AdapterView.OnItemClickListener,SeekBar.OnSeekBarChangeListener,SeekBarPressure.OnSeekBarChangeListener {
	ScrollView scrollView;
	private HorizontalScrollView imageScrollView;
	private LinearLayout imageContainer;
	private ExpandableTextView materialText;
	private RelativeLayout audioLayout;
	LinearLayout  playerControls;	
	View loopButton;
	TextView timeText;
	private SeekBarPressure rangeSeekBar;
	SeekBar progressBar;
	private ImageButton playButton;
	TextView downloadButton;
	private TextView questionText;
	private ListViewExtend optionList;
	LinearLayout answerLayout;
	private TextView answerText;
	
	private TextView titleText;
	private TextView questionLabel;
	private View materialDivider;
	private View answerDivider;
	private QuestionInfo questionInfo;
	private UserAbilitys userAbilitys;
	MediaPlayer mediaPlayer;
	/**
	 * Playback state read by the play button: 1 playing, 2 paused, 0 stopped, 4 set while
	 * downloading; any value other than 1 or 2 takes the stopped branch, which plays only if the
	 * cached file exists.
	 */
	private int playState;	
	private OptionAdapter optionAdapter;
	/**
	 * One state per option, in option order, shared with OptionAdapter: 0 unselected, 1 tapped, 2
	 * submitted by checkResult, 3 marked correct by refreshAfterCheck.
	 */
	private ArrayList<Integer> optionStates = new ArrayList<Integer>();
	/**
	 * Stays 0 until refreshAfterCheck sets it to 1; onItemClick ignores taps once it is non-zero.
	 */
	public int tag = 0;
	/**
	 * Index of the submitted option; -1 makes checkResult prompt for a choice instead of reporting
	 * one.
	 */
	private int answerIndex = -1;
	private int correctIndex = 0 ;
	boolean enabled = true;
	private TextView lowMarkerText;
	private TextView highMarkerText;
	/**
	 * A and B loop points in milliseconds, -1 while unset; the loop button fills them in that
	 * order.
	 */
	int lowPosition=-1,highPosition=-1;
	boolean rangeSet =false;
	/**
	 * Gets empty messages with what 0 while audio plays; every pause, stop and release removes
	 * them.
	 */
	Handler progressHandler = new PlaybackProgressHandler(this);
	
	/**
	 * Does nothing when questionInfo is null; initView must have found every view first, since
	 * each branch sets text or visibility on them.
	 */
	private void bindQuestion(){
		if(questionInfo != null){
			
			if(questionInfo.getPics() == null || questionInfo.getPics().size()  == 0){
				imageScrollView.setVisibility(View.GONE);			
			}else{
				// Strip height equals one thumbnail side: screen width less 30dp, split four ways,
				// e.g. a 1080 px screen where 30dp is 90 px gives 247 px squares.
				imageScrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (TDevice.getScreenWidth() - TDevice.dpToPixel(30))/4));
				for (int i = 0; i < questionInfo.getPics().size(); i++) {
					View imageView = View.inflate(getActivity(), R.layout.imageview, null);				
					ImageView imgContent = (ImageView) imageView.findViewById(R.id.imgContent);
					View img_clickarea = imageView.findViewById(R.id.img_clickarea);				
					imageView.setLayoutParams(new RelativeLayout.LayoutParams((TDevice.getScreenWidth() - TDevice.dpToPixel(30))/4, (TDevice.getScreenWidth() - TDevice.dpToPixel(30))/4) );
					ImageLoaderUtil.loadImg(questionInfo.getPics().get(i), imgContent);
					// The picture index is read back in onClick to open the large-image viewer at
					// that picture.
					img_clickarea.setTag(i);
					img_clickarea.setOnClickListener(this);
					imageContainer.addView(imageView);				
				}
			}			
						
			// Without reading material the content moves into the top block under the question
			// heading and the second question block is hidden.
			if(StringUtils.isEmpty(questionInfo.getReadingMaterial())){
				questionLabel.setVisibility(View.GONE);
				questionText.setVisibility(View.GONE);
				materialDivider.setVisibility(View.GONE);
				
				if(!StringUtils.isEmpty(questionInfo.getContent())){
					titleText.setText("问题");
					// Drops a trailing CRLF, two characters, so the shown text does not end in a
					// blank line.
					if (questionInfo.getContent().endsWith("\r\n")) {
						String str = questionInfo.getContent().substring(0, questionInfo.getContent().length()-2);
						materialText.setText(str);
					}else {
						materialText.setText(questionInfo.getContent());
					}					
				}else{
					materialText.setVisibility(View.GONE);
				}
			}else{
				// With material, the material fills the top block and the content, if any, goes in
				// the second block.
				titleText.setText("材料");
				materialText.setText(questionInfo.getReadingMaterial());
				if(StringUtils.isEmpty(questionInfo.getContent())){
					questionLabel.setVisibility(View.GONE);
					questionText.setVisibility(View.GONE);
					materialDivider.setVisibility(View.GONE);
				}else{
					questionLabel.setText("问题");
					questionText.setText(questionInfo.getContent());
				}
			}
			
			if(StringUtils.isEmpty(questionInfo.getAudio())){
				audioLayout.setVisibility(View.GONE);
				loopButton.setVisibility(View.GONE);
			}else {
				audioLayout.setVisibility(View.VISIBLE);
				// Cache name is the hash code of the audio URL, which can be negative; onClick,
				// playAudio and downloadAudio build the same path, so all four must stay in step.
				String fileName = AppConfig.AUDIO_CACHE_DIR + "/" + questionInfo.getAudio().hashCode();
				File file = new File(fileName);
				// A cached file shows the player reset to zero; otherwise only the download button
				// shows and the loop button stays INVISIBLE, keeping its space.
				if(file.exists()){
					downloadButton.setVisibility(View.GONE);
					playerControls.setVisibility(View.VISIBLE);
					loopButton.setVisibility(View.VISIBLE);
					resetProgressUi();
				}else{
					downloadButton.setVisibility(View.VISIBLE);
					playerControls.setVisibility(View.GONE);
					loopButton.setVisibility(View.INVISIBLE);

				}
				
			}
			
			if(questionInfo.getOptions() != null){
				for (int i = 0; i < questionInfo.getOptions().size(); i++) {
					// Adds one unselected state per option; the adapter holds the same list, so
					// later set calls show after notifyState.
					optionStates.add(0);
				}
				optionAdapter = new OptionAdapter(getActivity(), questionInfo.getOptions(), optionStates);
				optionList.setAdapter(optionAdapter);
				optionList.setOnItemClickListener(this);
			}
			
			if(!StringUtils.isEmpty(questionInfo.getAnswers())){
				answerText.setText(questionInfo.getAnswers());
			}else{
				answerText.setText("无");
			}
			
			answerLayout.setVisibility(View.GONE);
			answerDivider.setVisibility(View.GONE);
			progressBar.setOnSeekBarChangeListener(this);
		}
		
	}
	
	@Override
	protected void initView() {
		super.initView();
		scrollView = getViewById(R.id.item_scrollview);
		imageScrollView = getViewById(R.id.daily_imagescrollview);
		imageContainer = getViewById(R.id.imageContainer);
		materialText = getViewById(R.id.materialText);
		audioLayout = getViewById(R.id.audiolayout);
		downloadButton = getViewById(R.id.downlaod_button,true);
		playerControls = getViewById(R.id.layout_audio_player_controls);
		timeText = getViewById(R.id.tv_audio_time);
		progressBar = getViewById(R.id.sb_audio_progress);
		playButton = getViewById(R.id.audio_playBtn, true);
		questionText = getViewById(R.id.questionText);
		optionList = getViewById(R.id.optionList);

		
		answerLayout = getViewById(R.id.answerLayout);
		answerText = getViewById(R.id.answerText);
		
		titleText = getViewById(R.id.titleText);
		questionLabel = getViewById(R.id.questionLabel);
		materialDivider = getViewById(R.id.materialDivider);
		answerDivider = getViewById(R.id.answerDivider);		
		
		lowMarkerText = getViewById(R.id.lowmarker);
		highMarkerText = getViewById(R.id.highmarker);
		loopButton = getViewById(R.id.loop_button,true);
		// Loop button and range bar start hidden; bindQuestion shows the loop button only when
		// audio is cached, and setting the A point reveals the range bar.
		loopButton.setVisibility(View.INVISIBLE);
		
		rangeSeekBar = getViewById(R.id.rangeSeekBar);
		rangeSeekBar.setVisibility(View.INVISIBLE);
		rangeSeekBar.setOnSeekBarChangeListener(this);
		questionInfo = (QuestionInfo) getArguments().getSerializable("questionInfo"); 
		userAbilitys = (UserAbilitys) getArguments().getSerializable("abilitys");
		bindQuestion();
	}
	
	/**
	 * Stores the question and abilities under the keys initView reads back.
	 */
	public DailyPracticeFragment newInstance(QuestionInfo opt,UserAbilitys abilitys){
		DailyPracticeFragment fragment = new DailyPracticeFragment();
		Bundle args = new Bundle();
		args.putSerializable("questionInfo", opt);
		args.putSerializable("abilitys", abilitys);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_clickarea:
			int index = (Integer) v.getTag();
			Intent in = new Intent(getActivity(),ShowBigImageList.class);
			in.putExtra("INDEX", index);
			in.putStringArrayListExtra("PICS", questionInfo.getPics());
			startActivity(in);
			break;
		case R.id.loop_button:
			// Acts only while playing: first press sets A at the current position, second sets B,
			// a third clears both.
			if (mediaPlayer != null && mediaPlayer.isPlaying()  ) {
				if (lowPosition<0) {
					lowPosition = mediaPlayer.getCurrentPosition();
					lowMarkerText.setTextColor(getResources().getColor(2131165194) );
					rangeSeekBar.setVisibility(View.VISIBLE);
					rangeSeekBar.setHideRightThumb(true);
					// Range bar takes percent: A at 30000 ms of a 120000 ms clip gives 25.
					rangeSeekBar.setProgressLow(lowPosition*100/mediaPlayer.getDuration());
				}else if (highPosition < 0) {
					highPosition = mediaPlayer.getCurrentPosition();
					highMarkerText.setTextColor(getResources().getColor(2131165194) );
					rangeSeekBar.setHideRightThumb(false);
					rangeSeekBar.setProgressHigh(highPosition*100/mediaPlayer.getDuration());
					rangeSet = true; 
				}else {
					resetPlayback();
				}
				
			}
			break;
		case R.id.downlaod_button:
			ConnectivityManager manager = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
			// Wi-Fi downloads at once; any other connection first shows a confirmation dialog.
			boolean isWifiOn = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
			if(isWifiOn){
				downloadAudio();
			}else{
				showMobileDataWarning();
			}
			break;
		case R.id.audio_playBtn:
			if (playState == 1) {//正在播放状态
				 
				if (mediaPlayer != null) {
					mediaPlayer.pause();					
					// Removing the what-0 messages halts progress updates; resuming sends one to
					// restart them.
					progressHandler.removeMessages(0);
					playButton.setImageResource(R.drawable.play);
					playState = 2;
				}
				
			}else if (playState == 2) {//暂停状态
				if (mediaPlayer != null) {
					mediaPlayer.start();
					progressHandler.sendEmptyMessage(0);
					playButton.setImageResource(R.drawable.pause);
					playState = 1;
				}
			}else {//停止状态
				String fileName = AppConfig.AUDIO_CACHE_DIR + "/" + questionInfo.getAudio().hashCode();
				File file = new File(fileName);
				if(file.exists()) {
					playAudio();
				}
			}
			break;

		default:
			break;
		}
		
	}

	@Override//播放完毕
	public void onCompletion(MediaPlayer mp) {
		releasePlayer();
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		
		return inflater.inflate(R.layout.activity_exam_item, container , false);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		releasePlayerOnError();		
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Single choice before answering: the tapped option becomes 1 and all others 0.
		if (tag == 0) {
			for (int i = 0; i < optionStates.size(); i++) {
				if(position ==  i){
					optionStates.set(i, 1);
				}else{
					optionStates.set(i, 0);
				}
			}
			optionAdapter.notifyState(optionStates);
		}
		
	}

	@Override
	public void onPause() {

		// Playback does not survive leaving the screen: the player is released, the UI reset and
		// the state set to stopped, so the next play builds a new player.
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
			progressHandler.removeMessages(0);
			mediaPlayer.release();
			mediaPlayer = null;
			resetProgressUi();
			playState = 0;//停止状态
		}
		super.onPause();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
		
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		
		// Progress is in milliseconds because playAudio sets the max to the duration; drags while
		// paused move the thumb without seeking.
		if(fromUser && mediaPlayer != null && mediaPlayer.isPlaying()){
			mediaPlayer.seekTo(progress);
		}
	
	

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
	/**
	 * 重置AB复读区间
	 */
	private void resetPlayback() {
		rangeSeekBar.setVisibility(View.INVISIBLE);
		rangeSet = false;
		lowPosition=-1;
		highPosition=-1;
		lowMarkerText.setTextColor(getResources().getColor(2131165189) );
		highMarkerText.setTextColor(getResources().getColor(2131165189) );
	}
	
	/**
	 * 重置播放器状态
	 */
	private void resetProgressUi() {
		// Also clears the loop points; the time label shows instant zero formatted as %M:%S.
		resetPlayback();
		progressHandler.removeMessages(0);
		Time time = new Time("GTM+8");
		time.set(0);
		String tmpTime = time.format("%M:%S"); 
		timeText.setText(String.valueOf(tmpTime));
		progressBar.setProgress(0);
		playButton.setImageResource(R.drawable.play);
	}
		
	/**
	 * 停止播放
	 */
	private void stopPlayback() {
		// Does not release the player; releasePlayer and releasePlayerOnError call this first and
		// release it themselves.
		playState = 0;
		resetProgressUi();
	}
	
	/**
	 * 播放音频
	 */
	final void playAudio(){
		// Needs the play button, an audio URL, and an attached activity that is not finishing.
		if (playButton != null && questionInfo != null && !StringUtils.isEmpty(questionInfo.getAudio()) 
				&& getActivity() != null && !getActivity().isFinishing()) {		
			playButton.setImageResource(R.drawable.pause);
			playState = 1;
			String fileName = AppConfig.AUDIO_CACHE_DIR + "/" + questionInfo.getAudio().hashCode();
			// A player that exists but is not playing is resumed; otherwise a new one is built
			// from the cache file.
			if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
				mediaPlayer.start();
				progressHandler.sendEmptyMessage(0);
			}else{
				try {
					File file = new File(fileName);
					if (fileName != null && file.exists()) {
						mediaPlayer = new MediaPlayer();
						
						mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
						mediaPlayer.setDataSource(ConfigManager.getInstance().getContext(), Uri.fromFile(file));
						// prepare is synchronous, so the calling thread waits until the file is
						// ready before start.
						mediaPlayer.prepare();
						mediaPlayer.setOnCompletionListener(this);
						mediaPlayer.setOnErrorListener(this);
						mediaPlayer.start();
	
						// Seek bar max is the duration in ms, so its progress maps straight to
						// seekTo.
						progressBar.setMax(mediaPlayer.getDuration());
						rangeSeekBar.setMaxValue(mediaPlayer.getDuration());
						
						progressHandler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					// Any setup failure logs, releases the player and asks CacheHelper to remove
					// the file for this audio URL.
					LogUtil.loge("audio exception = " + e.toString());
					releasePlayerOnError();
					CacheHelper.instance.removeFile(questionInfo.getAudio());
				}
				
				
			}			
		}
	}
	
	private void releasePlayer() {
		stopPlayback();
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
			mediaPlayer.release();
			mediaPlayer = null;
			progressHandler.removeMessages(0);
		}
	}
	
	private void releasePlayerOnError() {
		// Skips isPlaying and pause, which MediaPlayer does not allow in its error state.
		stopPlayback();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			progressHandler.removeMessages(0);
			mediaPlayer = null;
		}
	}
	
	/**
	 * 弹出流量下载提示框
	 */
	private void showMobileDataWarning(){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("提示")
		.setMessage("您使用的是非wifi环境，下载音频会耗费您的流量。确认下载吗？")
		.setCancelable(true)
		.setPositiveButton("下载", new ConfirmDownloadListener(this))
		.setNegativeButton("取消", new CancelDownloadListener(this))
		.create()
		.show();
	}
	
	/**
	 * 下载音频
	 */
	final void downloadAudio(){
		// Sets playState 4 and saves to the same hash-named cache path that bindQuestion and
		// playAudio check; the callback receives this fragment.
		if(!StringUtils.isEmpty(questionInfo.getAudio())){
			downloadButton.setText("下载中...");
			playState = 4;//下载音频
			String fileName = questionInfo.getAudio();
			String path = AppConfig.AUDIO_CACHE_DIR + "/" + fileName.hashCode();
			HttpUtils http = new HttpUtils();
			http.download(questionInfo.getAudio(), path , true, true, new DailyPracticeAudioDownloadCallback(this));
		}
	}
	
	@Override
	public void onProgressChanged(SeekBarPressure seekBar, double lowValue,
			double highValue) {
		//播放器已经初始化
		if(mediaPlayer != null){
			// Range values are percent, converted to ms: lowValue 25 on a 120000 ms clip gives A =
			// 30000; B is updated only once it has been set.
			lowPosition = (int) (mediaPlayer.getDuration() * lowValue / 100);
			if (highPosition>0) {
				highPosition = (int) (mediaPlayer.getDuration() * highValue / 100);
			}
			//播放进度在AB点之外时，设置播放位置为A点
			if (highPosition>0 && (mediaPlayer.getCurrentPosition() < lowPosition 
					|| mediaPlayer.getCurrentPosition() > highPosition)) {
				mediaPlayer.seekTo(lowPosition);
			}
		}
	
	}
	
	@Override       
	public void onProgressAfter() {
		
	}

	@Override
	public void onProgressBefore() {
		
	}

	public void checkResult(){
		// Takes the first option marked 1, marks it 2 as submitted and records its index.
		for(int i = 0 ;i<optionStates.size();i++){
			if(optionStates.get(i) == 1){
				optionStates.set(i, 2);
				answerIndex = i;
				break;
			}
		}
		
		// The host activity must be DailyPractice, which receives the index.
		if(answerIndex == -1){
			showToast("请选择答案");
		}else{
			((DailyPractice)getActivity()).checkResult(answerIndex);
		}
	}

	public void refreshAfterCheck(UserAbilitys abilitys){
		// The first option with isAnswer 1 is the correct one; if none matches, correctIndex keeps
		// its previous value, initially 0.
		List<WorkOption> options = questionInfo.getOptions();
		for(int i = 0; i<options.size();i++){
			if (options.get(i).getIsAnswer() == 1) {
				correctIndex = i;
				break;
			}
		}
		
		// State 3 replaces the 2 set by checkResult when the submitted option is the correct one.
		optionStates.set(correctIndex, 3);
		optionAdapter.notifyState(optionStates);
		
		if(userAbilitys.getAbility() != abilitys.getAbility()){
			userAbilitys = abilitys;
		}
		
		tag = 1;//用户是否已经作答
		answerLayout.setVisibility(View.VISIBLE);
		answerDivider.setVisibility(View.VISIBLE);
		answerLayout.getViewTreeObserver().addOnPreDrawListener(new LoopLayoutListener(this));		
		
	}
}
