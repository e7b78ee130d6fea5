/*
 * Shows one multiple-choice homework question with its options, answers and checkpoints, lets the
 * user pick an option and submit it, and then offers a chat with a teacher. Progress per option
 * lives in optionStates (0 none, 1 tapped, 2 submitted choice, 3 correct answer). That list,
 * together with submitted, selectedIndex and the scroll offsets, is saved and restored across
 * recreation. Optional question audio is stored at a path built from the URL's hashCode. onClick
 * either downloads it (asking first when not on Wi-Fi) or plays it, and onPrepared starts the
 * progress tracker. stopAudio, onPause and hiding the page each release the player and give up
 * audio focus, while focus changes pause, duck, stop or restart playback.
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
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.talroza.huanxin.ChatActivity;
import com.talroza.wireless.R;
import com.talroza.wireless.adapters.OptionAdapter;
import com.talroza.wireless.android.cache.CacheHelper;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.QuestionInfo;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.beans.WorkOption;
import com.talroza.wireless.common.ConfigManager;
import com.talroza.wireless.common.MyRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.LogUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class TodoTitleFragment extends BaseFragment implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, View.OnClickListener,
        AdapterView.OnItemClickListener, AudioManager.OnAudioFocusChangeListener
{

    private QuestionInfo questionInfo;
    /**
     * One code per option, parallel to questionInfo.getOptions(): 0 untouched, 1 tapped before
     * submitting, 2 the option chosen at submit, 3 the option whose isAnswer is 1. The same list
     * is handed to OptionAdapter.
     */
    private ArrayList<Integer> optionStates;
    private String homeworkId;
    private OptionAdapter optionAdapter;

    /**
     * Holds idleState, playingState or downloadingState. onClick reads it to decide between
     * stopping playback, showing a wait message during a download, or starting playback or a
     * download.
     */
    private int audioState;
    private final static int idleState = 0;
    private final static int downloadingState = 4;
    private final static int playingState = 1;


    private Button actionButton;
    private View teacherHintView;
    private View audioButton;
    private TextView titleView;
    TextView audioStatusView;
    private ListView optionList;
    private TextView answersView;
    private TextView checkpointsView;

    /**
     * 0 until the answer is submitted, then 1. It switches the action button from checking the
     * result to asking the teacher and makes onItemClick ignore further taps. It is saved under
     * the key "tag".
     */
    private int submitted = 0;
    /**
     * Index of the option turned into state 2 at submit, or -1 while none is chosen. submitAnswer
     * and the teacher chat read the option at this index.
     */
    private int selectedIndex = -1;

    /**
     * Scroll offsets of scrollView, captured when the page becomes hidden and saved with the
     * instance state.
     */
    int scrollX = 0 ;
    int scrollY = 0 ;

    ScrollView scrollView ;

    /**
     * Packs the question and homework id into the arguments bundle that onCreate reads when there
     * is no saved state. It builds a new fragment and does not change the instance it is called
     * on.
     */
    public TodoTitleFragment newInstance(QuestionInfo q, String id)
    {
        TodoTitleFragment f = new TodoTitleFragment();

        Bundle args = new Bundle();
        args.putSerializable("question", q);
        args.putString("homeworkid", id);
        f.setArguments(args);

        return f;
    }

    /**
     * Shown by onClick when the audio file is not on disk and Wi-Fi is not connected. Both
     * listeners receive this fragment, so confirming can start the download.
     */
    private void showDownloadDialog()
    {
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
     * Does nothing until setupProgress has created the tracker.
     */
    private void startProgress(long duration)
    {
        if (null != progressTracker)
        {
            progressTracker.start(duration);
        }
    }

    private void initViews(View view)
    {
        scrollView = (ScrollView) view.findViewById(R.id.todo_title_scroll_view);
        titleView = (TextView) view.findViewById(R.id.todo_title_title_text_view);
        optionList = (ListView) view.findViewById(R.id.todo_title_option_list);
        actionButton = (Button) view.findViewById(R.id.todo_title_action_button);
        audioButton = view.findViewById(R.id.todo_title_audio_button);
        audioStatusView = (TextView) view.findViewById(R.id.todo_title_audio_text_view);

        // The audio button is only shown and clickable when the question has an audio URL, so
        // onClick only handles it for questions with audio.
        if (!StringUtils.isEmpty(questionInfo.getAudio()))
        {
            audioButton.setVisibility(View.VISIBLE);
            audioButton.setOnClickListener(this);
        }
        else
        {
            audioButton.setVisibility(View.GONE);
        }

        teacherHintView = view.findViewById(R.id.todo_title_teacher_hint);
        answersView = (TextView) view.findViewById(R.id.todo_title_answer_view);
        checkpointsView = (TextView) view.findViewById(R.id.todo_title_checkpoints_view);
        actionButton.setOnClickListener(this);

        titleView.setText(questionInfo.getTitle() + "\n");
        answersView.setText(questionInfo.getAnswers());
        checkpointsView.setText(getCheckpoints(questionInfo.getClza()));

        // Picks the action button label and teacher hint from submitted, so a restored page that
        // was already submitted comes back in its after-submit form.
        if (submitted == 0)
        {
            actionButton.setText("查看结果");
            teacherHintView.setVisibility(View.GONE);
        }
        else
        {
            actionButton.setText("向老师请教");
            teacherHintView.setVisibility(View.VISIBLE);
        }

        // The adapter is built over optionStates. Later edits change that list in place and are
        // pushed to the adapter through notifyState.
        optionAdapter = new OptionAdapter(getActivity(), questionInfo.getOptions(), optionStates);
        optionList.setAdapter(optionAdapter);

        optionList.setOnItemClickListener(this);

        new Handler().postDelayed(new InitDelayTask(this), 100);
    }


    /**
     * Called directly on Wi-Fi and from the download confirmation. It sets downloadingState first,
     * so further audio button taps only show a wait message until AudioDownloadCallback runs.
     */
    final void downloadAudio()
    {
        if (!StringUtils.isEmpty(questionInfo.getAudio()))
        {
            audioStatusView.setText("下载中...");
            audioState = downloadingState;

            String url = questionInfo.getAudio();

            // The file name is the URL's String.hashCode, which can be negative, so a name like
            // "-1234567" is possible. playAudio and onClick build the same path and must stay in
            // step with this one.
            final String url2 = "/mnt/sdcard/examplestudy/audio/" + url.hashCode();
            final HttpUtils httpUtils = new HttpUtils();
            httpUtils.download(questionInfo.getAudio(), url2, true, true, new AudioDownloadCallback(this));
        }
    }

    /**
     * Cancels the progress tracker and puts the audio state and button text back to idle; it does
     * not touch the player.
     */
    void resetAudio()
    {
        stopProgress();
        audioState = idleState;
        audioStatusView.setText("播放音频");
    }


    MediaPlayer mediaPlayer;
    private AudioManager audioManager;


    /**
     * Requests audio focus on each call. If a player exists and is not playing, it is resumed;
     * otherwise a new player is built for the file on disk and started later in onPrepared.
     */
    final void playAudio()
    {
        if (!StringUtils.isEmpty(questionInfo.getAudio()))
        {
            // The manager is created once and reused. Audio focus is requested on every call.
            if (audioManager == null)
            {
                audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            }
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

            audioState = playingState;

            String path = "/mnt/sdcard/examplestudy/audio/" + questionInfo.getAudio().hashCode();
            // Reached when a paused player was kept, for example after a transient focus loss, so
            // playback continues from where it stopped instead of restarting.
            if (null != mediaPlayer && !mediaPlayer.isPlaying())
            {
                pauseProgress();
                mediaPlayer.start();
            }
            else
            {
                try
                {

                    if (null != path && new File(path).exists())
                    {
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mediaPlayer.setDataSource(ConfigManager.getInstance().getContext(), Uri.fromFile(new File(path)));
                        mediaPlayer.setOnPreparedListener(this);
                        mediaPlayer.prepareAsync();
                    }
                }
                catch (Exception e)
                {
                    // Any failure while setting up the player asks CacheHelper to remove the entry
                    // for the audio URL, and stopAudio returns the button to idle.
                    LogUtil.loge("audio exception = " + e.toString());
                    CacheHelper.instance.removeFile(questionInfo.getAudio());
                    stopAudio();
                }
            }


        }
    }


    /**
     * Used by onError: resets the UI and progress tracker and releases the player without pausing
     * it first.
     */
    private void releasePlayer()
    {
        resetAudio();
        if (null != mediaPlayer)
        {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Full stop path used by the audio button, completion and permanent focus loss. It resets the
     * UI and progress, pauses if needed, releases the player and nulls it so the next playAudio
     * builds a fresh one, and abandons audio focus.
     */
    final void stopAudio()
    {
        resetAudio();
        if (null != mediaPlayer)
        {
            if (mediaPlayer.isPlaying())
            {
                mediaPlayer.pause();
            }
            mediaPlayer.release();
            mediaPlayer = null;
            if(null != audioManager)
            {
                audioManager.abandonAudioFocus(this);
            }
        }
        audioStatusView.setText("播放音频");
    }


    /**
     * Track length in milliseconds, read in onPrepared and passed to the tracker by setupProgress.
     */
    private int duration;

    private AudioProgressTracker progressTracker;

    /**
     * A new AudioProgressTask replaces any earlier tracker each time a player finishes preparing.
     */
    private void setupProgress()
    {
        progressTracker = new AudioProgressTask(this);
        startProgress(duration);
    }

    private void stopProgress()
    {
        if (null != progressTracker)
        {
            progressTracker.cancel();
        }
    }

    /**
     * Delegates to the tracker's resume; playAudio calls it just before restarting a paused
     * player.
     */
    private void pauseProgress()
    {
        if (null != progressTracker)
        {
            progressTracker.resume();
        }
    }

    /**
     * Posts the homework id, question id and chosen option id as multipart fields to
     * AppConfig.URL_CHECKANSWER. selectedIndex must already be valid, which onClick ensures by
     * returning early while it is -1.
     */
    private void submitAnswer()
    {
        final HttpUtils httpUtils = new HttpUtils();
        // Clears HttpUtils' shared static HTTP cache before the POST.
        HttpUtils.sHttpCache.clear();

        MyRequestParams myRequestParams = new MyRequestParams();
        MultipartEntity reqEntity = new MultipartEntity();
        try
        {
            reqEntity.addPart("homeworkid", new StringBody(homeworkId));
            reqEntity.addPart("id", new StringBody(String.valueOf(questionInfo.getId())));
            reqEntity.addPart("answerid", new StringBody(String.valueOf(questionInfo.getOptions().get(selectedIndex).getId())));
        }
        catch (UnsupportedEncodingException e)
        {
            // If encoding fails, only the stack trace is printed, and the request is still sent
            // with whatever parts were already added.
            e.printStackTrace();
        }

        myRequestParams.setBodyEntity(reqEntity);
        httpUtils.send(HttpRequest.HttpMethod.POST, AppConfig.URL_CHECKANSWER, myRequestParams, new AnswerSubmitCallback(this));
    }


    /**
     * Gaining focus restarts or resumes playback at full volume. Permanent loss stops and releases
     * everything. Transient loss pauses, so a later playAudio can resume the same player. Ducking
     * lowers the volume to 10 percent.
     */
    @Override
    public void onAudioFocusChange(int focusChange)
    {
        switch (focusChange)
        {
            case AudioManager.AUDIOFOCUS_GAIN:
                if (null == mediaPlayer || !mediaPlayer.isPlaying()) playAudio();
                mediaPlayer.setVolume(1.0f, 1.0f);
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                stopAudio();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (null != mediaPlayer && mediaPlayer.isPlaying()) mediaPlayer.pause();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (null != mediaPlayer && mediaPlayer.isPlaying()) mediaPlayer.setVolume(0.1f, 0.1f);
                break;
        }
    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.todo_title_audio_button:
                if (audioState == playingState)
                {
                    stopAudio();
                }
                else if (audioState == downloadingState)
                {
                    Toast.makeText(getActivity(), "正在下载中，请稍候", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // Same hashCode-based path as downloadAudio, so an earlier download is found
                    // and played without asking again.
                    File file = new File("/mnt/sdcard/examplestudy/audio/" + questionInfo.getAudio().hashCode());

                    if (file.exists())
                    {
                        playAudio();
                    }
                    else
                    {
                        final ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                        // Only Wi-Fi is checked here; any other connection goes through the
                        // confirmation dialog first.
                        if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected())
                        {
                            downloadAudio();
                        }
                        else
                        {
                            showDownloadDialog();
                        }
                    }
                }
                break;

            case R.id.todo_title_action_button:
            {
                // After submitting, the button opens ChatActivity. It passes the question, with
                // optionId set to the chosen option's id, and a User built with fixed alias and
                // huanxinId values.
                if (submitted != 0)
                {
                    final User user = new User();
                    user.alias = "示例学堂名师";
                    user.huanxinId = "examplestudy_teacher";
                    final Intent intent2 = new Intent(getActivity(), ChatActivity.class);
                    final Bundle bundle = new Bundle();
                    questionInfo.setOptionId(questionInfo.getOptions().get(selectedIndex).getId());
                    bundle.putSerializable("QuestionInfo",questionInfo);
                    bundle.putSerializable("huanxin", user);
                    intent2.putExtras(bundle);
                    startActivity(intent2);
                    return;
                }

                // Turns the tapped option (state 1) into the chosen one (state 2) and records its
                // index. At most one entry is 1, because onItemClick resets all the others.
                for (int i = 0; i < optionStates.size(); i++)
                {
                    if (optionStates.get(i) == 1)
                    {
                        optionStates.set(i, 2);
                        selectedIndex = i;
                        break;
                    }
                }

                // Finds the first option flagged isAnswer 1. If none is flagged, index 0 is
                // treated as the answer.
                int ansIndex = 0;
                final List<WorkOption> options = questionInfo.getOptions();
                for (int j = 0; j < options.size(); j++)
                {
                    if (options.get(j).getIsAnswer() == 1)
                    {
                        ansIndex = j;
                        break;
                    }
                }

                // Checked after the loop, so it is -1 only when no option was in state 1. In that
                // case the method returns before anything is marked or sent.
                if (selectedIndex == -1)
                {
                    Toast.makeText(getActivity(), "请选择答案", Toast.LENGTH_SHORT).show();
                    return;
                }

                // This is set after the chosen option, so a correct choice has its 2 overwritten
                // by 3. Example with four options: tapping index 2 gives [0,0,1,0], and submit
                // makes it [0,0,2,0]. An answer at index 0 then gives [3,0,2,0], while an answer
                // at index 2 gives [0,0,3,0].
                optionStates.set(ansIndex, 3);

                optionAdapter.notifyState(optionStates);

                actionButton.setText("向老师请教");
                // The UI switches and submitted is set before the request is sent, so neither
                // waits for AnswerSubmitCallback.
                submitted = 1;
                teacherHintView.setVisibility(View.VISIBLE);

                submitAnswer();

            }
            // The action-button case has no break and falls through to this empty default.
            default:
                break;
        }

    }


    /**
     * Reaching the end of playback stops and releases the player and resets the button.
     */
    @Override
    public void onCompletion(MediaPlayer mp)
    {
        stopAudio();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Saved state takes precedence over the arguments, so a recreated page keeps its option
        // states, submit flag, choice and scroll offsets.
        if (savedInstanceState != null)
        {
            questionInfo = (QuestionInfo) savedInstanceState.getSerializable("question");
            optionStates = savedInstanceState.getIntegerArrayList("optStates");
            homeworkId = savedInstanceState.getString("homeworkid");
            submitted = savedInstanceState.getInt("tag");
            selectedIndex = savedInstanceState.getInt("select");
            scrollX = savedInstanceState.getInt("scrollX");
            scrollY = savedInstanceState.getInt("scrollY");
        }
        else
        {
            final Bundle bundle = getArguments();
            questionInfo = (QuestionInfo) bundle.getSerializable("question");
            homeworkId = bundle.getString("homeworkid");
            // A fresh page starts with every option at state 0, one entry per option.
            optionStates = new ArrayList<Integer>();
            for (int i = 0; i < questionInfo.getOptions().size(); i++)
            {
                optionStates.add(0);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_todo_title, null);
        initViews(view);
        return view;
    }


    /**
     * Returning false lets MediaPlayer go on to its completion listener when one was set in
     * onPrepared, which then runs stopAudio after releasePlayer has already nulled the player.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra)
    {
        releasePlayer();
        return false;
    }


    /**
     * Ignored once submitted. Otherwise the tapped row becomes 1 and every other row 0, so only
     * one option is tapped at a time.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (submitted == 0)
        {
            for (int i = 0; i < optionStates.size(); i++)
            {
                if (position == i)
                {
                    optionStates.set(i, 1);
                }
                else
                {
                    optionStates.set(i, 0);
                }
            }
            optionAdapter.notifyState(optionStates);
        }
    }


    /**
     * Releases the player and abandons focus when the fragment pauses, so the next tap starts
     * playback afresh from the file.
     */
    @Override
    public void onPause()
    {
        if (mediaPlayer != null)
        {
            if (mediaPlayer.isPlaying())
            {
                mediaPlayer.pause();
            }
            mediaPlayer.release();
            mediaPlayer = null;
            audioStatusView.setText("播放音频");
            audioState = idleState;
            if(null != audioManager)
            {
                audioManager.abandonAudioFocus(this);
            }
        }
        super.onPause();
    }

    @Override
    public void onPrepared(MediaPlayer mp)
    {
        // Listeners are attached only after preparation. The status text then shows the duration
        // formatted by Time as minutes and seconds, and the progress tracker starts for that
        // length.
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);

        mediaPlayer.start();
        duration = mediaPlayer.getDuration();
        Time time = new Time("GTM+8");
        time.set(duration);
        String ms = time.format("%M:%S");
        audioStatusView.setText(String.valueOf(ms));
        setupProgress();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Writes the same keys onCreate reads back, so the two lists must be changed together.
        super.onSaveInstanceState(outState);
        outState.putIntegerArrayList("optStates", optionStates);
        outState.putSerializable("question", questionInfo);
        outState.putString("homeworkid", homeworkId);
        outState.putInt("tag", submitted);
        outState.putInt("select", selectedIndex);
        outState.putInt("scrollX", scrollX);
        outState.putInt("scrollY", scrollY);
    }


    /**
     * Used as the page-visibility signal. Becoming visible restores the scroll position after a
     * 100 ms delay. Becoming hidden stops playback the same way onPause does and records the
     * current scroll offsets.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser)
        {
            if(null != scrollView)
            {
                new Handler().postDelayed(new ScrollRestoreTask(this), 100);
            }
        }
        else
        {
            // 停止听力播放
            if (mediaPlayer != null)
            {
                if (mediaPlayer.isPlaying())
                {
                    mediaPlayer.pause();
                }
                mediaPlayer.release();
                mediaPlayer = null;
                audioStatusView.setText("播放音频");
                audioState = idleState;
                if(null != audioManager)
                {
                    audioManager.abandonAudioFocus(this);
                }
            }

            if(null != scrollView)
            {
                scrollX = scrollView.getScrollX();
                scrollY = scrollView.getScrollY();
            }
        }
    }

}
