/*
 * Shows one intensive-listening fill-in-the-blank question, plays its audio and posts the user's
 * answers. initView reads the page, the last-page flag and the QuestionInfo from the arguments,
 * binds views and starts the download or playback. It then calls fillQuestionContent, which either
 * lays out blanks through SpansManager or, when the first blank already has user input, shows the
 * filled text and the result panel. Playback state lives in playState and is changed by the play
 * button, the MediaPlayer callbacks and playbackHandler. Audio is cached under AUDIO_CACHE_DIR,
 * named by the URL's hashCode, and each method that checks the cache builds that same path.
 */
package com.talroza.wireless.fragments;

import android.annotation.SuppressLint;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.activities.IntensiveListeningActivity;
import com.talroza.wireless.adapters.ViewHolder;
import com.talroza.wireless.android.cache.CacheHelper;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.MultipartBlanksInfo;
import com.talroza.wireless.beans.QuestionInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.ConfigManager;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.LogUtil;
import com.talroza.wireless.views.AisenTextView;
import com.talroza.wireless.views.ReplaceSpan;
import com.talroza.wireless.views.ResultTextView;
import com.talroza.wireless.views.SeekBarPressure;
import com.talroza.wireless.views.SpansManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;

/**
 * The fragment registers itself as the MediaPlayer, SeekBar and blank-span listener, so every
 * callback below works on the fields of this one instance.
 */
