/*
 * Shows one exam or practice question inside a paging host activity. The user can answer by
 * choosing an option, typing text, filling grammar blanks, recording audio or attaching a photo,
 * and the answer goes to the endpoint that matches the host activity. renderQuestion builds the
 * layout lazily: it inflates the audio or type header, option and result ViewStubs once, each
 * bound by its own bind method. refreshAnswerUi then switches visibility between the unanswered
 * and answered looks kept in answerState. Rendering waits until the page is visible, through
 * onActivityCreated or setUserVisibleHint, and hiding the page releases the local MediaPlayer and
 * stops the shared audio helpers. Server replies arrive through onQuesSubmitSuccess and
 * onQuesSubmitFailure, which schedule score messages, and on the last homework page a reply also
 * posts the whole paper.
 */
package com.talroza.wireless.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.format.Time;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.activities.DoExerciseActivity;
import com.talroza.wireless.activities.EditQuestionActivity;
import com.talroza.wireless.activities.FullTextActivity;
import com.talroza.wireless.activities.MediaPlayerActivity;
import com.talroza.wireless.activities.QuestionSubmitLoadingActivity;
import com.talroza.wireless.activities.RealExamDetail;
import com.talroza.wireless.activities.ShowBigImageList;
import com.talroza.wireless.activities.StudyExerciseActivity;
import com.talroza.wireless.adapters.GrammarOptionAdapter;
import com.talroza.wireless.adapters.OptionCommonAdapter;
import com.talroza.wireless.adapters.TopicVideoAdapter;
import com.talroza.wireless.adapters.ViewHolder;
import com.talroza.wireless.android.cache.CacheHelper;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.application.AppManager;
import com.talroza.wireless.beans.OptionsT2;
import com.talroza.wireless.beans.OtherUserAnswerInfo;
import com.talroza.wireless.beans.QuestionCorrectInfo;
import com.talroza.wireless.beans.QuestionInfo;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.beans.WorkOption;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.ConfigManager;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.photocropper.CropHandler;
import com.talroza.wireless.photocropper.CropHelper;
import com.talroza.wireless.photocropper.CropParams;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.AudioPlayHelper;
import com.talroza.wireless.utils.AudioPlayHelperWithoutView;
import com.talroza.wireless.utils.AudioPlayHelperWithoutView.AudioCompletedListener;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.ImageLoaderUtil;
import com.talroza.wireless.utils.LogUtil;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.QuestionSubmitUtil;
import com.talroza.wireless.utils.QuestionSubmitUtil.HttpRequestListener;
import com.talroza.wireless.utils.ReadWordUtil;
import com.talroza.wireless.utils.RecordDialog;
import com.talroza.wireless.utils.RecordDialog.OnRecordCompleteListener;
import com.talroza.wireless.utils.TDevice;
import com.talroza.wireless.utils.TextClick;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.AisenTextView;
import com.talroza.wireless.views.AudioPlayLayout;
import com.talroza.wireless.views.BottomScrollView;
import com.talroza.wireless.views.BottomScrollView.OnScrollToBottomListener;
import com.talroza.wireless.views.CircleImageView;
import com.talroza.wireless.views.CollapsibleTextView;
import com.talroza.wireless.views.GridViewExtend;
import com.talroza.wireless.views.ListViewExtend;
import com.talroza.wireless.views.SeekBarPressure;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance acts as the listener for clicks, text changes, list items, the seek bar, the media
 * player, cropping, the audio helpers, HTTP submits, recording and scroll-to-bottom. Every
 * callback below therefore reads and writes the same fragment fields.
 */
public class QuestionCommonFragment extends BaseFragment implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, TextWatcher, AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener, CropHandler, AudioCompletedListener, HttpRequestListener, OnRecordCompleteListener, OnScrollToBottomListener {
	/**
	 * answerState takes one of these two values. It becomes DONE when renderQuestion finds a saved
	 * answer, after any submit, or on display-only pages. In the shown code only deleting a
	 * recording sets it back to NONE.
	 */
	private static final int ANSWER_STATE_NONE = 1;
	private static final int ANSWER_STATE_DONE = 2;
	private ImageButton playButton;
	private View audioLayout;
	private TextView originalToggle;
	private View originalTextContainer;
	private AisenTextView listenWordsView;
	private TextView typeTitle;
	private TextView guideText;
	private View audioPanel;
	private View contentPanel;
	private View listenPanel;
	private ImageView listenPlayButton;
	private ProgressBar listenProgress;
	private AisenTextView contentView;
	BottomScrollView scrollView;
	private TextView scoreHint;
	private AisenTextView passageText;
	private ImageView titlePicView;
	private ListViewExtend optionList;
	EditText answerInput;
	private TextView wordCountText;
	private View answerContainer;
	private View recordPanel;
	private TextView recordHint;
	private AudioPlayLayout recordedAudioLayout;
	private TextView recordLabel;
	private ImageView recordDeleteButton;
	private View bottomButtonsRight;
	private TextView checkButton;
	private TextView submitButton;
	private TextView nextButton;
	private TextView prevButton;
	TextView finishButton;
	/**
	 * Question model read by every render step. The submit paths write the user's choice, text,
	 * recording or picture back into it, and onSaveInstanceState stores it whole.
	 */
	QuestionInfo questionInfo;
	/**
	 * Position of this page in the host's pager, -1 when the argument is missing. Page 0 keeps the
	 * previous button hidden, and the value is passed to the host's setTitleIndex.
	 */
	int pageIndex;
	private OptionCommonAdapter optionAdapter;
	private GrammarOptionAdapter grammarAdapter;
	private List<QuestionVideo> videoList;
	/**
	 * Player state as assigned in this class: 0 idle (the default and after a stop), 1 playing, 2
	 * paused, 4 downloading. The listen play button's tap handler branches on it.
	 */
	private int playState;
	/**
	 * Plays only the cached question audio. It is released and set to null on completion, error,
	 * page hide and destroy, and playAudio builds a new one whenever it is null.
	 */
	MediaPlayer mediaPlayer;
	private View audioSection;
	private View typeSection;
	private View optionSection;
	private View resultSection;
	private View bigType8Panel;
	private View userPicPanel;
	private ImageView userPicView;
	View scorePanel;
	private TextView correctAnswerLabel;
	private AisenTextView correctAnswerText;
	TextView scoreLabel;
	TextView scoreText;
	private TextView commentsTitle;
	private TextView commentsText;
	private TextView correctRateLabel;
	private TextView correctRateText;
	private TextView answersTitle;
	private AisenTextView answersText;
	private TextView checkpointsTitle;
	private AisenTextView checkpointsText;
	private TextView originalTitle;
	private AisenTextView originalText;
	private TextView videosTitle;
	private GridViewExtend videoGrid;
	private LinearLayout otherAnswersContainer;
	private TextView otherAnswersTitle;
	ProgressBar loadMoreProgress;
	TextView loadMoreHint;
	LinearLayout extraPanel;
	private View topButtonsLeft;
	View contentRoot;
	private String blackboardId;
	/**
	 * Each stub is inflated at most once. renderQuestion checks the matching section field for
	 * null, and on later calls it only makes that section visible again.
	 */
	private ViewStub audioStub;
	private ViewStub typeStub;
	private ViewStub optionStub;
	private ViewStub resultStub;
	private TextView titleText;
	private TextView categoryText;
	private TextView zhentiText;
	private View zhentiDivider;
	private LinearLayout picsContainer;
	private AisenTextView passageLabelText;
	private TextView fullTextLink;
	View audioPlayButton;
	private View audioRow;
	View audioReadyRow;
	private TextView loopStartLabel;
	private TextView loopEndLabel;
	TextView downloadButton;
	TextView timeText;
	SeekBar progressBar;
	private SeekBarPressure loopRangeBar;
	/**
	 * Built on the first showPhotoPickerDialog call and handed to CropHelper through
	 * getCropParams; it is null until then.
	 */
	public CropParams mCropParams;
	private Dialog pickerDialog;
	/**
	 * Holds every other-user answer loaded so far, in page order. renderQuestion creates it only
	 * for subtypes 61, 5 and 7, and the sound-icon tags index into it.
	 */
	private List<OtherUserAnswerInfo> otherAnswers;
	/**
	 * Number of the last page requested. loadOtherAnswers increments it before sending, so the
	 * first request asks for page 1, and a value of 1 in the response handler means the first
	 * page.
	 */
	int otherAnswersPage = 0;
	/**
	 * Set once a page comes back empty, which stops onScrollBottomListener from requesting more.
	 */
	private boolean allOtherAnswersLoaded = false;
	/**
	 * initialized records that renderQuestion has run, so later visibility changes only call
	 * refreshAnswerUi. viewCreated keeps setUserVisibleHint from rendering before onCreateView has
	 * bound the views.
	 */
	private boolean initialized = false;
	private boolean viewCreated = false;
	/**
	 * renderQuestion sets this to 1 by default, 2 for subtype2 842 and -1 for multi-choice
	 * questions. It is saved and restored with the instance state.
	 */
	private int maxChoices = 1;
	private String answerPicUrl = "";
	/**
	 * True when the host is DoExerciseActivity, or a RealExamDetail with tag 3. In this mode
	 * answers go in through next or finish, and the result panel stays hidden until
	 * AppConfig.isCompleteAnswer is set.
	 */
	boolean isHomeworkMode = false;
	private int answerState = ANSWER_STATE_NONE;
	/**
	 * Letter of the first option flagged as the answer. It is built once, when the option section
	 * is inflated, and shown in the correct-answer line.
	 */
	private String answerLettersText = "";
	private View rootView = null;
	boolean isLastPage = false;
	/**
	 * Read-only view: renderQuestion forces answerState to DONE and hides both button rows when
	 * this is set.
	 */
	boolean isOnlyDisplay = false;
	/**
	 * Owner of the displayed answer, read from the arguments only. It is not part of the saved
	 * state, so after a restore it is null and the answer line labels the answer as the user's
	 * own.
	 */
	private User owner = null;
	/**
	 * A-B loop bounds in player milliseconds, -1 when unset. The audio_play tap sets them in
	 * order, and resetAudioProgress clears both.
	 */
	int loopStart = -1 , loopEnd = -1;
	boolean loopEndSet = false;
	/**
	 * Id of the chosen option, where 0 means nothing is chosen. The checks and submits test for 0
	 * before sending.
	 */
	private int selectedOptionId = 0;
	/**
	 * Set only on the automatic wifi download path in renderQuestion, just before downloadAudio
	 * runs.
	 */
	boolean autoDownloading = false;
	boolean answerSubmitted = true;
	/**
	 * Receives message 11111 carrying the server score in arg1, or 11112 without a score, each
	 * posted 3000 ms after a submit reply. onDestroy removes both.
	 */
	Handler scoreHandler = new QuestionScoreHandler(this);
	/**
	 * Message 0 is sent when playback starts or resumes. It is removed on pause, reset, finish,
	 * error and destroy.
	 */
	@SuppressLint("HandlerLeak")
	Handler audioProgressHandler = new PlaybackProgressHandler(this);

	/**
	 * Reuses rootView when the view is recreated, so stubs already inflated and fields already
	 * bound carry over. The layout is inflated with no parent.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
		if(rootView == null){
			rootView = inflater.inflate(R.layout.fragment_common_exam_question, null, false);
		}
		// Runs on every view creation, including reuse, so the main buttons get their listeners
		// again. It needs questionInfo, which onCreate has already set by this point.
		bindMainViews(rootView);
		viewCreated = true;
		return rootView;
	}
	
	/**
	 * On a fresh start everything comes from the arguments. On a restore the saved bundle supplies
	 * the question, flags, answer state, board id, choice limit and page, but not the owner.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(savedInstanceState == null){
			questionInfo = (QuestionInfo)getArguments().get("questionInfo");
			owner = (User)getArguments().get("user");
			isLastPage = getArguments().getBoolean("isLastPage", false);
	        isOnlyDisplay = getArguments().getBoolean("isOnlyDisplay", false);
	        blackboardId = getArguments().getString("blackboardId");
	        pageIndex = getArguments().getInt("page", -1);
		}else{
			questionInfo = (QuestionInfo)savedInstanceState.get("questionInfo");
			isLastPage = savedInstanceState.getBoolean("isLastPage", false);
	        isOnlyDisplay = savedInstanceState.getBoolean("isOnlyDisplay", false);
	        answerState = savedInstanceState.getInt("state_answer");
	        blackboardId = savedInstanceState.getString("blackboardId");
	        maxChoices = savedInstanceState.getInt("canChoicedOptionNum");
	        pageIndex = savedInstanceState.getInt("page");
		}
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		// Renders only if this page is already the visible one. Pages that become visible later
		// are rendered from setUserVisibleHint.
		if(getUserVisibleHint()){
			renderQuestion();
		}
	}
	
	/**
	 * The keys here mirror the restore branch of onCreate, so adding state means updating both
	 * places.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		outState.putSerializable("questionInfo", questionInfo);
	    outState.putBoolean("isLastPage", isLastPage);
	    outState.putBoolean("isOnlyDisplay", isOnlyDisplay);
	    outState.putInt("state_answer", answerState);
	    outState.putString("blackboardId", blackboardId);
	    outState.putInt("canChoicedOptionNum", maxChoices);
	    outState.putInt("page", pageIndex);
	}
	
	/**
	 * Binds the always-present views and decides homework mode. It does nothing when there is no
	 * question or host activity, which leaves the button fields null.
	 */
	private void bindMainViews(View rootView){
		if(questionInfo ==null || getActivity()==null){
	        return;
	    }
    
	    audioStub = (ViewStub)ViewHolder.get(rootView, R.id.stub_exam_q_audio);
	    typeStub = (ViewStub)ViewHolder.get(rootView, R.id.stub_exam_q_type);
	    optionStub = (ViewStub)ViewHolder.get(rootView, R.id.stub_exam_q_option);
	    resultStub = (ViewStub)ViewHolder.get(rootView, R.id.stub_exam_q_result);
	    scrollView = (BottomScrollView)ViewHolder.get(rootView, R.id.scrollView_exam_question);
	    contentRoot = ViewHolder.get(rootView, R.id.content_root);
	    topButtonsLeft = ViewHolder.get(rootView, R.id.rl_top_buttons_left);
	    bottomButtonsRight = ViewHolder.get(rootView, R.id.rl_bottom_buttons_right);
	    checkButton = (TextView)ViewHolder.get(rootView, R.id.tv_btn_check);
	    submitButton = (TextView)ViewHolder.get(rootView, R.id.tv_btn_submit);
	    nextButton = (TextView)ViewHolder.get(rootView, R.id.tv_btn_next);
	    prevButton = (TextView)ViewHolder.get(rootView, R.id.tv_btn_prev);
	    finishButton = (TextView)ViewHolder.get(rootView, R.id.tv_btn_finish);
	    
	    checkButton.setOnClickListener(this);
	    nextButton.setOnClickListener(this);
	    prevButton.setOnClickListener(this);
	    finishButton.setOnClickListener(this);
	    submitButton.setOnClickListener(this);
	    
	    scrollView.setOnScrollToBottomLintener(this);
	    
	    // && binds tighter than ||, so homework mode is any DoExerciseActivity, or a
	    // RealExamDetail whose tag is 3.
	    if((getActivity() instanceof DoExerciseActivity) || (getActivity() instanceof RealExamDetail) && ((RealExamDetail)getActivity()).tag == 3){
			isHomeworkMode = true;
			if(pageIndex != 0){
				prevButton.setVisibility(View.VISIBLE);
			}
			// In homework mode the check and submit buttons are hidden here; answers are sent
			// through next or finish instead.
			submitButton.setVisibility(View.GONE);
			checkButton.setVisibility(View.GONE);
		}
	    
	    // A completed homework with a single page, which is both page 0 and the last page, opens
	    // as a read-only display.
	    if(isHomeworkMode && AppConfig.isCompleteAnswer){
	    	if(pageIndex == 0 && isLastPage){
		    	isOnlyDisplay = true;
		    }
	    }
	}

	/**
	 * Single dispatcher for every view whose listener is this fragment, including pictures, dialog
	 * buttons and other-user sound icons added at run time. super.onClick runs first.
	 */
	@Override
	public void onClick(View v){
		super.onClick(v);
		switch(v.getId()){
		case R.id.tv_btn_check:
			// Grammar questions (schotype 2) use their own submit, because their answers live in
			// grammarAdapter rather than in selectedOptionId.
			if(questionInfo.getSchotype()==2){
				submitGrammarAnswer();
			}else{
				submitAnswer();
			}
			break;
		case R.id.tv_btn_prev:
			if(getActivity() instanceof RealExamDetail){
        		((RealExamDetail) getActivity()).lastPage();
        	}else if(getActivity() instanceof DoExerciseActivity){
				((DoExerciseActivity) getActivity()).lastPage();
			}
			break;
		case R.id.tv_btn_next:
			// In homework that is not yet complete, the page moves on only after checkAnswerReady
			// passes. The host is told to move first, and this fragment still submits its own
			// answer right after.
			if(isHomeworkMode && !AppConfig.isCompleteAnswer){
				if(checkAnswerReady()){
					if(getActivity() instanceof RealExamDetail){
		        		((RealExamDetail) getActivity()).nextPage();
		        	}else if(getActivity() instanceof StudyExerciseActivity){
		        		((StudyExerciseActivity) getActivity()).nextPage();
		        	}else if(getActivity() instanceof DoExerciseActivity){
						((DoExerciseActivity) getActivity()).nextPage();
					}
					if(questionInfo.getSchotype()==2){
						submitGrammarAnswer();
					}else{
						submitAnswer();
					}
				}
				// Returning keeps the plain navigation below from running a second time.
				return;
			}
			if(getActivity() instanceof RealExamDetail){
        		((RealExamDetail) getActivity()).nextPage();
        	}else if(getActivity() instanceof StudyExerciseActivity){
        		((StudyExerciseActivity) getActivity()).nextPage();
        	}else if(getActivity() instanceof DoExerciseActivity){
				((DoExerciseActivity) getActivity()).nextPage();
			}
			break;
		case R.id.tv_btn_finish:
			if(questionInfo.getSchotype()==2){
				submitGrammarAnswer();
			}else{
				submitAnswer();
			}
			break;
		case R.id.tv_btn_submit:
			umengEvent("a_109");
			// Subtypes 61 and 83 are recording answers; for them the button just closes the host
			// activity.
			if(questionInfo != null && (questionInfo.getSubsBtype1() == 61 || questionInfo.getSubsBtype1() == 83) && getActivity() != null){
				getActivity().finish();
				return;
			}
			// Copies the current, not yet submitted, choice or text into the model so
			// EditQuestionActivity receives it.
			if(optionList.getVisibility() == View.VISIBLE && selectedOptionId != 0){
				questionInfo.setUserChoicedOptionId(selectedOptionId);
			}else{
				String answerInput_text = answerInput.getText().toString();
				if(!StringUtils.isEmpty(answerInput_text)){
					questionInfo.setAnswer(answerInput_text);
				}
			}
			Intent intent = new Intent(getActivity(), EditQuestionActivity.class);
			intent.putExtra("QuestionInfo", questionInfo);
			getActivity().startActivity(intent);
			break;
		case R.id.tvNum:
			// The tag is the picture's index, set when renderQuestion builds the picture strip.
			int index = (Integer)v.getTag();
			Intent picsIntent = new Intent(getActivity(), ShowBigImageList.class);
			picsIntent.putExtra("INDEX", index);
			picsIntent.putStringArrayListExtra("PICS", questionInfo.getPics());
			startActivity(picsIntent);
			break;
		case R.id.iv_titlepic:
			if(!StringUtils.isEmpty(questionInfo.getTitlePic())){
				Intent intent2 = new Intent(getActivity(), ShowBigImageList.class);
				ArrayList<String> pics = new ArrayList<String>();
				pics.add(questionInfo.getTitlePic());
				intent2.putStringArrayListExtra("PICS", pics);
				startActivity(intent2);
			}
			break;
		case R.id.listen_play_button:
			// Playing pauses and stops the progress messages, and paused resumes them. Any other
			// state starts fresh playback, but only if the cached file already exists.
			if(playState == 1){
				if(mediaPlayer != null){
					mediaPlayer.pause();
					audioProgressHandler.removeMessages(0);
					playButton.setImageResource(R.drawable.icon_topic_listen_play_button);
					playState = 2;
				}
			}else if(playState == 2){
				if(mediaPlayer != null){
					mediaPlayer.start();
					audioProgressHandler.sendEmptyMessage(0);
					playButton.setImageResource(R.drawable.icon_topic_listen_pause_button);
					playState = 1;
				}
			}else{
				// The cache path is the cache directory plus the URL's hashCode, with no
				// extension. renderQuestion, the download button, downloadAudio and playAudio all
				// use the same formula.
				String localPath = AppConfig.AUDIO_CACHE_DIR + "/" + questionInfo.getAudio().hashCode();
				File audioFile = new File(localPath);
				if(audioFile.exists()){
					playAudio();
				}
			}
			break;
		case R.id.iv_exam_question_listen_btn:
			if(!StringUtils.isEmpty(questionInfo.getAudio())){
				// For subtype2 431 the audio stays locked, with a toast, until the question is
				// answered.
				if(questionInfo.getSubsBtype2() == 431 && answerState == ANSWER_STATE_NONE){
					showToast("请先作答");
					return;
				}
				AudioPlayHelperWithoutView.getInstence().play(questionInfo.getAudio(), listenProgress, listenPlayButton);
			}else{
				// Questions without audio are read aloud by ReadWordUtil, which prefers the
				// reading material over the content.
				if(StringUtils.isEmpty(questionInfo.getReadingMaterial())){
					ReadWordUtil.getInstence().readWord(questionInfo.getContent());
				}else{
					ReadWordUtil.getInstence().readWord(questionInfo.getReadingMaterial());
				}
			}
			break;
		case R.id.tv_av_original_read:
			// Toggles the original-text panel and swaps the toggle's label to match.
			if(originalTextContainer.getVisibility() == View.GONE){
				originalTextContainer.setVisibility(View.VISIBLE);
				originalToggle.setText("收起原文");
			}else{
				originalTextContainer.setVisibility(View.GONE);
				originalToggle.setText("查看原文");
			}
			break;
		case R.id.delete_record:
			// Clearing the recording resets both model fields and answerState, so checkAnswerReady
			// and submitAnswer will ask for a new recording.
			AudioPlayHelper.getInstence().stop();
			questionInfo.setUserRcdAudio("");
			questionInfo.setUserRcdAudioDuration(0);
			recordDeleteButton.setVisibility(View.GONE);
			recordedAudioLayout.setVisibility(View.GONE);
			recordHint.setVisibility(View.VISIBLE);
			recordLabel.setText("请语音作答");
			answerState = ANSWER_STATE_NONE;
			break;
		case R.id.btn_fulltext:
			Bundle args = new Bundle();
			args.putString("fulltext", questionInfo.getReadingMaterial());
			openActivity(FullTextActivity.class, args);
			break;
		case R.id.tv_download:
			// If the file is already cached, the player row shows and playback starts at once.
			// Otherwise the download starts straight away on wifi, or the user is asked first.
			if(new File(AppConfig.AUDIO_CACHE_DIR + "/" + questionInfo.getAudio().hashCode()).exists()){
				downloadButton.setVisibility(View.GONE);
				audioReadyRow.setVisibility(View.VISIBLE);
				audioPlayButton.setVisibility(View.VISIBLE);
				resetPlayerUi();
				playAudio();
			}else{
				ConnectivityManager cManager = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo wifiInfo = cManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if(wifiInfo.isConnected()){
					downloadAudio();
				}else{
					showDownloadWarning();
				}
			}
			break;
		case R.id.audio_layout:
			if(!StringUtils.isEmpty(questionInfo.getUserRcdAudio())){
				AudioPlayHelper.getInstence().play(recordedAudioLayout, questionInfo.getUserRcdAudio(),questionInfo.getId());
			}
			break;
		case R.id.btn_record:
			// Other audio is stopped before the record dialog opens; the dialog's result comes
			// back through OnRecordComplete.
			AudioPlayHelperWithoutView.getInstence().stop();
			RecordDialog dialog = new RecordDialog(getActivity(), 60, this);
			dialog.show();
			break;
		case R.id.iv_others_show_list:
			// The tag is the absolute index into otherAnswers assigned in addOtherAnswerViews.
			int pos = (Integer)v.getTag();
			if(!StringUtils.isEmpty(otherAnswers.get(pos).getAudio())){
				AudioPlayHelper.getInstence().play((AudioPlayLayout)v, otherAnswers.get(pos).getAudio(), pos);
			}
			break;
		case R.id.tv_tu_loading:
			showToast("正在加载音频哦，不要着急");
			break;
		case R.id.delete_record2:
			showToast("正在加载音频哦，不要着急");
			break;
		case R.id.tv_exam_result_full_text:
			if(!StringUtils.isEmpty(answerPicUrl)){
				Bundle args1 = new Bundle();
				List<String> urls = new ArrayList<String>();
				urls.add(answerPicUrl);
				args1.putSerializable("PICS", (Serializable)urls);
				openActivity(ShowBigImageList.class, args1);
			}
			break;
		case R.id.iv_take_photo:
			// 128 is the camera request code and 127 the gallery one. The picker dialog is
			// dismissed after launching either.
			startActivityForResult(CropHelper.buildCameraIntent(mCropParams), 128);
			if(pickerDialog != null){
				if(pickerDialog.isShowing()){
					pickerDialog.dismiss();
				}
			}
			break;
		case R.id.iv_local_photo:
			startActivityForResult(CropHelper.buildGalleryIntent(mCropParams), 127);
			if(pickerDialog != null){
				if(pickerDialog.isShowing()){
					pickerDialog.dismiss();
				}
			}
			break;
		case R.id.iv_add_pic:
			showPhotoPickerDialog();
			break;
		case R.id.iv_show_big:
			if(!StringUtils.isEmpty(questionInfo.getUserPic())){
				Intent intent1 = new Intent(getActivity(), ShowBigImageList.class);
				ArrayList<String> pics = new ArrayList<String>();
				pics.add(questionInfo.getUserPic());
				intent1.putStringArrayListExtra("PICS", pics);
				startActivity(intent1);
			}
			break;
		case R.id.tv_cancel_pick_photo:
			if(pickerDialog != null){
				if(pickerDialog.isShowing()){
					pickerDialog.dismiss();
				}
			}
			break;
		case R.id.audio_play:
			// first tap marks the loop start, second the loop end, third clears the loop
			if(mediaPlayer == null || !mediaPlayer.isPlaying()){
				return;
			}
			// Loop marks need a playing player, because both positions come from
			// getCurrentPosition and the percentages divide by getDuration.
			if(loopStart < 0){
				loopStart = mediaPlayer.getCurrentPosition();
				loopStartLabel.setTextColor(getResources().getColor(R.color.topic_typescreen_option_selected));
				loopRangeBar.setVisibility(View.VISIBLE);
				loopRangeBar.setHideRightThumb(true);
				// The thumb is placed as a percentage: a start at 30000 ms of a 120000 ms track
				// gives 30000 * 100 / 120000 = 25.
				loopRangeBar.setProgressLow(loopStart * 100 / mediaPlayer.getDuration());
			}else if(loopEnd < 0){
				loopEnd = mediaPlayer.getCurrentPosition();
				loopEndLabel.setTextColor(getResources().getColor(R.color.topic_typescreen_option_selected));
				loopRangeBar.setHideRightThumb(false);
				loopRangeBar.setProgressHigh(loopEnd * 100 / mediaPlayer.getDuration());
				// loopEndSet marks that both bounds now exist.
				loopEndSet = true;
			}else{
				resetAudioProgress();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Takes a row position, maps it to that option's id and passes the id to the adapter as the
	 * current selection.
	 */
	public void optionClick(int position) {
		// The condition reduces to !(isHomeworkMode && !AppConfig.isCompleteAnswer). Outside
		// unfinished homework an answered question is locked, while unfinished homework lets the
		// choice change after answering.
		if (!(isHomeworkMode && (!isHomeworkMode || !AppConfig.isCompleteAnswer)) && answerState == ANSWER_STATE_DONE){
			return;
		}
		if (questionInfo.getSchotype() == 2) {
			return;
		}

		int optionId = questionInfo.getOptions().get(position).getId();
		if (selectedOptionId != optionId) {
			selectedOptionId = optionId;
			// The first argument is false here; refreshAnswerUi passes true in the answered state
			// outside unfinished homework.
			optionAdapter.clickOption(false, selectedOptionId);			
		}
	}

	/**
	 * Binds the audio header stub used by non-type questions. The loop bar starts invisible until
	 * the first loop tap.
	 */
	private void bindAudioViews(View rootView) {
		titleText = (TextView)ViewHolder.get(rootView, R.id.tv_exam_q_title);
		categoryText = (TextView)ViewHolder.get(rootView, R.id.tv_exam_q_category);
		zhentiText = (TextView)ViewHolder.get(rootView, R.id.tv_exam_q_zhenti);
		zhentiDivider = ViewHolder.get(rootView, R.id.v_av_title_divider);
		picsContainer = (LinearLayout)ViewHolder.get(rootView, R.id.ll_av_pics);
		fullTextLink = (TextView)ViewHolder.get(rootView, R.id.btn_fulltext);
		fullTextLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		passageLabelText = (AisenTextView)ViewHolder.get(rootView, R.id.av_exam_q_passage);
		audioPlayButton = ViewHolder.get(rootView, R.id.audio_play);
		audioRow = ViewHolder.get(rootView, R.id.av_audio_row);
		audioReadyRow = ViewHolder.get(rootView, R.id.av_audio_ready_row);
		loopStartLabel = (TextView)ViewHolder.get(rootView, R.id.tv_exam_q_loop_start);
		loopEndLabel = (TextView)ViewHolder.get(rootView, R.id.tv_exam_q_loop_end);
		downloadButton = (TextView)ViewHolder.get(rootView, R.id.tv_download);
		timeText = (TextView)ViewHolder.get(rootView, R.id.tv_exam_q_time);
		progressBar = (SeekBar)ViewHolder.get(rootView, R.id.sb_exam_q_progress);
		loopRangeBar = (SeekBarPressure)ViewHolder.get(rootView, R.id.sbp_exam_q_loop);
		playButton = (ImageButton)ViewHolder.get(rootView, R.id.listen_play_button);
		audioLayout = ViewHolder.get(rootView, R.id.listen_layout);
		originalToggle = (TextView)ViewHolder.get(rootView, R.id.tv_av_original_read);
		originalTextContainer = ViewHolder.get(rootView, R.id.ll_av_listen_original_layout);
		listenWordsView = (AisenTextView)ViewHolder.get(rootView, R.id.av_exam_q_original_text);

		loopRangeBar.setVisibility(View.INVISIBLE);
		audioPlayButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		originalToggle.setOnClickListener(this);
		fullTextLink.setOnClickListener(this);
	}

	/**
	 * Binds the type header stub used for recording, virtual-type 1 and big-type 3 to 5 questions.
	 */
	private void bindTypeViews(View rootView) {
		typeTitle = (TextView)ViewHolder.get(rootView, R.id.tv_exam_question_title);
		guideText = (TextView)ViewHolder.get(rootView, R.id.tv_exam_question_guide);
		audioPanel = ViewHolder.get(rootView, R.id.audio_panel);
		contentPanel = ViewHolder.get(rootView, R.id.exam_question_content_panel);
		listenPanel = ViewHolder.get(rootView, R.id.exam_question_listen_panel);
		listenPlayButton = (ImageView)ViewHolder.get(rootView, R.id.iv_exam_question_listen_btn);
		listenProgress = (ProgressBar)ViewHolder.get(rootView, R.id.pb_exam_question_listen_loading);
		contentView = (AisenTextView)ViewHolder.get(rootView, R.id.tv_exam_question_content);

		listenPlayButton.setOnClickListener(this);
		listenProgress.setOnClickListener(this);
	}

	/**
	 * Only binds these views. renderQuestion fills them once, and refreshAnswerUi decides whether
	 * the score panel shows.
	 */
	private void bindResultViews(View rootView) {
		scorePanel = ViewHolder.get(rootView, R.id.exam_result_score_panel);
		correctAnswerLabel = (TextView)ViewHolder.get(rootView, R.id.tv_exam_result_correct_label);
		correctAnswerText = (AisenTextView)ViewHolder.get(rootView, R.id.tv_exam_result_correct_text);
		scoreLabel = (TextView)ViewHolder.get(rootView, R.id.tv_score_label);
		scoreText = (TextView)ViewHolder.get(rootView, R.id.tv_score_info);
		commentsTitle = (TextView)ViewHolder.get(rootView, R.id.tv_exam_result_comments_label);
		commentsText = (TextView)ViewHolder.get(rootView, R.id.tv_exam_result_comments_text);
		correctRateLabel = (TextView)ViewHolder.get(rootView, R.id.tv_exam_result_correct_rate_label);
		correctRateText = (TextView)ViewHolder.get(rootView, R.id.tv_exam_result_correct_rate_text);
		answersTitle = (TextView)ViewHolder.get(rootView, R.id.tv_exam_result_answers_label);
		answersText = (AisenTextView)ViewHolder.get(rootView, R.id.tv_exam_result_answers_text);
		checkpointsTitle = (TextView)ViewHolder.get(rootView, R.id.tv_exam_result_answers_checkpoint_label);
		checkpointsText = (AisenTextView)ViewHolder.get(rootView, R.id.tv_exam_result_answers_checkpoint_text);
		originalTitle = (TextView)ViewHolder.get(rootView, R.id.tv_exam_result_original_label);
		originalText = (AisenTextView)ViewHolder.get(rootView, R.id.tv_exam_result_original_text);
		videosTitle = (TextView)ViewHolder.get(rootView, R.id.tv_video_label);
		videoGrid = (GridViewExtend)ViewHolder.get(rootView, R.id.gv_video_list);
		otherAnswersContainer = (LinearLayout)ViewHolder.get(rootView, R.id.ll_exam_result_others_answer_container);
		otherAnswersTitle = (TextView)ViewHolder.get(rootView, R.id.tv_exam_result_others_answer_label);
		loadMoreProgress = (ProgressBar)ViewHolder.get(rootView, R.id.pb_exam_result_loading);
		loadMoreHint = (TextView)ViewHolder.get(rootView, R.id.tv_exam_result_loading_hint);
		extraPanel = (LinearLayout)ViewHolder.get(rootView, R.id.ll_exam_q_result_extra_panel);
	}

	/**
	 * Binds the answer area. The text watcher drives the word count, and the recording views stay
	 * hidden until OnRecordComplete or the answered state shows them.
	 */
	private void bindOptionViews(View rootView){
		scoreHint = (TextView)ViewHolder.get(rootView, R.id.tv_exam_question_score_hint);
		scoreHint.setText(Html.fromHtml("备考族会对你的作答文本进行<font color='#ff5a60'>智能自动评分</font>"));

		passageText = (AisenTextView)ViewHolder.get(rootView, R.id.av_exam_question_passage);
		titlePicView = (ImageView)ViewHolder.get(rootView, R.id.iv_titlepic);
		titlePicView.setOnClickListener(this);
		optionList = (ListViewExtend)ViewHolder.get(rootView, R.id.lvOption);
		wordCountText = (TextView)ViewHolder.get(rootView, R.id.stv_exam_question_words);
		answerInput = (EditText)ViewHolder.get(rootView, R.id.et_answer_input);
		answerInput.addTextChangedListener(this);
		answerContainer = ViewHolder.get(rootView, R.id.rl_answer_input);
		optionList.setFocusable(false);
		
		recordPanel = ViewHolder.get(rootView, R.id.rl_record_panel);
		recordHint = (TextView)ViewHolder.get(rootView, R.id.btn_record);
		recordHint.setOnClickListener(this);
		recordLabel = (TextView)ViewHolder.get(rootView, R.id.tv_record_label);
		recordedAudioLayout = (AudioPlayLayout)ViewHolder.get(rootView, R.id.audio_layout);
		recordedAudioLayout.setOnClickListener(this);
		recordDeleteButton = (ImageView)ViewHolder.get(rootView, R.id.delete_record);
		recordDeleteButton.setOnClickListener(this);
		recordedAudioLayout.setVisibility(View.GONE);
		recordDeleteButton.setVisibility(View.GONE);
		
		bigType8Panel = ViewHolder.get(rootView, R.id.ll_option_big_type8_panel);
		userPicPanel = ViewHolder.get(rootView, R.id.ll_exam_result_user_pic_panel);
		ViewHolder.get(rootView, R.id.iv_add_pic, this);
		userPicView = (ImageView)ViewHolder.get(rootView, R.id.iv_show_big, this);
	}

	/**
	 * Builds the whole page once. It derives answerState from saved answers, inflates and fills
	 * the header, option and result stubs, restores the choice, starts audio preparation and ends
	 * with refreshAnswerUi. Later calls find the sections already inflated and only make them
	 * visible again.
	 */
	private void renderQuestion() {
		if(getActivity() == null || getActivity().isFinishing()){
			return;
		}
		// Set before any other work, so a later visibility change calls refreshAnswerUi instead of
		// rendering again.
		initialized = true;
		// For RealExamDetail tags 1, 2, 4, 5 and 6, answerState is not derived from saved answers.
		// For every other host, any saved choice, text, grammar answer, recording or picture marks
		// it DONE.
		if(!(getActivity() instanceof RealExamDetail && (((RealExamDetail) getActivity()).tag == 5 ||
                ((RealExamDetail) getActivity()).tag == 1 ||
                ((RealExamDetail) getActivity()).tag == 2 ||
                ((RealExamDetail) getActivity()).tag == 4 ||
                ((RealExamDetail) getActivity()).tag == 6)) ){
			if(questionInfo.getUserChoicedOptionId() != 0 || !StringUtils.isEmpty(questionInfo.getUserInputAnswer())){
				answerState = ANSWER_STATE_DONE;
			}
			// Only the first grammar blank is checked; a saved answer there counts as answered.
			if(questionInfo.getSchotype()==2
					&& questionInfo.getOptionsT2()!=null && !StringUtils.isEmpty(questionInfo.getOptionsT2().get(0).getUserChoicedAnswer())){
				answerState = ANSWER_STATE_DONE;
			}
			if(!StringUtils.isEmpty(questionInfo.getUserRcdAudio())){
				answerState = ANSWER_STATE_DONE;
			}
			if(!StringUtils.isEmpty(questionInfo.getUserPic())){
				answerState = ANSWER_STATE_DONE;
			}
		}
		// Example: subtype2 842 gives a limit of 2 even when the question is also multi-choice,
		// because that test comes first.
		if(questionInfo.getSubsBtype2() == 842){
			maxChoices = 2;
		}else if(questionInfo.isMulChoice()){
			maxChoices = -1;
		}else{
			maxChoices = 1;
		}
		// Recording subtypes, virtual-type 1 and big types 3 to 5 use the type header; everything
		// else uses the audio header.
		if(questionInfo.getSubsBtype1() == 61 || questionInfo.getSubsBtype1() == 83 || questionInfo.getVirtualType() == 1
                || (questionInfo.getBigType() == 3 || questionInfo.getBigType() == 4 || questionInfo.getBigType() == 5)){
			if((questionInfo.getSubsBtype1() == 61 || questionInfo.getSubsBtype1() == 83) && getActivity() != null && getActivity() instanceof StudyExerciseActivity){
				((StudyExerciseActivity)getActivity()).hideErrorCheck();
			}
			if(typeSection == null){
				typeSection = typeStub.inflate();
				bindTypeViews(typeSection);
				// The listen panel shows when there is audio. It also shows without audio for
				// subtype2 411, 414, 421 and 432, where the listen button falls back to reading
				// the text aloud.
				if(StringUtils.isEmpty(questionInfo.getAudio()) && questionInfo.getSubsBtype2() != 411 && questionInfo.getSubsBtype2() != 414 && questionInfo.getSubsBtype2() != 421 && questionInfo.getSubsBtype2() != 432){
					listenPanel.setVisibility(View.GONE);
					audioPanel.setVisibility(View.GONE);
				}else{
					audioPanel.setVisibility(View.VISIBLE);
					listenPanel.setVisibility(View.VISIBLE);
				}
				// Without a title, the subtype picks a fixed heading, and unknown subtypes hide
				// the heading.
				if(!StringUtils.isEmpty(questionInfo.getTitle())){
					typeTitle.setVisibility(View.VISIBLE);
					typeTitle.setText(questionInfo.getTitle());
				}else{
					typeTitle.setVisibility(View.VISIBLE);
					switch(questionInfo.getSubsBtype1()){
                        case 31:
                            typeTitle.setText("词汇翻译");
                            break;
                        case 32:
                            typeTitle.setText("形近词辨析");
                            break;
                        case 33:
                            typeTitle.setText("近义词匹配");
                            break;
                        case 34:
                            typeTitle.setText("选词填空");
                            break;
                        case 41:
                            typeTitle.setText("发音&语音现象");
                            break;
                        case 42:
                            typeTitle.setText("单词、词组听写");
                            break;
                        case 43:
                            typeTitle.setText("句子听力训练");
                            break;
                        case 51:
                            typeTitle.setText("阅读逻辑");
                            break;
                        default:
                            typeTitle.setVisibility(View.GONE);
                            break;
					}
				}

				if(!StringUtils.isEmpty(questionInfo.getGuide())){
					guideText.setVisibility(View.VISIBLE);
					guideText.setText(questionInfo.getGuide());
				}else{
					guideText.setVisibility(View.GONE);
				}
				// Virtual-type 1 shows its content as text and hides both audio panels, overriding
				// the choice made above.
				if(questionInfo.getVirtualType() == 1){
					contentView.setContent(questionInfo.getContent());
					listenPanel.setVisibility(View.GONE);
					audioPanel.setVisibility(View.GONE);
				}
				// Recording questions always show the listen panel, either for their audio or for
				// text read aloud.
				if(questionInfo.getSubsBtype1() == 61 || questionInfo.getSubsBtype1() == 83){
					contentView.setContent(questionInfo.getContent());
					listenPanel.setVisibility(View.VISIBLE);
				}
			}else{
				typeSection.setVisibility(View.VISIBLE);
			}
		}else{
			if(audioSection == null){
				audioSection = audioStub.inflate();
				bindAudioViews(audioSection);
				// Each picture gets a numbered overlay whose tag is its index. The tvNum click
				// uses it to open the full-size list at that picture.
				if(questionInfo.getPics() != null && questionInfo.getPics().size() != 0){
					for(int i = 0; i < questionInfo.getPics().size(); i++){
						View picView = View.inflate(getActivity(), R.layout.list_item_big_pic, null);
						ImageView contentPic = (ImageView)picView.findViewById(R.id.ivBigPic);
						View countView = picView.findViewById(R.id.tvNum);
						picView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
						contentPic.setScaleType(ImageView.ScaleType.FIT_XY);
						ImageLoader.getInstance().displayImage(questionInfo.getPics().get(i), contentPic, new QuestionImageLoadingListener(this, countView));
						countView.setTag(i);
						countView.setOnClickListener(this);
						picsContainer.addView(picView);
					}
				}else{
					picsContainer.setVisibility(View.GONE);
				}
				// The title falls back to the question type label, and is hidden if that is empty
				// too.
				if(!StringUtils.isEmpty(questionInfo.getTitle())){
					titleText.setText(questionInfo.getTitle());
				}else if(!StringUtils.isEmpty(questionInfo.getQtype())){
					titleText.setText(questionInfo.getQtype());
				}else{
					titleText.setVisibility(View.GONE);
				}

				// A guide replaces the category and hides the past-exam label and its divider.
				// Without a guide, each of those shows only when it has text.
				if(!StringUtils.isEmpty(questionInfo.getGuide())){
					categoryText.setText(questionInfo.getGuide());
					zhentiText.setVisibility(View.GONE);
					zhentiDivider.setVisibility(View.GONE);
				}else{
					if(!StringUtils.isEmpty(questionInfo.getCategory())){
						categoryText.setText(questionInfo.getCategory());
					}else{
						categoryText.setVisibility(View.GONE);
					}
					if(!StringUtils.isEmpty(questionInfo.getZhenti())){
						zhentiText.setText(questionInfo.getZhenti());
					}else{
						zhentiText.setVisibility(View.GONE);
						zhentiDivider.setVisibility(View.GONE);
					}
				}

				// With audio, the player row shows at once if the file is cached; otherwise only
				// the download button shows.
				if(!StringUtils.isEmpty(questionInfo.getAudio())){
					audioRow.setVisibility(View.VISIBLE);
					String localPath = AppConfig.AUDIO_CACHE_DIR + "/" + questionInfo.getAudio().hashCode();
					File audioFile = new File(localPath);
					if(audioFile.exists()){
						downloadButton.setVisibility(View.GONE);
						audioReadyRow.setVisibility(View.VISIBLE);
						audioPlayButton.setVisibility(View.VISIBLE);
						resetPlayerUi();
					}else{
						downloadButton.setVisibility(View.VISIBLE);
						audioReadyRow.setVisibility(View.GONE);
						audioPlayButton.setVisibility(View.INVISIBLE);
					}
					if(!StringUtils.isEmpty(questionInfo.getListenWords())){
						listenWordsView.setText(questionInfo.getListenWords());
					}else{
						listenWordsView.setText("暂无原文");
					}
					if(getActivity() != null && getActivity() instanceof RealExamDetail){
						((RealExamDetail)getActivity()).isShowTipAudioRepeat = true;
						((RealExamDetail)getActivity()).hasTipViewMore = true;
						((RealExamDetail)getActivity()).showTipViews();
					}else if(getActivity() != null && getActivity() instanceof StudyExerciseActivity){
						((StudyExerciseActivity)getActivity()).isShowTipAudioRepeat = true;
						((StudyExerciseActivity)getActivity()).hasTipViewMore = true;
						((StudyExerciseActivity)getActivity()).showTipViews();
					}
				}else{
					audioRow.setVisibility(View.GONE);
					audioPlayButton.setVisibility(View.GONE);
					audioLayout.setVisibility(View.GONE);
				}

				progressBar.setOnSeekBarChangeListener(this);
			}else{
				audioSection.setVisibility(View.VISIBLE);
			}
		}
		// Read once here, then reused after the option section to restore the selection.
		List<WorkOption> options = questionInfo.getOptions();
		if(optionSection == null){
			optionSection = optionStub.inflate();
			bindOptionViews(optionSection);

			// The list itself is disabled; choices go through the adapter, which is given this
			// fragment.
			optionList.setEnabled(false);
			// Recording questions hide the text input, passage and options, and show the record
			// panel instead.
			if(questionInfo.getSubsBtype1() == 61 || questionInfo.getSubsBtype1() == 83){
				answerInput.setVisibility(View.GONE);
				passageText.setVisibility(View.GONE);
				optionList.setVisibility(View.GONE);
				recordPanel.setVisibility(View.VISIBLE);
			}else{
				// Grammar questions list their blanks through GrammarOptionAdapter, with their own
				// selector drawable.
				if(questionInfo.getSchotype()==2){
					answerInput.setVisibility(View.GONE);
					grammarAdapter = new GrammarOptionAdapter(getActivity(), questionInfo.getOptionsT2());
					optionList.setVisibility(View.VISIBLE);
					optionList.setAdapter(grammarAdapter);
					optionList.setSelector(R.drawable.selector_exam_question_option_grammar);
				}else if(options != null && options.size() > 0){
					for(int i=0;i<options.size();i++){
						if(options.get(i).getIsAnswer() == 1){
							// Letters count from 'A' (65): if the option at index 2 is the answer,
							// 65 + 2 = 67 gives "C". The loop stops at the first answer option, so
							// only one letter is stored.
							answerLettersText += (char)(65 + i) + "";
							break;
						}
					}
					answerInput.setVisibility(View.GONE);
					optionList.setVisibility(View.VISIBLE);
					optionAdapter = new OptionCommonAdapter(getActivity(), options, this);
					optionList.setAdapter(optionAdapter);

					if(getActivity() != null && getActivity() instanceof RealExamDetail){
						((RealExamDetail)getActivity()).isShowTipOption = true;
						((RealExamDetail)getActivity()).hasTipViewMore = true;
						((RealExamDetail)getActivity()).showTipViews();
					}else if(getActivity() != null && getActivity() instanceof StudyExerciseActivity){
						((StudyExerciseActivity)getActivity()).isShowTipOption = true;
						((StudyExerciseActivity)getActivity()).hasTipViewMore = true;
						((StudyExerciseActivity)getActivity()).showTipViews();
					}
				}else if(questionInfo.getBigType() == 8 && (questionInfo.getSubsBtype1() == 81 || questionInfo.getSubsBtype1() == 82)){
					// Big type 8 with subtype 81 or 82 is answered with a photo.
					bigType8Panel.setVisibility(View.VISIBLE);
				}else{
					// Free-text answer: the input and its container fill the viewport while
					// unanswered. refreshAnswerUi shrinks them back to wrap_content once the
					// question is answered.
					optionList.setVisibility(View.GONE);
					answerInput.setVisibility(View.VISIBLE);
					scrollView.setFillViewport(true);
					LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					answerContainer.setLayoutParams(containerParams);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					params.topMargin = TDevice.dpToPixel(15);
					params.bottomMargin = TDevice.dpToPixel(20);
					answerInput.setLayoutParams(params);
				}
			}

			// The automatic-scoring hint shows only for scored subtypes 5 and 7.
			if(questionInfo.getScore() > 0 && (questionInfo.getSubsBtype1() == 5 || questionInfo.getSubsBtype1() == 7)){
				scoreHint.setVisibility(View.VISIBLE);
			}
			if(questionInfo.getSubsBtype1() != 61 && questionInfo.getSubsBtype1() != 83){
				// Big types 3 to 5 put the reading material into the type header's content view,
				// or the content when there is no reading material, with the content as the
				// passage below. With neither, the content panel hides unless the listen panel is
				// showing.
				if(questionInfo.getBigType() == 3 || questionInfo.getBigType() == 4 || questionInfo.getBigType() == 5){
					if(StringUtils.isEmpty(questionInfo.getReadingMaterial())){
						passageText.setVisibility(View.GONE);
						if(StringUtils.isEmpty(questionInfo.getContent())){
							if(listenPanel.getVisibility() == View.GONE){
								contentPanel.setVisibility(View.GONE);
							}
						}else{
							// A trailing CRLF is cut off: "Hello\r\n", of length 7, becomes
							// substring(0, 5), which is "Hello".
							if(questionInfo.getContent().endsWith("\r\n")){
								contentView.setContent(questionInfo.getContent().substring(0, questionInfo.getContent().length() - 2));
								if(getActivity() != null && getActivity() instanceof RealExamDetail){
									((RealExamDetail)getActivity()).isShowTipWordCheck = true;
									((RealExamDetail)getActivity()).hasTipViewMore = true;
									((RealExamDetail)getActivity()).showTipViews();
								}else if(getActivity() != null && getActivity() instanceof StudyExerciseActivity){
									((StudyExerciseActivity)getActivity()).isShowTipWordCheck = true;
									((StudyExerciseActivity)getActivity()).hasTipViewMore = true;
									((StudyExerciseActivity)getActivity()).showTipViews();
								}
							}else{
								contentView.setContent(questionInfo.getContent());
								if(getActivity() != null && getActivity() instanceof RealExamDetail){
									((RealExamDetail)getActivity()).isShowTipWordCheck = true;
									((RealExamDetail)getActivity()).hasTipViewMore = true;
									((RealExamDetail)getActivity()).showTipViews();
								}else if(getActivity() != null && getActivity() instanceof StudyExerciseActivity){
									((StudyExerciseActivity)getActivity()).isShowTipWordCheck = true;
									((StudyExerciseActivity)getActivity()).hasTipViewMore = true;
									((StudyExerciseActivity)getActivity()).showTipViews();
								}
							}
						}
					}else{
						if(questionInfo.getReadingMaterial().endsWith("\r\n")){
							contentView.setContent(questionInfo.getReadingMaterial().substring(0, questionInfo.getReadingMaterial().length() - 2));
						}else{
							contentView.setContent(questionInfo.getReadingMaterial());
						}
						if(StringUtils.isEmpty(questionInfo.getContent())){
							passageText.setVisibility(View.GONE);
						}else{
							passageText.setVisibility(View.VISIBLE);
							passageText.setContent(questionInfo.getContent());
						}
						if(getActivity() != null && getActivity() instanceof RealExamDetail){
							((RealExamDetail)getActivity()).isShowTipWordCheck = true;
							((RealExamDetail)getActivity()).hasTipViewMore = true;
							((RealExamDetail)getActivity()).showTipViews();
						}else if(getActivity() != null && getActivity() instanceof StudyExerciseActivity){
							((StudyExerciseActivity)getActivity()).isShowTipWordCheck = true;
							((StudyExerciseActivity)getActivity()).hasTipViewMore = true;
							((StudyExerciseActivity)getActivity()).showTipViews();
						}
					}
				}else if(questionInfo.getVirtualType() == 0){
					// Virtual-type 0 fills the audio header. A passage position plus reading
					// material shows the position text and a link to the full text; reading
					// material alone is shown directly; otherwise the content becomes the label,
					// minus any trailing CRLF.
					if(!StringUtils.isEmpty(questionInfo.getPosInp()) && !StringUtils.isEmpty(questionInfo.getReadingMaterial())){
						fullTextLink.setVisibility(View.VISIBLE);
						passageLabelText.setContent(questionInfo.getPosInp());
						if(!StringUtils.isEmpty(questionInfo.getContent())){
							passageText.setVisibility(View.VISIBLE);
							passageText.setContent(questionInfo.getContent());
						}else{
							passageText.setVisibility(View.GONE);
						}
					}else if(!StringUtils.isEmpty(questionInfo.getReadingMaterial())){
						passageLabelText.setContent(questionInfo.getReadingMaterial());
						if(!StringUtils.isEmpty(questionInfo.getContent())){
							passageText.setVisibility(View.VISIBLE);
							passageText.setContent(questionInfo.getContent());
						}else{
							passageText.setVisibility(View.GONE);
						}
					}else{
						passageText.setVisibility(View.GONE);
						if(!StringUtils.isEmpty(questionInfo.getContent())){
							if(questionInfo.getContent().endsWith("\r\n")){
								passageLabelText.setContent(questionInfo.getContent().substring(0, questionInfo.getContent().length() - 2));
							}else{
								passageLabelText.setContent(questionInfo.getContent());
							}
						}else{
							passageLabelText.setVisibility(View.GONE);
						}
					}
					// The title picture loads only when present, and tapping it opens it at full
					// size.
					if(!StringUtils.isEmpty(questionInfo.getTitlePic())){
						titlePicView.setVisibility(View.VISIBLE);
						ImageLoaderUtil.loadImg(questionInfo.getTitlePic(), titlePicView);
					}else{
						titlePicView.setVisibility(View.GONE);
					}
					if(getActivity() != null && getActivity() instanceof RealExamDetail){
						((RealExamDetail)getActivity()).isShowTipWordCheck = true;
						((RealExamDetail)getActivity()).hasTipViewMore = true;
						((RealExamDetail)getActivity()).showTipViews();
					}else if(getActivity() != null && getActivity() instanceof StudyExerciseActivity){
						((StudyExerciseActivity)getActivity()).isShowTipWordCheck = true;
						((StudyExerciseActivity)getActivity()).hasTipViewMore = true;
						((StudyExerciseActivity)getActivity()).showTipViews();
					}
				}
			}
		}else{
			optionSection.setVisibility(View.VISIBLE);
		}

		// The result section is filled only once, but refreshAnswerUi controls whether its score
		// panel is visible.
		if(resultSection == null){
			resultSection = resultStub.inflate();
			bindResultViews(resultSection);
			// The correct-rate line shows only when the server supplied a percentage.
			if(!StringUtils.isEmpty(questionInfo.getCorrectPercent())){
				correctRateText.setText("本题正确率" + questionInfo.getCorrectPercent());
			}else{
				correctRateText.setVisibility(View.GONE);
				correctRateLabel.setVisibility(View.GONE);
			}
			List<String> wordsCheckpointsList = questionInfo.getWordsCheckpointsList();
			List<String> sentenceCheckpointsList = questionInfo.getSentenceCheckpointsList();
			if((wordsCheckpointsList == null || wordsCheckpointsList.size() == 0) && (sentenceCheckpointsList == null || sentenceCheckpointsList.size() == 0)){
				checkpointsText.setVisibility(View.GONE);
				checkpointsTitle.setVisibility(View.GONE);
			}else{
				// Joins each list with ", ": words ["go", "went"] give "go, went", which then gets
				// the word prefix and a newline before the sentence line.
				String wordCheckPoints = "";
				String sentenceCheckPoints = "";
				for(int i = 0; wordsCheckpointsList != null && i < wordsCheckpointsList.size(); i++){
					wordCheckPoints += wordsCheckpointsList.get(i) + (i == wordsCheckpointsList.size() - 1 ? "" : ", ");
				}
				for(int i = 0; sentenceCheckpointsList != null && i < sentenceCheckpointsList.size(); i++){
					sentenceCheckPoints += sentenceCheckpointsList.get(i) + (i == sentenceCheckpointsList.size() - 1 ? "" : ", ");
				}
				if(!StringUtils.isEmpty(wordCheckPoints)){
					wordCheckPoints = "单词考点: " + wordCheckPoints;
					wordCheckPoints += "\n";
				}
				if(!StringUtils.isEmpty(sentenceCheckPoints)){
					sentenceCheckPoints = "语法考点: " + sentenceCheckPoints;
				}
				String totalPoints = wordCheckPoints + sentenceCheckPoints;
				checkpointsText.setContent(totalPoints);
			}

			if(!StringUtils.isEmpty(questionInfo.getCommentsWhole())){
				commentsTitle.setVisibility(View.VISIBLE);
				commentsText.setVisibility(View.VISIBLE);
				commentsText.setText(questionInfo.getCommentsWhole());
			}

			if(!StringUtils.isEmpty(questionInfo.getAnswers())){
				answersText.setContent(questionInfo.getAnswers());
			}else{
				answersText.setVisibility(View.GONE);
				answersTitle.setVisibility(View.GONE);
			}
			// The heading reads as original text for audio questions and as translation otherwise.
			// Listen words take priority over the translated reading material.
			if(StringUtils.isEmpty(questionInfo.getAudio())){
				originalTitle.setText("译文");
			}else{
				originalTitle.setText("原文");
			}
			if(!StringUtils.isEmpty(questionInfo.getListenWords())){
				originalText.setContent(questionInfo.getListenWords());
			}else if(!StringUtils.isEmpty(questionInfo.getReadingMaterialTrs())){
				originalText.setContent(questionInfo.getReadingMaterialTrs());
			}else{
				originalTitle.setVisibility(View.GONE);
				originalText.setVisibility(View.GONE);
			}
			// Video grid taps are handled in onItemClick.
			videoList = questionInfo.getVideos();
			if(videoList == null || videoList.size() == 0){
				videosTitle.setVisibility(View.GONE);
				videoGrid.setVisibility(View.GONE);
			}else{
				videoGrid.setAdapter(new TopicVideoAdapter(getActivity(), videoList));
				videoGrid.setOnItemClickListener(this);
			}

			// For subtypes 61, 5 and 7, the first page of other users' answers loads now.
			// Scrolling loads further pages only for 5 and 7.
			if(questionInfo.getSubsBtype1() == 61 || questionInfo.getSubsBtype1() == 5 || questionInfo.getSubsBtype1() == 7){
				otherAnswers = new ArrayList<OtherUserAnswerInfo>();
				otherAnswersContainer.setVisibility(View.VISIBLE);
				loadOtherAnswers();
			}else{
				otherAnswersTitle.setVisibility(View.GONE);
				otherAnswersContainer.setVisibility(View.GONE);
			}

			// Similar questions load once, together with the result section.
			loadSimilarQuestions();
		}else{
			resultSection.setVisibility(View.VISIBLE);
		}
		// Display-only pages count as answered and hide both button rows.
		if(isOnlyDisplay){
			answerState = ANSWER_STATE_DONE;
			topButtonsLeft.setVisibility(View.GONE);
			bottomButtonsRight.setVisibility(View.GONE);
		}
		// Grammar answers are revealed once the question is answered, except in homework that is
		// not yet complete.
		if(answerState == ANSWER_STATE_DONE && questionInfo.getSchotype() == 2){
			if(!isHomeworkMode || isHomeworkMode && AppConfig.isCompleteAnswer){
				grammarAdapter.setAnswered(true);
			}
		}else if(answerState == ANSWER_STATE_DONE && options!=null && options.size()>=0){
			for(int i=0;options!=null&&i<options.size();i++){
				if(questionInfo.getUserChoicedOptionId()!=0 && questionInfo.getUserChoicedOptionId() == options.get(i).getId()){
					selectedOptionId = options.get(i).getId();
				}
			}
		}

		// Runs the placeholder-hiding task 100 ms later.
		contentRoot.postDelayed(new QuestionHidePlaceholderRunnable(this), 100);
		// Choice and free-text questions outside big types 3 to 5 download their audio
		// automatically on wifi when the stored setting allows it; the setting defaults to true.
		// Recording questions pre-download through the audio helper instead.
		if(questionInfo.getSubsBtype1() != 61 && questionInfo.getSubsBtype1() != 83){
			if(getActivity()!=null && questionInfo.getSchotype()!=2
					&& (questionInfo.getBigType()!=3
					&& questionInfo.getBigType()!=4
					&& questionInfo.getBigType()!=5)){
				ConnectivityManager cManager = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo wifiInfo = cManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if(wifiInfo.isConnected()){
					boolean flag = PersistentUtil.getGlobalValue("SP_IS_AUTO_DOWN_AUDIO", true);
					if(flag == true){
						autoDownloading = true;
						downloadAudio();
					}
				}
			}
		}else{
			if(!StringUtils.isEmpty(questionInfo.getAudio())){
				AudioPlayHelperWithoutView.getInstence().preDownAudio(questionInfo.getAudio());
			}
		}
		// Applies the answer-state visibility on top of everything built above.
		refreshAnswerUi();
	}

	/**
	 * Switches the page between its unanswered and answered look, based on answerState, homework
	 * mode and AppConfig.isCompleteAnswer. It runs after rendering, after each submit and each
	 * time the page becomes visible again. The theme is applied first on every call.
	 */
	final void refreshAnswerUi() {
		if (getActivity() != null) {
			ThemeManager.getInstance().apply(getActivity());
		}

		if (answerState == ANSWER_STATE_NONE) {
			// The word counter appears only for subtypes 5 and 7.
			if (questionInfo.getSubsBtype1() == 5 || questionInfo.getSubsBtype1() == 7) {
				wordCountText.setVisibility(View.VISIBLE);
			}

			submitButton.setVisibility(View.GONE);
			scorePanel.setVisibility(View.GONE);

			// Homework shows next, and other modes show check. The last-page test below then
			// overrides next, and unfinished homework gets a finish button on the last page.
			if (isHomeworkMode) {
				nextButton.setVisibility(View.VISIBLE);
				checkButton.setVisibility(View.GONE);
			} else {
				nextButton.setVisibility(View.GONE);
				checkButton.setVisibility(View.VISIBLE);
			}

			if (!isLastPage) {
				nextButton.setVisibility(View.VISIBLE);
			} else {
				nextButton.setVisibility(View.GONE);
				if (isHomeworkMode && !AppConfig.isCompleteAnswer) {
					finishButton.setVisibility(View.VISIBLE);
				}
			}

			// For big types 3 to 5, subtype2 411 and 432 hide the content until the question is
			// answered, and 431 shows a different listen icon.
			if (questionInfo.getSubsBtype1() != 61 && questionInfo.getSubsBtype1() != 83) {
				if (questionInfo.getBigType() == 3 ||
						questionInfo.getBigType() == 4 ||
						questionInfo.getBigType() == 5) {
					switch (questionInfo.getSubsBtype2()) {
					case 411:
					case 432:
						contentView.setVisibility(View.GONE);
						break;
					case 431:
						listenPlayButton.setImageResource(R.drawable.yuyin);
						break;
					default:
						break;
					}
				}
			}
		} else {
			// Undoes the fill-viewport size set in renderQuestion, so the answer and the result
			// panel can both be seen.
			if (answerInput.getVisibility() == View.VISIBLE) {
				LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				answerContainer.setLayoutParams(containerParams);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.topMargin = TDevice.dpToPixel(15);
				params.bottomMargin = TDevice.dpToPixel(20);
				answerInput.setLayoutParams(params);
			}

			// Once answered, check hides, next shows, and submit shows outside homework.
			checkButton.setVisibility(View.GONE);
			nextButton.setVisibility(View.VISIBLE);
			if (!isHomeworkMode) {
				submitButton.setVisibility(View.VISIBLE);
			}
			// Unfinished homework keeps the result panel hidden.
			if (isHomeworkMode && !AppConfig.isCompleteAnswer) {
				scorePanel.setVisibility(View.GONE);
			} else {
				scorePanel.setVisibility(View.VISIBLE);
			}

			// The score line appears only for a scored free-text answer. For example, a total of
			// 10 with 7 earned fills the two coloured slots of the HTML text.
			if (questionInfo.getScore() > 0 && (questionInfo.getSubsBtype1() == 5 || questionInfo.getSubsBtype1() == 7) && answerInput.getVisibility()==View.VISIBLE) {
				scoreText.setVisibility(View.VISIBLE);
				scoreLabel.setVisibility(View.VISIBLE);
				String desc = "本题总<font color='#36b9b9'>" + questionInfo.getScore() 
						+ "</font>分，你获得<font color='#ff5a60'>" + questionInfo.getUserScore() + "</font>分";
				scoreText.setText(Html.fromHtml(desc));
				scoreHint.setVisibility(View.VISIBLE);
			} else {
				scoreText.setVisibility(View.GONE);
				scoreLabel.setVisibility(View.GONE);
			}
			if (questionInfo.getSubsBtype1() != 61 && questionInfo.getSubsBtype1() != 83) {
				// Photo answers show the user's picture. The picture panel hides when
				// AppConfig.isCompleteAnswer is set.
				if (questionInfo.getSubsBtype1() == 81 || questionInfo.getSubsBtype1() == 82) {
					ImageLoaderUtil.loadBigImg(questionInfo.getUserPic(), userPicView, null);
					if (AppConfig.isCompleteAnswer) {
						userPicPanel.setVisibility(View.GONE);
					} else {
						userPicPanel.setVisibility(View.VISIBLE);
					}
				} else {
					// The grammar answer shows one line per blank, tag then answer: tags "1" and
					// "2" with answers "went" and "gone" give "1 = went\n2 = gone".
					if (questionInfo.getSchotype() == 2) {
						List<OptionsT2> options = questionInfo.getOptionsT2();
						String str = "";
						for (int i = 0; i < options.size(); i++) {
							str += options.get(i).getTag();
							str += " = ";
							str += options.get(i).getAnswer();

							if (i < options.size() - 1) {
								str += "\n";
							}
						}

						correctAnswerText.setText(str);

						if (!isHomeworkMode || isHomeworkMode && AppConfig.isCompleteAnswer) {
							grammarAdapter.setAnswered(true);
						}
						// setData runs even when the answers stay hidden, refreshing the blanks
						// from the model.
						grammarAdapter.setData(options);
					} else {
						// No options means the question is free text.
						if (questionInfo.getOptions() == null || questionInfo.getOptions().size() == 0) {
							// The comment items are JSON parsed into QuestionCorrectInfo. Each
							// item's start and end must lie inside the user's answer text, because
							// setSpan rejects offsets outside it.
							if (questionInfo.isHasComment() && (!isHomeworkMode || isHomeworkMode && AppConfig.isCompleteAnswer)) {
								List<QuestionCorrectInfo> correctInfos = JSON.parseArray(questionInfo.getCommentsItems(), QuestionCorrectInfo.class);
								if (correctInfos != null && correctInfos.size() > 0) {
									// LinkMovementMethod makes the TextClick spans tappable.
									answerInput.setMovementMethod(LinkMovementMethod.getInstance());
									SpannableStringBuilder builder = new SpannableStringBuilder(questionInfo.getUserInputAnswer());
									for (QuestionCorrectInfo correctInfo : correctInfos) {
										builder.setSpan(new TextClick(getActivity(), correctInfo), correctInfo.getStart(), correctInfo.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
									}
									answerInput.setText(builder);
								} else {
									answerInput.setText(questionInfo.getUserInputAnswer());
								}
							} else {
								answerInput.setText(questionInfo.getUserInputAnswer());
							}

							// The input becomes unfocusable once the answers may be shown.
							if (!isHomeworkMode || isHomeworkMode && AppConfig.isCompleteAnswer) {
								answerInput.setFocusable(false);
							}

							if (StringUtils.isEmpty(questionInfo.getCorrectAnswer())) {
								correctAnswerLabel.setVisibility(View.GONE);
								correctAnswerText.setVisibility(View.GONE);
							} else {
								correctAnswerText.setText(questionInfo.getCorrectAnswer());
							}
						} else {
							// Finds the chosen option's letter: if the chosen id belongs to the
							// option at index 1, only that step adds 'B', so myAnswer is "B".
							String myAnswer = "";
							List<WorkOption> options = questionInfo.getOptions();
							for (int i = 0; i < options.size(); i++) {
								myAnswer += selectedOptionId == options.get(i).getId() ? (char) (65 + i) : "";
							}

							// With no choice made, only the correct answer is shown.
							if (selectedOptionId == 0) {
								correctAnswerText.setText("正确答案" + answerLettersText);
							} else {
								// When showing someone else's answer, their alias replaces the
								// own-answer label. This needs a logged-in user from UserAccount.
								if (isOnlyDisplay && owner != null && owner.getId() != UserAccount.getInstance().getUser().getId()) {
									correctAnswerText.setText("正确答案" + answerLettersText + "  " + owner.getAlias() + "的答案" + myAnswer);
								} else {
									correctAnswerText.setText("正确答案" + answerLettersText + "  我的答案" + myAnswer);
								}
							}

							// For answered big-type 3 to 5 questions, 411 and 432 reveal the
							// content hidden earlier, 412 and 413 add sound icons to the options,
							// and 431 switches the listen icon again.
							if (questionInfo.getBigType() == 3 ||
									questionInfo.getBigType() == 4 ||
									questionInfo.getBigType() == 5) {
								switch (questionInfo.getSubsBtype2()) {
								case 411:
								case 432:
									contentView.setVisibility(View.VISIBLE);
									break;
								case 412:
								case 413:
									if (optionAdapter != null) {
										optionAdapter.showSoundIcon();
									}
									break;
								case 431:
									listenPlayButton.setImageResource(R.drawable.voice);
									break;
								default:
									break;
								}
							}

							// Same reduced condition as in optionClick: unfinished homework passes
							// false, and every other case passes true.
							if (optionAdapter != null) {
								if (isHomeworkMode && (!isHomeworkMode || !AppConfig.isCompleteAnswer)) {
									optionAdapter.clickOption(false, selectedOptionId);
								} else {
									optionAdapter.clickOption(true, selectedOptionId);
								}
							}
						}
					}
				}
			} else {
				// For recording questions, submit becomes a finish button, the correct-answer line
				// hides and the recorded clip shows with its duration. Delete stays available only
				// in unfinished homework.
				submitButton.setText("完成");
				recordLabel.setText("我的作答");
				correctAnswerText.setVisibility(View.GONE);
				correctAnswerLabel.setVisibility(View.GONE);
				recordHint.setVisibility(View.GONE);
				recordedAudioLayout.setVisibility(View.VISIBLE);
				if (isHomeworkMode && !AppConfig.isCompleteAnswer) {
					recordDeleteButton.setVisibility(View.VISIBLE);
				} else {
					recordDeleteButton.setVisibility(View.GONE);
				}
				recordedAudioLayout.setAudioTime(questionInfo.getUserRcdAudioDuration());
			}
			if (!isLastPage) {
				nextButton.setVisibility(View.VISIBLE);
			} else {
				nextButton.setVisibility(View.GONE);
				if (isHomeworkMode && !AppConfig.isCompleteAnswer) {
					finishButton.setVisibility(View.VISIBLE);
				}
			}

			// Editable answered pages register a pre-draw listener on the score panel;
			// display-only pages do not.
			if (!isOnlyDisplay && answerState == ANSWER_STATE_DONE) {
				scorePanel.getViewTreeObserver().addOnPreDrawListener(new QuestionScrollOnPreDrawListener(this));
			}
		}
		// By precedence this reads (DoExerciseActivity or big type 8) and not complete. The
		// original-text toggle hides in that case and shows in every other case, once it has been
		// bound.
		if (getActivity() instanceof DoExerciseActivity && !AppConfig.isCompleteAnswer || (questionInfo.getBigType() == 8 && !AppConfig.isCompleteAnswer)) {
			if (originalToggle != null) {
				originalToggle.setVisibility(View.GONE);
			}
		} else {
			if (originalToggle != null) {
				originalToggle.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Gate for the homework next button. If the question is already answered it passes straight
	 * through; otherwise it checks the input that fits the question type and shows a toast when
	 * that input is missing. Unlike submitAnswer, it also locks a free-text input and stores its
	 * text.
	 */
	private boolean checkAnswerReady() {
		if (isHomeworkMode && answerState == ANSWER_STATE_DONE) {
			return true;
		}

		if (questionInfo.getSchotype() == 2) {
			// -1 marks an unfilled blank.
			List<Integer> chooseIds = grammarAdapter.getUserChooseId();
			for (int i = 0; i < chooseIds.size(); i++) {
				if (chooseIds.get(i) == -1) {
					showToast("请全部选择完再提交");
					return false;
				}
			}
		} else {
			List<WorkOption> options = questionInfo.getOptions();
			if (questionInfo.getSubsBtype1() == 61 || questionInfo.getSubsBtype1() == 83) {
				if (StringUtils.isEmpty(questionInfo.getUserRcdAudio())) {
					showToast("您还没录入答案");
					return false;
				}
			} else {
				if (questionInfo.getSubsBtype1() == 81 || questionInfo.getSubsBtype1() == 82) {
					if (StringUtils.isEmpty(questionInfo.getUserPic())) {
						showToast("您还没添加图片");
						return false;
					}
				} else {
					if (options == null || options.size() == 0) {
						String answerInputString = answerInput.getText().toString();
						if (StringUtils.isEmpty(answerInputString)) {
							showToast("您还没有输入答案");
							return false;
						}
						// This side effect happens only on success for free text.
						answerInput.setEnabled(false);
						questionInfo.setUserInputAnswer(answerInputString);
					} else {
						if (selectedOptionId == 0) {
							showToast("您还没有选择答案");
							return false;
						}
					}
				}
			}
		}

		return true;
	}

	/**
	 * Validates the answer for its type and opens the scoring screen for scored free text. It then
	 * picks the endpoint from blackboardId and the host, marks the page answered, and refreshes
	 * unless the answer waits for a server score.
	 */
	private void submitAnswer() {
		List<WorkOption> options = questionInfo.getOptions();

		if (questionInfo.getSubsBtype1() == 61 || questionInfo.getSubsBtype1() == 83) {
			if (StringUtils.isEmpty(questionInfo.getUserRcdAudio())) {
				showToast("您还没录入答案");
				return;
			}
		} else {
			if (questionInfo.getSubsBtype1() == 81 || questionInfo.getSubsBtype1() == 82) {
				if (StringUtils.isEmpty(questionInfo.getUserPic())) {
					showToast("您还没添加图片");
					return;
				}
			} else {
				if (options == null || options.size() == 0) {
					String answerInputString = answerInput.getText().toString();
					if (StringUtils.isEmpty(answerInputString)) {
						showToast("您还没有输入答案");
						return;
					}
					questionInfo.setUserInputAnswer(answerInputString);
				} else {
					if (selectedOptionId == 0) {
						showToast("您还没有选择答案");
						return;
					}
				}
			}
		}

		// Only free text with a positive score and subtype 5 or 7 opens the loading screen; these
		// same cases skip the refresh at the end.
		if (questionInfo.getScore() > 0 && (questionInfo.getSubsBtype1() == 5 || questionInfo.getSubsBtype1() == 7)) {
			if (options == null || options.size() == 0) {
				openActivity(QuestionSubmitLoadingActivity.class);
			}
		}

		// The order of the branches matters: a non-empty blackboardId wins over the host type.
		// This branch casts the host to RealExamDetail, so it needs that host.
		if (getActivity() != null && !StringUtils.isEmpty(blackboardId)){
			if (questionInfo.getSubsBtype1() == 61 || questionInfo.getSubsBtype1() == 83) {
				QuestionSubmitUtil.checkCoursePracticeAnswer(((RealExamDetail) getActivity()).id, questionInfo.getId(),
						questionInfo.getUserRcdAudio(), questionInfo.getUserRcdAudioDuration(), questionInfo.getVirtualType(), this);
			} else {
				if (questionInfo.getSubsBtype1() == 81 || questionInfo.getSubsBtype1() == 82) {
					QuestionSubmitUtil.checkHomeworkImageAnswer(((RealExamDetail) getActivity()).id, questionInfo.getId(),
							questionInfo.getUserPic(), this);
				} else {
					if (options == null || options.size() == 0) {
						String answerInputString = answerInput.getText().toString();
						questionInfo.setUserInputAnswer(answerInputString);
						QuestionSubmitUtil.checkCoursePracticeAnswer(((RealExamDetail) getActivity()).id, questionInfo.getId(),
								0, answerInputString, this);
					} else {
						questionInfo.setUserChoicedOptionId(selectedOptionId);
						QuestionSubmitUtil.checkCoursePracticeAnswer(((RealExamDetail) getActivity()).id, questionInfo.getId(),
								selectedOptionId, null, this);
					}
				}
			}
		} else if (getActivity() != null && getActivity() instanceof StudyExerciseActivity) {
			// Study tasks send the task id as a string.
			if (questionInfo.getSubsBtype1() == 61 || questionInfo.getSubsBtype1() == 83) {
				QuestionSubmitUtil.checkStudyTaskAnswer(((StudyExerciseActivity) getActivity()).getId() + "",
						questionInfo.getId(), questionInfo.getUserRcdAudio(),
						questionInfo.getUserRcdAudioDuration(), questionInfo.getVirtualType(), this);
			} else {
				if (questionInfo.getSubsBtype1() == 81 || questionInfo.getSubsBtype1() == 82) {
					QuestionSubmitUtil.checkStudyTaskImageAnswer(((StudyExerciseActivity) getActivity()).getId() + "",
							questionInfo.getId(), questionInfo.getUserPic(), this);
				} else {
					if (options == null || options.size() == 0) {
						String answerInputString = answerInput.getText().toString();
						questionInfo.setUserInputAnswer(answerInputString);
						QuestionSubmitUtil.checkStudyTaskAnswer(((StudyExerciseActivity) getActivity()).getId() + "",
								questionInfo.getId(), 0, answerInputString, null, this);
					} else {
						questionInfo.setUserChoicedOptionId(selectedOptionId);
						QuestionSubmitUtil.checkStudyTaskAnswer(((StudyExerciseActivity) getActivity()).getId() + "",
								questionInfo.getId(), selectedOptionId, null, null, this);
					}
				}
			}
		} else if (getActivity() != null && getActivity() instanceof RealExamDetail && ((RealExamDetail) getActivity()).tag == 3
    			&& ((RealExamDetail) getActivity()).examTestId != null) {
    		// A RealExamDetail with tag 3 and an exam test id uses the H5 endpoint; image answers
    		// pass the picture path.
    		if(questionInfo.getSubsBtype1() == 81 || questionInfo.getSubsBtype1() == 82) {
    			QuestionSubmitUtil.checkH5QuestionH5Answer(((RealExamDetail) getActivity()).id, ((RealExamDetail) getActivity()).examTestId, questionInfo.getId(),
    					questionInfo.getUserPic(), this);
    		} else {
    			if(options == null || options.size() == 0) {
    				String answerInputString = answerInput.getText().toString();
    				questionInfo.setUserInputAnswer(answerInputString);
    				QuestionSubmitUtil.checkH5QuestionH5Answer(((RealExamDetail) getActivity()).id, ((RealExamDetail) getActivity()).examTestId, questionInfo.getId(),
    						0, answerInputString, null, this);
    			} else {
    				questionInfo.setUserChoicedOptionId(selectedOptionId);
    				QuestionSubmitUtil.checkH5QuestionH5Answer(((RealExamDetail) getActivity()).id, ((RealExamDetail) getActivity()).examTestId, questionInfo.getId(),
    						selectedOptionId, null, null, this);
    			}
    		}
    	} else if (getActivity() != null && getActivity() instanceof RealExamDetail && ((RealExamDetail) getActivity()).tag == 3) {
			// Tag 3 without an exam test id uses the course-practice endpoint, the same as the
			// board branch.
			if (questionInfo.getSubsBtype1() == 61 || questionInfo.getSubsBtype1() == 83) {
				QuestionSubmitUtil.checkCoursePracticeAnswer(((RealExamDetail) getActivity()).id, questionInfo.getId(),
						questionInfo.getUserRcdAudio(), questionInfo.getUserRcdAudioDuration(), questionInfo.getVirtualType(), this);
			} else{
				if (questionInfo.getSubsBtype1() == 81 || questionInfo.getSubsBtype1() == 82) {
					QuestionSubmitUtil.checkHomeworkImageAnswer(((RealExamDetail) getActivity()).id, questionInfo.getId(),
							questionInfo.getUserPic(), this);
				} else {
					if (options == null || options.size() == 0) {
						String answerInputString = answerInput.getText().toString();
						questionInfo.setUserInputAnswer(answerInputString);
						QuestionSubmitUtil.checkCoursePracticeAnswer(((RealExamDetail) getActivity()).id, questionInfo.getId(),
								0, answerInputString, this);
					} else {
						questionInfo.setUserChoicedOptionId(selectedOptionId);
						QuestionSubmitUtil.checkCoursePracticeAnswer(((RealExamDetail) getActivity()).id, questionInfo.getId(),
								selectedOptionId, null, this);
					}
				}
			}
		} else if (getActivity() != null && getActivity() instanceof DoExerciseActivity) {
			// DoExerciseActivity always uses the H5 endpoint, with its id and exam test id.
			if (questionInfo.getSubsBtype1() == 61 || questionInfo.getSubsBtype1() == 83) {
				QuestionSubmitUtil.checkH5QuestionH5Answer(((DoExerciseActivity) getActivity()).id,
						((DoExerciseActivity) getActivity()).examTestId, questionInfo.getId(), questionInfo.getUserRcdAudio(),
						questionInfo.getUserRcdAudioDuration(), questionInfo.getVirtualType(), this);
			} else {
				if (questionInfo.getSubsBtype1() == 81 || questionInfo.getSubsBtype1() == 82) {
					QuestionSubmitUtil.checkH5QuestionH5Answer(((DoExerciseActivity) getActivity()).id,
							((DoExerciseActivity) getActivity()).examTestId, questionInfo.getId(),
							questionInfo.getUserPic(), this);
				} else {
					if (options == null || options.size() == 0) {
						String answerInputString = answerInput.getText().toString();
						questionInfo.setUserInputAnswer(answerInputString);
						QuestionSubmitUtil.checkH5QuestionH5Answer(((DoExerciseActivity) getActivity()).id,
								((DoExerciseActivity) getActivity()).examTestId, questionInfo.getId(), 0,
								answerInputString, null, this);
					} else {
						questionInfo.setUserChoicedOptionId(selectedOptionId);
						QuestionSubmitUtil.checkH5QuestionH5Answer(((DoExerciseActivity) getActivity()).id,
								((DoExerciseActivity) getActivity()).examTestId, questionInfo.getId(),
								selectedOptionId, null, null, this);
					}
				}
			}
		} else if (getActivity() != null) {
			// Remaining hosts use checkExamAnswer with 2 as the first argument. The recording and
			// chosen-option calls pass no listener, so they never call back into this fragment.
			if (questionInfo.getSubsBtype1() == 61 || questionInfo.getSubsBtype1() == 83) {
				QuestionSubmitUtil.checkExamAnswer(2, questionInfo.getId(), questionInfo.getUserRcdAudio(), questionInfo.getUserRcdAudioDuration());
			} else {
				if (questionInfo.getSubsBtype1() == 81 || questionInfo.getSubsBtype1() == 82) {
					QuestionSubmitUtil.checkExamAnswer(2, questionInfo.getId(), questionInfo.getUserPic(), this);
				} else {
					if (options == null || options.size() == 0) {
						String answerInputString = answerInput.getText().toString();
						questionInfo.setUserInputAnswer(answerInputString);
						QuestionSubmitUtil.checkExamAnswer(2, questionInfo.getId(), answerInputString, questionInfo.getVirtualType(), this);
					} else {
						questionInfo.setUserChoicedOptionId(selectedOptionId);
						QuestionSubmitUtil.checkExamAnswer(2, questionInfo.getId(), selectedOptionId);
					}
				}
			}
		}

		// The page is marked answered as soon as the request is sent, before any reply arrives.
		answerState = ANSWER_STATE_DONE;
		answerSubmitted = true;

		// scored free-text answers wait for the server result before the answer UI is refreshed
		if (questionInfo.getScore() <= 0 || (questionInfo.getSubsBtype1() != 5 && questionInfo.getSubsBtype1() != 7)
				|| options != null && options.size() != 0) {
			refreshAnswerUi();
		}
	}

	/**
	 * Stores each blank's chosen answer and id in the model and builds the packed answer string.
	 * It then sends the string to the endpoint for the host and always refreshes.
	 */
	private void submitGrammarAnswer(){
		List<Integer> chooseIds = grammarAdapter.getUserChooseId();
		List<String> answers = grammarAdapter.getAnswers();
		// The fill-all check is skipped only for homework that is already answered.
		if(!isHomeworkMode || isHomeworkMode && answerState != ANSWER_STATE_DONE){
			for (int i = 0; i < chooseIds.size(); i++) {
				if(chooseIds.get(i) == -1){
					showToast("请全部选择完再提交");
					return;
				}
			}
		}
		String answerStr = "";
		List<OptionsT2> options = questionInfo.getOptionsT2();
		for (int i = 0; i < options.size(); i++) {
			OptionsT2 option = options.get(i);
			// Packed as optionId#chosenId pairs joined by '#': options 7 and 9 with choices 12 and
			// 9 give "7#12#9#9".
			answerStr += option.getId();
			answerStr += "#";
			answerStr += chooseIds.get(i);

			if(i < options.size() - 1){
				answerStr += "#";
			}
			option.setUserChoicedAnswer(answers.get(i));
			option.setUserChoicedId(chooseIds.get(i));
			// A blank is correct when the chosen id equals the option's own id: 9 == 9 is correct,
			// while 12 != 7 is not.
			option.setUserChoicedCorrect(chooseIds.get(i).intValue() == option.getId());
		}
		questionInfo.setOptionsT2(options);
		// Host order: study task, then DoExerciseActivity, then RealExamDetail with tag 3, then
		// the plain grammar check.
		if(getActivity() != null && getActivity() instanceof StudyExerciseActivity){
			QuestionSubmitUtil.checkStudyTaskAnswer(((StudyExerciseActivity)getActivity()).getId()+"", questionInfo.getId(), 0, null, answerStr, this);
		}else if(getActivity() != null && getActivity() instanceof DoExerciseActivity){
			QuestionSubmitUtil.checkH5QuestionH5Answer(((DoExerciseActivity)getActivity()).id, ((DoExerciseActivity)getActivity()).examTestId,
					questionInfo.getId(), 0, null, answerStr,this);
		}else if(getActivity() != null && getActivity() instanceof RealExamDetail && ((RealExamDetail)getActivity()).tag == 3){
			QuestionSubmitUtil.checkCoursePracticeAnswer(((RealExamDetail)getActivity()).id, questionInfo.getId(), answerStr, this);
		}else{
			QuestionSubmitUtil.checkGrammarAnswer(questionInfo.getId(), answerStr, this);
		}

		answerState = ANSWER_STATE_DONE;
		answerSubmitted = true;
		refreshAnswerUi();
	}

	/**
	 * Parses the JSON reply according to the host. On success it schedules the score message and
	 * handles the completion status; an unsuccessful reply only logs its messages, and malformed
	 * JSON is caught and printed. On the last homework page the whole paper is posted afterwards.
	 */
	@Override
	public void onQuesSubmitSuccess(String responseInfo) {
		if(getActivity() != null && getActivity() instanceof RealExamDetail){
			try {
				JSONObject json = new JSONObject(responseInfo);
				boolean success = json.getBoolean("success");
				if(success){
					((RealExamDetail) getActivity()).isDoneCourseWork = true;
					// Sends 11111 with the score, or 11112 without one, through scoreHandler 3000
					// ms later.
					if(json.has("score")){
						int score = json.getInt("score");
						Message msg = Message.obtain();
						msg.what = 11111;
						msg.arg1 = score;
						scoreHandler.sendMessageDelayed(msg, 3 * 1000);
					}else{
						scoreHandler.sendEmptyMessageDelayed(11112, 3 * 1000);
					}
					int state = 0;
					// Status 2 is broadcast and recorded on the host only when the host's state is
					// not already 2.
					if(json.has("status")){
						state = json.getInt("status");
						if(state == 2 && ((RealExamDetail) getActivity()).getCourseTestState() != 2){
							Intent intent = new Intent("com.talroza.wireless.update_practice_state");
							intent.putExtra("status", 2);
							getActivity().sendBroadcast(intent);
							((RealExamDetail) getActivity()).setCourseTestState(2);
						}
					}
				}else{
					String msg = json.getString("messages");
					LogUtils.d(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(getActivity() != null && getActivity() instanceof StudyExerciseActivity){
			// Here status is required: getInt throws when it is missing, and the catch then skips
			// the score message as well.
			try {
				JSONObject json = new JSONObject(responseInfo);
				boolean success = json.getBoolean("success");
				if(success){
					int state = json.getInt("status");
					if(json.has("score")){
						int score = json.getInt("score");
						Message msg = Message.obtain();
						msg.what = 11111;
						msg.arg1 = score;
						scoreHandler.sendMessageDelayed(msg, 3 * 1000);
					}else{
						scoreHandler.sendEmptyMessageDelayed(11112, 3 * 1000);
					}
					// On completion, the broadcast carries the summary if one is present and
					// non-empty, the host timer stops, and the return skips submitPaper.
					if(state == 2 && ((StudyExerciseActivity)getActivity()).getTaskOrCourseTestState() != 2){
						Toast.makeText(getActivity(), "您的此项计划已经完成", Toast.LENGTH_LONG).show();
						Intent intent = new Intent("com.talroza.wireless.study_task_completed");
						if(json.has("summary")){
							String summary = json.getString("summary");
							if(!StringUtils.isEmpty(summary)){
								intent.putExtra("summary", summary);
							}
						}
						getActivity().sendBroadcast(intent);
						((StudyExerciseActivity)getActivity()).setTaskOrCourseTestState(2);
						((StudyExerciseActivity)getActivity()).stopTimeCounter();
						return;
					}
				}else{
					String msg = json.getString("messages");
					LogUtils.d(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(getActivity() != null && getActivity() instanceof DoExerciseActivity){
			try {
				JSONObject json = new JSONObject(responseInfo);
				boolean success = json.getBoolean("success");
				if(success){
					if(json.has("score")){
						int score = json.getInt("score");
						Message msg = Message.obtain();
						msg.what = 11111;
						msg.arg1 = score;
						scoreHandler.sendMessageDelayed(msg, 3 * 1000);
					}else{
						scoreHandler.sendEmptyMessageDelayed(11112, 3 * 1000);
					}
				}else{
					String msg = json.getString("messages");
					LogUtils.d(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Runs for every reply on the last homework page, including unsuccessful or malformed
		// ones, except the study-completion path that returned above.
		if (isHomeworkMode && isLastPage){
			submitPaper();
		}
	}

	/**
	 * A failure posts the no-score message 3000 ms later, but only when the scoring screen is
	 * open.
	 */
	@Override
	public void onQuesSubmitFailure() {
		
		if (AppManager.getAppManager().findActivity(QuestionSubmitLoadingActivity.class)) {
			scoreHandler.sendEmptyMessageDelayed(11112, 3 * 1000);
		}
	}
	
	/**
	 * Called as the pager shows or hides the page. Showing renders the page the first time after
	 * its view exists, otherwise refreshes it, and then updates the host's title and next label.
	 * Hiding releases the local player and stops every shared audio helper.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser){
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser){
			if(viewCreated){
				if (initialized){
					refreshAnswerUi();
				} else{
					renderQuestion();
				}
			}
			if(optionAdapter != null){
				optionAdapter.notifyDataSetChanged();
			}
			if(optionList != null && optionList.getVisibility() == View.VISIBLE){
				optionList.setFocusable(false);
			}
			// When the host's list of done ids is as long as its question list, next is relabelled
			// to return to the video.
			if(getActivity() != null && getActivity() instanceof RealExamDetail && ((RealExamDetail) getActivity()).quesDidIds.size() == ((RealExamDetail) getActivity()).questionInfos.size()){
				nextButton.setVisibility(View.VISIBLE);
				nextButton.setText("返回视频");
			}
			if(getActivity() instanceof RealExamDetail){
				((RealExamDetail)getActivity()).setTitleIndex(pageIndex, -1);
			}else if(getActivity()!=null && getActivity() instanceof DoExerciseActivity){
				((DoExerciseActivity)getActivity()).setTitleIndex(pageIndex, -1);
			}
		}else{
			// Because the player is released on hide, returning to the page starts the audio from
			// the beginning.
			if(mediaPlayer != null){
				if(mediaPlayer.isPlaying()){
					mediaPlayer.pause();
				}
				mediaPlayer.release();
				mediaPlayer = null;
				resetPlayerUi();
				playState = 0;
			}
			AudioPlayHelperWithoutView.getInstence().stop();
			AudioPlayHelper.getInstence().stop();
			ReadWordUtil.getInstence().stopRead();
		}
	}
	
	/**
	 * Stops shared audio and drops pending score messages so none arrives after destroy, then
	 * releases the player.
	 */
	@Override
	public void onDestroy(){
		AudioPlayHelperWithoutView.getInstence().stop();
		AudioPlayHelper.getInstence().stop();
		ReadWordUtil.getInstence().stopRead();
		if(scoreHandler != null){
			scoreHandler.removeMessages(11111);
			scoreHandler.removeMessages(11112);
		}
		if(mediaPlayer != null){
			if(mediaPlayer.isPlaying()){
				mediaPlayer.pause();
			}
			audioProgressHandler.removeMessages(0);
			mediaPlayer.release();
			mediaPlayer = null;
			resetPlayerUi();
			playState = 0;
		}
		super.onDestroy();
	}

	/**
	 * Clears both loop bounds, hides the loop bar and resets both label colours.
	 */
	private void resetAudioProgress() {
		loopRangeBar.setVisibility(View.INVISIBLE);
		loopEndSet = false;
		loopStart = -1;
		loopEnd = -1;
		loopStartLabel.setTextColor(getResources().getColor(R.color.topic_typescreen_option_text));
		loopEndLabel.setTextColor(getResources().getColor(R.color.topic_typescreen_option_text));
	}
	
	/**
	 * Video grid taps open the player with the video's url and name; an empty url shows a toast
	 * instead.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch(parent.getId()){
		case R.id.gv_video_list:
			if(!StringUtils.isEmpty(videoList.get(position).getUrl())){
				Bundle bundle = new Bundle();
				bundle.putSerializable("MediaUrl", videoList.get(position).getUrl());
				bundle.putSerializable("MediaTitle", videoList.get(position).getName());
				openActivity(MediaPlayerActivity.class, bundle);
			}else{
				showToast("无视频链接");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Progress is in milliseconds, because playAudio sets the bar's max to the track duration, so
	 * it goes straight to seekTo. Seeking is ignored unless the user moves the bar while audio is
	 * playing.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if(fromUser && mediaPlayer != null && mediaPlayer.isPlaying()){
			mediaPlayer.seekTo(progress);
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
		onAudioFinished();
	}

	/**
	 * Returning false makes MediaPlayer also call onCompletion, so onAudioFinished runs after
	 * onAudioError and finds the player already null.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		onAudioError();
		return false;
	}
	
	/**
	 * Clears the support Fragment's private mChildFragmentManager field by reflection, so a later
	 * attach builds a new child manager. If the field is missing, a RuntimeException is thrown.
	 */
	@Override
	public void onDetach() {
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
	
	/**
	 * Confirmation dialog before downloading off wifi; both buttons use listener objects that are
	 * given this fragment.
	 */
	private void showDownloadWarning(){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("您使用的是非wifi环境，下载音频会耗费您的流量。确认下载吗？")
				.setCancelable(true).setPositiveButton("下载", new QuestionRetryClickListener(this))
				.setNegativeButton("取消", new QuestionDismissClickListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * Downloads the audio to the same hash-named cache path that playback reads, sets state 4 and
	 * changes the button label. Without an audio URL it does nothing.
	 */
	final void downloadAudio(){
		if(!StringUtils.isEmpty(questionInfo.getAudio())){
			downloadButton.setText("下载中...");
			playState = 4;
			String url = questionInfo.getAudio();
			String localPath = AppConfig.AUDIO_CACHE_DIR + "/" + url.hashCode();
			HttpUtils httpUtil = new HttpUtils();
			httpUtil.download(questionInfo.getAudio(), localPath, true, true, new QuestionDownloadCallback(this));
		}
	}
	
	/**
	 * Returns the player UI to zero: clears the loop, stops progress messages, shows epoch time 0
	 * as minutes:seconds, empties the bar and shows the play icon.
	 */
	private void resetPlayerUi(){
		resetAudioProgress();
		audioProgressHandler.removeMessages(0);
		Time time = new Time("GTM+8");
		time.set(0);
		String mss = time.format("%M:%S");
		timeText.setText(String.valueOf(mss));
		progressBar.setProgress(0);
		playButton.setImageResource(R.drawable.icon_topic_listen_play_button);
	}
	
	/**
	 * Sets the idle state and resets the UI; the callers release the player themselves.
	 */
	private void stopAudioState(){
		playState = 0;
		resetPlayerUi();
	}
	
	/**
	 * Resumes an existing player that is not playing. With no player, it builds one from the
	 * cached file, prepares it synchronously, starts it and sizes both bars to the duration in ms.
	 * It does nothing without a bound button, a question with audio, or a live host.
	 */
	final void playAudio(){
		if(playButton == null || questionInfo == null || StringUtils.isEmpty(questionInfo.getAudio()) || getActivity()==null || getActivity().isFinishing()){
			return;
		}
		playButton.setImageResource(R.drawable.icon_topic_listen_pause_button);
		playState = 1;
		String localPath = AppConfig.AUDIO_CACHE_DIR + "/" + questionInfo.getAudio().hashCode();
		if(mediaPlayer != null && !mediaPlayer.isPlaying()){
			mediaPlayer.start();
			audioProgressHandler.sendEmptyMessage(0);
		}else{
			try{
				if(localPath != null && new File(localPath).exists() ){
					mediaPlayer = new MediaPlayer();
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mediaPlayer.setDataSource(ConfigManager.getInstance().getContext(), Uri.fromFile(new File(localPath)));
					mediaPlayer.prepare();
					mediaPlayer.setOnCompletionListener(this);
					mediaPlayer.setOnErrorListener(this);
					mediaPlayer.start();
					progressBar.setMax(mediaPlayer.getDuration());
					loopRangeBar.setMaxValue(mediaPlayer.getDuration());
					audioProgressHandler.sendEmptyMessage(0);
				}
			}catch(Exception e){
				LogUtil.loge("audio exception = " + e.toString());
				// A file that fails to play is removed from the cache by its URL, and the state is
				// reset.
				CacheHelper.instance.removeFile(questionInfo.getAudio());
				onAudioError();
			}
		}
	}
	
	/**
	 * Resets the UI first, then pauses and releases the player and removes the progress messages.
	 */
	private void onAudioFinished(){
		stopAudioState();
		if(mediaPlayer != null){
			if(mediaPlayer.isPlaying()){
				mediaPlayer.pause();
			}
			mediaPlayer.release();
			mediaPlayer = null;
			audioProgressHandler.removeMessages(0);
		}
	}
	
	private void onAudioError(){
		stopAudioState();
		if(mediaPlayer != null){
			mediaPlayer.release();
			audioProgressHandler.removeMessages(0);
			mediaPlayer = null;
		}
	}
	
	/**
	 * Stores the recording's path and duration in the model and shows the clip with a delete
	 * button. answerState is left unchanged.
	 */
	@Override
	public void OnRecordComplete(String audioPath, int time) {
		recordHint.setVisibility(View.GONE);
		recordedAudioLayout.setVisibility(View.VISIBLE);
		recordDeleteButton.setVisibility(View.VISIBLE);
		recordedAudioLayout.setAudioTime(time);
		questionInfo.setUserRcdAudio(audioPath);
		questionInfo.setUserRcdAudioDuration(time);
	}

	@Override
	public void onCompleted() {
		if(questionInfo.getSubsBtype1() == 61){
			
		}
	}

	/**
	 * Loads more answers only when the bottom is reached, no load is running (spinner gone), the
	 * question is answered, more pages remain, and the subtype is 5 or 7.
	 */
	@Override
	public void onScrollBottomListener(boolean isBottom) {
		if (loadMoreProgress.getVisibility() == View.GONE && isBottom && answerState == ANSWER_STATE_DONE && !allOtherAnswersLoaded 
				&& (questionInfo.getSubsBtype1() == 5 || questionInfo.getSubsBtype1() == 7)) {
			loadMoreProgress.setVisibility(View.VISIBLE);
			loadOtherAnswers();
		}
	}

	/**
	 * Sends a GET for the next page of 20 other-user answers. Recording subtypes use their own
	 * list URL with id and virtual_type; the others send qid.
	 */
	private void loadOtherAnswers() {
		otherAnswersPage++;
		HttpUtil httpUtil = new HttpUtil();
		BkzRequestParams params = new BkzRequestParams();
		params.addQueryStringParameter("pageid", otherAnswersPage + "");
		params.addQueryStringParameter("pagesize", "20");
		String url = "";
		if(questionInfo.getSubsBtype1() == 61 || questionInfo.getSubsBtype1() == 83){
			url = AppConfig.URL_USERS_ANSWER_LIST_CD;
			params.addQueryStringParameter("id", questionInfo.getId() + "");
			params.addQueryStringParameter("virtual_type", questionInfo.getVirtualType() + "");
		}else{
			params.addQueryStringParameter("qid", questionInfo.getId() + "");
			url = AppConfig.URL_USERS_ANSWER_LIST;
		}
		httpUtil.send(HttpMethod.GET, url, params, new QuestionCommonLoadListener(this));
	}

	/**
	 * Handles one page of other answers. An empty body, or an empty list on page 1, hides the
	 * section; an empty list on a later page ends paging with a toast; a non-empty list appends
	 * views and data.
	 */
	void handleOtherAnswersResponse(String response) {
		if(getActivity()==null || getActivity().isFinishing()){
			return;
		}
		if (StringUtils.isEmpty(response)) {
			if (otherAnswersPage == 1) {
				otherAnswersTitle.setVisibility(View.GONE);
				otherAnswersContainer.setVisibility(View.GONE);
				allOtherAnswersLoaded = true;
			}
		} else {
			LogUtils.d(response);
			try {
				JSONObject json = new JSONObject(response);
				boolean success = json.getBoolean("success");
				if (success) {
					response = json.getString("data");
					List<OtherUserAnswerInfo> answers = JSON.parseArray(response, OtherUserAnswerInfo.class);
					if (answers != null && answers.size() > 0) {
						// The order matters: addOtherAnswerViews computes its tags from the list
						// size before this page is added.
						addOtherAnswerViews(answers);
						otherAnswers.addAll(answers);
					} else {
						allOtherAnswersLoaded = true;
						if (otherAnswersPage == 1) {
							otherAnswersTitle.setVisibility(View.GONE);
							otherAnswersContainer.setVisibility(View.GONE);
						} else if (otherAnswersPage > 1) {
							showToast("没有更多数据");
						}
					}
				} else if (otherAnswersPage > 1) {
					// Unsuccessful replies show their messages only for pages after the first.
					String messages = json.getString("messages");
					showToast(messages);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				loadMoreProgress.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	/**
	 * The counter updates only while it is visible, which is for subtypes 5 and 7.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if(wordCountText.getVisibility() == View.VISIBLE){
			String answerInputString = answerInput.getText().toString();
			wordCountText.setText("已输入" + StringUtils.formatWordCount(answerInputString) + "个单词");
		}
	}


	/**
	 * Inflates one themed row per answer, and the last row of each batch drops its divider.
	 * Recording answers show a sound icon and read the nested user; the others show the text and
	 * the score.
	 */
	private void addOtherAnswerViews(List<OtherUserAnswerInfo> answers) {
		for (int i = 0; answers != null && i < answers.size(); i++) {
			OtherUserAnswerInfo answerInfo = answers.get(i);
			View answerView = View.inflate(getActivity(), R.layout.list_item_others_correct_info, null);
			ThemeManager.getInstance().addSkinViews(answerView);
			if (answerView != null) {
				CircleImageView avatarImg = (CircleImageView)ViewHolder.get(answerView, R.id.civ_others_answer_avatar);
				TextView nameText = (TextView)ViewHolder.get(answerView, R.id.tv_others_answer_name);
				TextView scoreText = (TextView)ViewHolder.get(answerView, R.id.tv_others_answer_score);
				CollapsibleTextView answerText = (CollapsibleTextView)ViewHolder.get(answerView, R.id.shv_others_answer_answers);
				View divider = ViewHolder.get(answerView, R.id.list_item_divider);
				AudioPlayLayout soundIcon = (AudioPlayLayout)ViewHolder.get(answerView, R.id.iv_others_show_list);
				if (i == answers.size() - 1) {
					divider.setVisibility(View.GONE);
				}

				if (questionInfo.getSubsBtype1() == 61 || questionInfo.getSubsBtype1() == 83) {
					scoreText.setVisibility(View.GONE);
					answerText.setVisibility(View.GONE);
					soundIcon.setVisibility(View.VISIBLE);
					ImageLoaderUtil.loadImg(answerInfo.getUser().getIcon(), avatarImg, ImageLoaderUtil.IMG_HEAD);
					nameText.setText(answerInfo.getUser().getAlias());
					soundIcon.setAudioTime(answerInfo.getAudioDuration());
					// Absolute index: with 20 answers already held, row i = 3 gets tag 23, which
					// is its position after addAll.
					soundIcon.setTag(otherAnswers.size() + i);
					soundIcon.setOnClickListener(this);
				} else {
					soundIcon.setVisibility(View.GONE);
					ImageLoaderUtil.loadImg(answerInfo.getIcon(), avatarImg, ImageLoaderUtil.IMG_HEAD);
					nameText.setText(answerInfo.getAlias());

					if (!StringUtils.isEmpty(answerInfo.getUserInputAnswer())) {
						answerText.setDesc(answerInfo.getUserInputAnswer(), TextView.BufferType.NORMAL);
					}
					scoreText.setText("得分：" + answerInfo.getScore());
				}

				otherAnswersContainer.addView(answerView);
			}
		}
	}

	/**
	 * Posts the paper-submit request as multipart. RealExamDetail with tag 3 and homework
	 * DoExerciseActivity send their id with type 1; non-homework DoExerciseActivity sends its exam
	 * test id with type 2. Errors building the body parts are printed, and the request still goes
	 * out.
	 */
	private void submitPaper() {
		BkzRequestParams params = new BkzRequestParams();
		MultipartEntity entity = new MultipartEntity();
		try{
			if (getActivity() instanceof RealExamDetail && ((RealExamDetail)getActivity()).tag == 3 
					&& ((RealExamDetail) getActivity()).id != null) {
				entity.addPart("data_id", new StringBody(((RealExamDetail)getActivity()).id));
				entity.addPart("type", new StringBody("1"));
			}
			if(getActivity() instanceof DoExerciseActivity && ((DoExerciseActivity)getActivity()).id!=null && ((DoExerciseActivity)getActivity()).isHomework){
				entity.addPart("data_id", new StringBody(((DoExerciseActivity) getActivity()).id));
				entity.addPart("type", new StringBody("1"));
			}
			if(getActivity() instanceof DoExerciseActivity && !((DoExerciseActivity)getActivity()).isHomework){
				entity.addPart("data_id", new StringBody(((DoExerciseActivity)getActivity()).examTestId));
				entity.addPart("type", new StringBody("2"));
				LogUtils.e(((DoExerciseActivity)getActivity()).examTestId+"===========examTestId=============");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		params.setBodyEntity(entity);
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.send(HttpMethod.POST, AppConfig.URL_JIAOJUAN, params, new QuestionSubmitListener(this));
	}
	
	/**
	 * Built once and reused, with cropping off, compression on and an output size of 400 by 400.
	 * The three buttons go to onClick.
	 */
	private void showPhotoPickerDialog() {
		if (pickerDialog == null) {
			mCropParams = new CropParams(getActivity());
			mCropParams.enable = false;
			mCropParams.compress = true;
			mCropParams.aspectX = 400;
			mCropParams.aspectY = 400;
			mCropParams.outputX = 400;
			mCropParams.outputY = 400;
			pickerDialog = new Dialog(getActivity(), R.style.DialogTheme);
			View view = View.inflate(getActivity(), R.layout.pickpop_addpic, null);
			pickerDialog.setContentView(view);
			
			ThemeManager.getInstance().addSkinViews(view);

			Window window = pickerDialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.DialogBottom);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			Button tv_takePhoto = (Button) view.findViewById(R.id.iv_take_photo);
			Button tv_localPhoto = (Button) view.findViewById(R.id.iv_local_photo);
			Button tv_cancel = (Button) view.findViewById(R.id.tv_cancel_pick_photo);
			tv_takePhoto.setOnClickListener(this);
			tv_localPhoto.setOnClickListener(this);
			tv_cancel.setOnClickListener(this);
		}
		pickerDialog.show();
	}
	
	/**
	 * Every result passes through CropHelper, with this fragment as the handler, before reaching
	 * the base class.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		CropHelper.handleResult(this, requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onPhotoCropped(Uri uri) {}

	/**
	 * The compressed file's path becomes the picture answer and is shown in the answer view.
	 */
	@Override
	public void onCompressed(Uri uri) {
		if(uri != null && uri.getPath() != null) {
			ImageLoaderUtil.loadImg(uri.getPath(), userPicView, ImageLoaderUtil.IMG_DEFAULT);
			questionInfo.setUserPic(uri.getPath());
		}
	}

	@Override
	public void onCancel() {
		
	}

	@Override
	public void onFailed(String message) {
		
	}

	/**
	 * Lets CropHelper start follow-up activities from this fragment, so their results reach
	 * onActivityResult here.
	 */
	@Override
	public void handleIntent(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
	}
	
	@Override
	public CropParams getCropParams() {
		return mCropParams;
	}
	
	/**
	 * Requests up to 30 similar questions for this id with disc caching off; the reply goes to
	 * OnlineQuestionLoadListener.
	 */
	private void loadSimilarQuestions() {
		BkzRequestParams params = new BkzRequestParams();
		params.addQueryStringParameter("pagesize", String.valueOf(30));
		params.addQueryStringParameter("id", questionInfo.getId() + "");
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.cacheOnDisc(false);
		httpUtil.send(HttpMethod.GET, AppConfig.URL_QLIBSAME, params, new OnlineQuestionLoadListener(this));
	}
}