public class IntensiveListeningFragment extends BaseFragment implements
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener,
        SeekBar.OnSeekBarChangeListener,
        ReplaceSpan.OnClickListener {

    private QuestionInfo questionInfo; // 试题信息
    private TextView tipText; // 提示

    private AisenTextView correctAnswerText; // 正确答案

    private TextView correctPercentLabel; // 正确率标签
    private TextView correctPercentText; // 正确率内容
    private TextView answersLabel; // 答案标签
    private TextView checkpointsLabel; // 知识点标签
    private AisenTextView checkpointsText; // 知识点内容
    private TextView commentsLabel; // 评论标签
    private TextView commentsText; // 评论内容
    private TextView translationLabel; // 原文或译文的标签
    private AisenTextView materialText; // 原文或译文内容
    private TextView remarkLabel;
    private TextView titleText;
    private TextView subtitleText;
    private TextView correctAnswerLabel; // 正确答案的标签
    private AisenTextView correctAnswerContent; // 答案内容


    SeekBar progressBar; // 进度条
    TextView timeText; // 时间

    private EditText inputEdit; // 输入框

    private ImageButton playButton; // 播放
    private ResultTextView resultView; // 填词
    private View segmentButton; // 断句
    private SeekBarPressure rangeSeekBar; // 音频区间
    private TextView startLabel, endLabel; // 区间：起止时间
    MediaPlayer mediaPlayer;

    private int pageIndex; // 当前页
    private View resultLayout; // 结果布局
    private View inputLayout; // 输入布局
    private TextView submitButton;

    /**
     * The play button pauses on 1 and resumes on 2. It handles 0 and 4 alike and then only checks
     * whether the cached file exists.
     */
    private int playState; // 播放状态：0、未播放，1、播放中，2、暂停，4、下载中

    private SpansManager spansManager;

    // 断句
    int segmentStart = -1, segmentEnd = -1;
    /**
     * segmentStart and segmentEnd are positions in milliseconds, and -1 means the mark is not set
     * yet. rangeSelected becomes true only after both ends are marked, and resetRange sets it back
     * to false.
     */
    boolean rangeSelected = false;


    boolean lastPage = false; // 是否为最后一页

    /**
     * Progress ticks go to this handler as messages with what 0. Starting or resuming playback
     * sends one, and each pause, release or view reset removes the pending ones.
     */
    @SuppressLint("HandlerLeak")
    Handler playbackHandler = new IntensiveListeningProgressHandler(IntensiveListeningFragment.this);

    // 正常填空题占位字符
    String blankPlaceholder = "______";

    /**
     * 界面创建方法
     *
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater,
     * android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intensive_listening, null);
        initView(view);
        return view;
    }

    /**
     * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    protected void initView(View view) {

        bindViews(view);

        // The arguments must contain a QuestionInfo, because its audio and blanks are read below
        // without a null check.
        pageIndex = getArguments().getInt("page", 0);
        lastPage = getArguments().getBoolean("isLastPage", false);
        questionInfo = (QuestionInfo) getArguments().getSerializable("questionInfo");

        timeText = (TextView) ViewHolder.get(view, R.id.time_text);
        progressBar = (SeekBar) ViewHolder.get(view, R.id.progress_bar);
        playButton = (ImageButton) ViewHolder.get(view, R.id.button_play, this);
        resultView = (ResultTextView) ViewHolder.get(view, R.id.question_content_text);
        inputEdit = (EditText) ViewHolder.get(view, R.id.edittext_intensive_listening);
        segmentButton = ViewHolder.get(view, R.id.button_segment, this);
        startLabel = (TextView) ViewHolder.get(view, R.id.start_label);
        endLabel = (TextView) ViewHolder.get(view, R.id.end_label);
        rangeSeekBar = (SeekBarPressure) ViewHolder.get(view, R.id.range_seek_bar);
        inputLayout = ViewHolder.get(view, R.id.layout_input);
        submitButton = (TextView) ViewHolder.get(view, R.id.btn_submit);
        submitButton.setOnClickListener(this);

        progressBar.setOnSeekBarChangeListener(this);

        // 文本无音频
        if (StringUtils.isEmpty(questionInfo.getAudio())) {
            ViewHolder.get(view, R.id.player_container).setVisibility(View.GONE);
            ViewHolder.get(view, R.id.button_segment).setVisibility(View.GONE);
        } else {
            // Playback setup comes after the player views are bound, because startPlayback returns
            // early while playButton is still null.
            downloadAndPlayAudio();
        }

        // 生成题目
        fillQuestionContent();
    }

    private void bindViews(View view) {
        resultLayout = ViewHolder.get(view, R.id.layout_result);
        correctAnswerLabel = (TextView) ViewHolder.get(view, R.id.correct_answer_label);
        correctAnswerText = (AisenTextView) ViewHolder.get(view, R.id.correct_answer_text);
        titleText = (TextView) ViewHolder.get(view, R.id.title_text);
        subtitleText = (TextView) ViewHolder.get(view, R.id.subtitle_text);
        commentsLabel = (TextView) ViewHolder.get(view, R.id.comments_label);
        commentsText = (TextView) ViewHolder.get(view, R.id.comments_text);
        correctPercentLabel = (TextView) ViewHolder.get(view, R.id.correct_percent_label);
        correctPercentText = (TextView) ViewHolder.get(view, R.id.correct_percent_text);
        answersLabel = (TextView) ViewHolder.get(view, R.id.answers_label);
        correctAnswerContent = (AisenTextView) ViewHolder.get(view, R.id.corrent_answer_content);
        checkpointsLabel = (TextView) ViewHolder.get(view, R.id.checkpoints_label);
        checkpointsText = (AisenTextView) ViewHolder.get(view, R.id.checkpoints_text);
        translationLabel = (TextView) ViewHolder.get(view, R.id.translation_label);
        materialText = (AisenTextView) ViewHolder.get(view, R.id.material_text);
        tipText = (TextView) ViewHolder.get(view, R.id.tip_text);
        remarkLabel = (TextView) ViewHolder.get(view, R.id.remark_label);

        // The result panel, tip and remark start hidden, and fillQuestionContent shows the result
        // panel only for a question that was already answered.
        resultLayout.setVisibility(View.GONE);
        tipText.setVisibility(View.GONE);
        remarkLabel.setVisibility(View.GONE);
    }

    /**
     * 点击事件
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_submit:
                submitAnswers();
                break;
            case R.id.button_segment:
                // A segment can be marked only while audio plays, because each mark is read from
                // the live player position.
                if (mediaPlayer == null || !mediaPlayer.isPlaying())
                    return;

                // Presses cycle through three steps: the first marks the start, the second marks
                // the end, and the third clears both through resetRange.
                if (segmentStart < 0) {
                    segmentStart = mediaPlayer.getCurrentPosition();
                    startLabel.setTextColor(getResources().getColor(R.color.brand_red));
                    rangeSeekBar.setVisibility(View.VISIBLE);
                    rangeSeekBar.setHideRightThumb(true);
                    // The range bar takes a percentage of the duration: a start at 30000 ms of
                    // 120000 ms gives 30000*100/120000 = 25.
                    rangeSeekBar.setProgressLow(segmentStart * 100 / mediaPlayer.getDuration());

                } else if (segmentEnd < 0) {
                    segmentEnd = mediaPlayer.getCurrentPosition();
                    endLabel.setTextColor(getResources().getColor(R.color.brand_red));
                    rangeSeekBar.setHideRightThumb(false);
                    rangeSeekBar.setProgressHigh(segmentEnd * 100 / mediaPlayer.getDuration());
                    rangeSelected = true;
                } else {
                    resetRange();
                }

                break;
            case R.id.button_play:
                // In states 0 and 4, playback starts only once the cache file exists, because that
                // is the path the download in downloadAndPlayAudio writes to.
                if (playState == 1) {
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                        playbackHandler.removeMessages(0);
                        playButton.setImageResource(R.drawable.ic_audio_play);
                        playState = 2;
                    }
                } else if (playState == 2) {
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                        playbackHandler.sendEmptyMessage(0);
                        playButton.setImageResource(R.drawable.ic_audio_pause);
                        playState = 1;
                    }
                } else {
                    if (!new File(AppConfig.AUDIO_CACHE_DIR + "/" + questionInfo.getAudio().hashCode()).exists()) {
                        showToast("音频正在下载，请稍候");
                    } else {      //如果有缓存，就直接播放
                        startPlayback();
                    }

                }
                break;
        }
    }

    /**
     * Puts both marks back to -1 and hides the range bar, so the next segment press again marks a
     * start.
     */
    private void resetRange() {
        rangeSeekBar.setVisibility(View.INVISIBLE);
        rangeSelected = false;
        segmentStart = -1;
        segmentEnd = -1;
        startLabel.setTextColor(getResources().getColor(R.color.grey_9));
        endLabel.setTextColor(getResources().getColor(R.color.grey_9));
    }

    /**
     * @see android.support.v4.app.Fragment#setUserVisibleHint(boolean)
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the pager moves this page out of view, playing audio is paused into state 2, so the
        // play button can resume it later.
        if (!isVisibleToUser && mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playbackHandler.removeMessages(0);
            playButton.setImageResource(R.drawable.ic_audio_play);
            playState = 2;
        }
    }

    /**
     * @see android.support.v4.app.Fragment#onDestroy()
     */
    @Override
    public void onDestroy() {
        // The player is released and set to null, so later button presses and callbacks see no
        // player. Pending progress ticks are removed before the release.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            playbackHandler.removeMessages(0);
            mediaPlayer.release();
            mediaPlayer = null;

            resetPlayerView();
            playState = 0;
        }
        super.onDestroy();
    }

    /**
     * 重置界面（播放进度条、时间、播放按钮）
     */
    private void resetPlayerView() {
        // Drops pending ticks, shows instant 0 formatted as minute:second, empties the progress
        // bar and shows the play icon.
        playbackHandler.removeMessages(0);
        Time time = new Time("GTM+8");
        time.set(0);
        String minute = time.format("%M");
        String second = time.format("%S");
        timeText.setText(minute + ":" + second);
        progressBar.setProgress(0);
        playButton.setImageResource(R.drawable.ic_audio_play);
    }

    /**
     * 重置播放状态、界面
     */
    private void resetPlayState() {
        playState = 0;
        resetPlayerView();
    }

    /**
     * 播放音频
     */
    final void startPlayback() {
        // Returns without effect when views are not bound yet or when the question has no audio.
        if (playButton == null)
            return;
        if (questionInfo == null || StringUtils.isEmpty(questionInfo.getAudio()))
            return;

        String file = AppConfig.AUDIO_CACHE_DIR + "/" + questionInfo.getAudio().hashCode();
        // 继续播放
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            playButton.setImageResource(R.drawable.ic_audio_pause);
            playState = 1;
            playbackHandler.sendEmptyMessage(0);
        }
        // 开始播放
        else {
            try {
                if (file != null && new File(file).exists()) {
                    // The new player is created and prepared synchronously but not started here.
                    // The next call finds it non-null and not playing, so it takes the start
                    // branch above.
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setDataSource(ConfigManager.getInstance().getContext(), Uri.fromFile(new File(file)));
                    mediaPlayer.prepare();

                    mediaPlayer.setOnCompletionListener(this);
                    mediaPlayer.setOnErrorListener(this);
                    mediaPlayer.setOnPreparedListener(this);
                }
            } catch (Exception e) {
                LogUtil.loge("audio exception = " + e.toString());
                // If building the player throws, the cache entry for this audio URL is removed
                // through CacheHelper.
                CacheHelper.instance.removeFile(questionInfo.getAudio());
            }
        }
    }

    /**
     * 暂停播放
     */
    private void pausePlayback() {
        // Resets the state to 0 and the view first, then pauses. On completion this lets the next
        // play press reach startPlayback, where start replays the finished audio from the
        // beginning.
        resetPlayState();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * 结束播放
     */
    private void releasePlayer() {
        // Unlike pausePlayback, this releases the player and sets it to null, so the next
        // startPlayback builds a fresh one from the cache file.
        resetPlayState();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            playbackHandler.removeMessages(0);
            mediaPlayer = null;
        }
    }

    /**
     * 拖动进度条跳转播放位置
     *
     * @see android.widget.SeekBar.OnSeekBarChangeListener#onProgressChanged(android.widget.SeekBar, int, boolean)
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // onPrepared sets the bar's maximum to the duration in milliseconds, so progress is a
        // millisecond position. Only a user drag during playback seeks; changes made in code do
        // not.
        if (fromUser && mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.seekTo(progress);
        }
    }

    /**
     * @see android.widget.SeekBar.OnSeekBarChangeListener#onStartTrackingTouch(android.widget.SeekBar)
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * @see android.widget.SeekBar.OnSeekBarChangeListener#onStopTrackingTouch(android.widget.SeekBar)
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * 准备完成，设置进度条和时长
     *
     * @see MediaPlayer.OnPreparedListener#onPrepared(MediaPlayer)
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        // Sizes the progress bar and the range bar in milliseconds and shows the total length.
        progressBar.setMax(mediaPlayer.getDuration());
        timeText.setText(StringUtils.simpleTime(mediaPlayer.getDuration()));
        rangeSeekBar.setMaxValue(mediaPlayer.getDuration());
    }

    /**
     * 播放完成
     *
     * @see MediaPlayer.OnCompletionListener#onCompletion(MediaPlayer)
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Because onError returns false, MediaPlayer also calls onCompletion after an error. By
        // then releasePlayer has set mediaPlayer to null, so the duration is read only under the
        // null check.
        pausePlayback();
        if (mediaPlayer != null) {
            timeText.setText(StringUtils.simpleTime(mediaPlayer.getDuration()));
        }
    }

    /**
     * 出错情况
     *
     * @see MediaPlayer.OnErrorListener#onError(MediaPlayer, int, int)
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        releasePlayer();
        return false;
    }

    /**
     * 监听填词填空点击事件，更新输入框内容、位置
     *
     * @param newSpan 点击的填空序号
     * @param oldSpan 点击的填空
     */
    @Override
    public void OnClick(TextView clickTextView, int newSpan, ReplaceSpan oldSpan) {
        // Before switching, the text typed so far is stored into the blank selected before this
        // click, whose index is mOldSpan.
        spansManager.setData(inputEdit.getText().toString(), null, spansManager.mOldSpan);

        // As the calls use them, newSpan is the clicked blank's index and oldSpan is the clicked
        // span object.
        spansManager.mOldSpan = newSpan;
        // The clicked blank's text moves into the input box with the cursor at its end, and the
        // span is then emptied. The box is placed over the span's drawn rectangle and the blank is
        // marked as checked.
        inputEdit.setText(TextUtils.isEmpty(oldSpan.mText) ? "" : oldSpan.mText);
        inputEdit.setSelection(oldSpan.mText.length());

        oldSpan.mText = "";
        RectF rect = spansManager.drawSpanRect(oldSpan);
        spansManager.setEtXY(rect);
        spansManager.setSpanChecked(newSpan);
    }


    private void downloadAndPlayAudio() {

        if (StringUtils.isEmpty(questionInfo.getAudio()))
            return;

        // Cached audio skips the download. This path must match the one checked by startPlayback
        // and the play button.
        if (new File(AppConfig.AUDIO_CACHE_DIR + "/" + questionInfo.getAudio().hashCode()).exists()) {
            startPlayback();
            return;
        }

        // State 4 marks a download in progress, and IntensiveListeningDownloadCallback receives
        // its result.
        playState = 4;


        final String audio = questionInfo.getAudio();
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.download(questionInfo.getAudio(),
                AppConfig.AUDIO_CACHE_DIR + "/" + audio.hashCode(), true, true, new IntensiveListeningDownloadCallback(this));

    }


    /**
     * 填空题提交答案
     */
    private void submitAnswers() {

        // The blank being edited holds its text only in inputEdit until this call copies it into
        // the span, so the call must come before getMyAnswer.
        spansManager.setLastCheckedSpanText(inputEdit.getText().toString());

        List<String> list = spansManager.getMyAnswer();
        HttpUtil http = new HttpUtil();
        BkzRequestParams params = new BkzRequestParams();

        MultipartEntity entity = new MultipartEntity();
        try {
            // The hosting activity must be IntensiveListeningActivity, which supplies the homework
            // id. After the question id, each blank adds an index/words pair with a 1-based index:
            // answers go and home give index=1 words=go, then index=2 words=home.
            entity.addPart("hwid", new StringBody(((IntensiveListeningActivity) getActivity()).id));
            entity.addPart("id", new StringBody(questionInfo.getId() + ""));
            for (int i = 0; i < list.size(); i++) {
                // An empty answer stops the submit with a toast before anything is sent. Blanks
                // before it already have their user input stored on questionInfo.
                if (StringUtils.isEmpty(list.get(i))) {
                    showToast("请完成全部作答");
                    return;
                }
                entity.addPart("index", new StringBody((i + 1) + ""));
                entity.addPart("words", new StringBody(list.get(i)));

                // 设置答案
                questionInfo.getMultipartBlanks().get(i).setUserInput(list.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.setBodyEntity(entity);
        // CheckAnswerCallback handles the server's reply to the answer check.
        http.send(HttpRequest.HttpMethod.POST, AppConfig.URL_CHECK_COURSE_PRACTICE, params, new CheckAnswerCallback(IntensiveListeningFragment.this));
    }


    /**
     * 提交试卷
     */
    final void submitPaper() {
        // Posts the whole paper with the activity's id as data_id and type 1, and
        // IntensiveListeningSubmitListener handles the reply.
        HttpUtil http = new HttpUtil();

        BkzRequestParams params = new BkzRequestParams();
        MultipartEntity entity = new MultipartEntity();
        try {
            entity.addPart("data_id", new StringBody(((IntensiveListeningActivity) getActivity()).id));
            entity.addPart("type", new StringBody("1"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        params.setBodyEntity(entity);

        http.send(HttpRequest.HttpMethod.POST, AppConfig.URL_JIAOJUAN, params, new IntensiveListeningSubmitListener(IntensiveListeningFragment.this));

    }


    final void fillQuestionContent()  {

        // 已经作答，内容已排版
        if (questionInfo.getMultipartBlanks() != null && questionInfo.getMultipartBlanks().size() > 0 && !StringUtils.isEmpty(questionInfo.getMultipartBlanks().get(0).getUserInput())) {
            // A question counts as answered when it has blanks and the first blank has user input.
            // Each placeholder is then replaced in order by that answer in fr tags: "I ______ to
            // ______" with go and school becomes "I <fr>go</fr> to <fr>school</fr>".
            String questions = questionInfo.getContent();

            for (MultipartBlanksInfo info : questionInfo.getMultipartBlanks()) {
                // replaceFirst reads the placeholder as a regex, which the underscores pass
                // unchanged. quoteReplacement keeps any $ or backslash in an answer literal.
                questions = questions.replaceFirst(blankPlaceholder, Matcher.quoteReplacement("<fr>" + info.getUserInput() + "</fr>"));
            }
            resultView.setQuestion(questionInfo);
            resultView.setContent(questions);
            resultView.requestFocus();

            // The input area is hidden and the result panel shown, so an answered question cannot
            // be edited again here.
            inputEdit.setVisibility(View.INVISIBLE);
            inputLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
            bindResultViews();

        }
        // 未作答
        else {
            // For an unanswered question, SpansManager turns the content's placeholders into
            // blanks whose clicks reach OnClick above. spansManager is created only on this path,
            // and submitAnswers and OnClick both use it.
            spansManager = new SpansManager(IntensiveListeningFragment.this, resultView, inputEdit);
            spansManager.setQuestion(questionInfo);
            spansManager.setMultipartBlanks(questionInfo.getMultipartBlanks());
            spansManager.doFillBlank(questionInfo.getContent());
        }
    }

    // 填充结果内容
    private void bindResultViews() {
        // 正确答案
        if (StringUtils.isEmpty(questionInfo.getCorrectAnswer())) {
            // Each section hides its label and content when its field is empty.
            correctAnswerLabel.setVisibility(View.GONE);
            correctAnswerText.setVisibility(View.GONE);
        } else {
            correctAnswerText.setContent(questionInfo.getCorrectAnswer());
        }

        // 正确率
        if (StringUtils.isEmpty(questionInfo.getCorrectPercent())) {
            correctPercentText.setVisibility(View.GONE);
            correctPercentLabel.setVisibility(View.GONE);
        } else {
            correctPercentText.setText("本题正确率" + questionInfo.getCorrectPercent());
        }

        // 语法考点、单词考点
        List<String> wordsList = questionInfo.getWordsCheckpointsList();
        List<String> sentenceList = questionInfo.getSentenceCheckpointsList();

        // Each list is joined with ", " and given its heading, and the words part ends in a
        // newline so grammar points start a new line. Words [a, b] and grammar [c] give "单词考点: a,
        // b\n语法考点: c".
        if ((wordsList != null && wordsList.size() != 0) || (sentenceList != null && sentenceList.size() != 0)) {

            String words = "";
            String sentences = "";

            if (wordsList != null && wordsList.size() != 0) {
                for (int i = 0; i < wordsList.size(); i++) {
                    words += wordsList.get(i) + (i == wordsList.size() - 1 ? "" : ", ");
                }
            }
            if (sentenceList != null && sentenceList.size() != 0) {
                for (int i = 0; i < sentenceList.size(); i++) {
                    sentences += sentenceList.get(i) + (i == sentenceList.size() - 1 ? "" : ", ");
                }
            }

            if (!StringUtils.isEmpty(words)) {
                words = "单词考点: " + words;
                words += "\n";
            }
            if (!StringUtils.isEmpty(sentences)) {
                sentences = "语法考点: " + sentences;
            }

            checkpointsText.setContent(words + sentences);
        } else {
            checkpointsText.setVisibility(View.GONE);
            checkpointsLabel.setVisibility(View.GONE);
        }

        // 评论
        if (!StringUtils.isEmpty(questionInfo.getCommentsWhole())) {
            // The comment views are made visible only when text is present, and no branch here
            // hides them.
            commentsLabel.setVisibility(View.VISIBLE);
            commentsText.setVisibility(View.VISIBLE);
            commentsText.setText(questionInfo.getCommentsWhole());
        }

        //答案
        if (!StringUtils.isEmpty(questionInfo.getAnswers())) {
            correctAnswerContent.setContent(questionInfo.getAnswers());
        } else {
            correctAnswerContent.setVisibility(View.GONE);
            answersLabel.setVisibility(View.GONE);
        }
        //原文或译文标签
        if (StringUtils.isEmpty(questionInfo.getAudio())) {
            // Without audio the label reads 译文 (translation); with audio it reads 原文 (original
            // text).
            translationLabel.setText("译文");
        } else {
            translationLabel.setText("原文");
        }
        //听力原文
        if (!StringUtils.isEmpty(questionInfo.getListenWords())) {
            // The listening text is shown first, then the reading-material translation; with
            // neither, both the label and the text are hidden.
            materialText.setContent(questionInfo.getListenWords());
        } else {
            if (!StringUtils.isEmpty(questionInfo.getReadingMaterialTrs())) {
                materialText.setContent(questionInfo.getReadingMaterialTrs());
            } else {
                translationLabel.setVisibility(View.GONE);
                materialText.setVisibility(View.GONE);
            }
        }

    }
}
