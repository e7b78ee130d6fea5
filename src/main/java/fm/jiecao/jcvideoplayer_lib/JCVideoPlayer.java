/*
 * A FrameLayout player view that drives one media player shared through PlayerHolder, where the
 * holder's currentUuid decides which instance owns playback. CURRENT_STATE moves between normal,
 * preparing, playing and pause through start and cover clicks, through setState, and through
 * EventBus events handled in onEventMainThread; each move reshuffles the cover, start icon,
 * loading bar and control bars. Two static Timers, shared by every instance, hide the controls
 * after 2500 ms and run progress ticks each second. setUp must run before play is clicked, because
 * it stores the URL, restores the saved position under a "lastPosition_" key and resets the views.
 * Going fullscreen hands the current state to JCFullScreenActivity, and quitFullScreen returns it
 * in an event.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.application.AppManager;
import com.talroza.wireless.application.TKOnlineApplication;
import com.talroza.wireless.beans.CourseInfo;
import com.talroza.wireless.beans.SectionInfo;
import com.talroza.wireless.beans.VTimeLine;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.utils.DialogUtil;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.OrderCreateUtil;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.PreferenceUtils;
import com.talroza.wireless.utils.ShareDialog;
import com.talroza.wireless.views.CommonDialog;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.UUID;

/**
 * The view is its own listener for clicks, touches, seekbar changes, surface callbacks, dialog
 * buttons, sharing and order creation, so all of that input arrives in this one object.
 */
public class JCVideoPlayer extends FrameLayout implements SurfaceHolder.Callback, View.OnClickListener, View.OnTouchListener
        , SeekBar.OnSeekBarChangeListener,DialogUtil.OnConfirmClickListener,CommonDialog.OnButtonClickListener,OrderCreateUtil.OnOrderCreater,ShareDialog.OnShareStateLinstener {

    private static final int DELAY_MS = 5000;
    /**
     * Static, so every instance shares it: scheduling a hide on one player cancels a hide that
     * another player has pending.
     */
    private static Timer hideTimer;
    private static Timer progressTimer;
    /**
     * Set when fullscreen is entered or left; setUp and release return early within 5000 ms of it,
     * so a rebind during the transition cannot reset the player that is taking playback back.
     */
    private static long lastFullscreenExitTime;

    /**
     * These are distinct codes, not lifecycle order, so compare them only with ==.
     */
    public static final int CURRENT_STATE_PREPAREING = 0;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 1;
    public static final int CURRENT_STATE_NORMAL = 4;
    public static final int CURRENT_STATE_OVER = 3;

    /**
     * Fallback skin that applyCurrentSkin uses when the instance has no skin of its own.
     */
    public static PlayerSkin globleSkin;

    private CourseInfo courseInfo;
    private Context context;
    private boolean fullscreen = false;

    public boolean ifShowTitle = false;

    private boolean audioOnly = false;
    private int normalThumbRes = 0;
    private int fullscreenThumbRes = 0;
    private PlayerSkin skin;
    /**
     * Static flag set by the 366006 handler and cleared by the 366005 handler, so the display is
     * reattached once, after the new surface exists.
     */
    private static boolean resumeOnSurface = false;
    private View.OnTouchListener seekbarTouchListener;
    private OnProgressChangedListener progressListener;
    /**
     * Static and true while the fullscreen activity has playback; releaseAllVideos does nothing
     * while it is set.
     */
    static boolean inFullscreenActivity = false;
    private static ImageView.ScaleType thumbScaleType = null;
    /**
     * Stays -1 until setUp or setUpForFullscreen runs; while it is -1, clicks on the start button
     * or cover match no state branch and do nothing.
     */
    public int CURRENT_STATE = -1;
    /**
     * True between seekbar ACTION_DOWN and ACTION_UP, so updateProgress leaves the bars alone
     * while the user drags.
     */
    private boolean seeking = false;
    /**
     * Passed unchanged to mediaPlayer.seekTo, and setUp caps restored values at 3600*1000, so it
     * holds milliseconds despite its name.
     */
    private int seekToSeconds = 0;
    /**视频地址*/
    private String videoUrl;
    /**
     * Set when the share prompt is confirmed; checkFreePlayLimit does not show the prompt again
     * while it is true.
     */
    boolean promptShown = false;

    /**
     * 0 turns off reporting: recordPosition needs a value above 0, and setVideoPlayTime returns at
     * once for 0.
     */
    private int partId = 0;

    /** 时间轴 */
    List<VTimeLine> timeLines;

    /**
     * Random per instance; comparing it with PlayerHolder.currentUuid is how each method decides
     * whether this view owns the shared player.
     */
    public String uuid = UUID.randomUUID().toString();

    /** 缩略图地址 */
    private String thumbUrl;
    /** 视频标题 */
    private String videoTitle;
    ProgressBar loadingBar;
    ProgressBar bottomProgressBar;
    ImageView fullscreenButton;
    SeekBar seekBar;
    TextView currentTimeView;
    TextView totalTimeView;
    ResizeSurfaceView surfaceView;
    SurfaceHolder surfaceHolder;
    public ImageView ivStart;
    ImageView backButton;

    TextView titleView;
    ImageView coverView;
    ImageView audioCover;
    LinearLayout bottomBar;
    LinearLayout topBar;
    RelativeLayout clickArea;

    /**
     * Views are inflated here, but EventBus registration waits for onAttachedToWindow.
     */
    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        EventBus.getDefault().unregister(this);

        if (uuid.equals(PlayerHolder.getInstance().currentUuid)) {
            PlayerHolder.getInstance().mediaPlayer.stop();
            cancelHideControls();
            cancelProgressTimer();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ivStart || i == R.id.coverView) {
            // Without a URL nothing is prepared, so the user gets a toast and the state stays
            // unchanged.
            if(TextUtils.isEmpty(videoUrl)) {
                Toast.makeText(getContext(), "视频地址为空", 0).show();
                return;
            }else{
                // For a type 1 course that is not bought, the first recording of the first open
                // time blocks playback when its video matches this URL and is not free.
                if(null!=courseInfo&&courseInfo.getType()==1
                        &&null!=courseInfo.getTheOpenTimesV2()&&null!=courseInfo.getTheOpenTimesV2().get(0).getPartsGroup()
                        &&null!=courseInfo.getTheOpenTimesV2().get(0).getPartsGroup().getRecordings()){
                    SectionInfo part = (SectionInfo) courseInfo.getTheOpenTimesV2().get(0).getPartsGroup().getRecordings().get(0);
                    if(!courseInfo.isIbuyed()&& part.getVideo().equals(videoUrl) && !part.isForFree()){
                        Toast.makeText(getContext(), "购买之后即可参加课程", 0).show();
                        return;
                    }
                }
                // From normal, startVideo receives the view id so it can post 367001 for the start
                // button and 367002 for the cover.
                if (CURRENT_STATE == CURRENT_STATE_NORMAL) {
                    startVideo(i);
                } else if (CURRENT_STATE == CURRENT_STATE_PLAYING) {
                    CURRENT_STATE = CURRENT_STATE_PAUSE;
                    coverView.setVisibility(INVISIBLE);
                    if (!audioOnly) {
                        audioCover.setVisibility(INVISIBLE);
                    }

                    PlayerHolder.getInstance().mediaPlayer.pause();
                    Log.i("JCVideoPlayer","pause video");
                    updatePlayIcon();
                    setKeepScreenOn(false);
                    cancelHideControls();

                    postVideoEvent(fullscreen ? 367004 : 367003);

                    // The course_pause broadcast goes out only for the inline player.
                    if(!fullscreen){
                        Intent intent=new Intent();
                        intent.setAction("com.talroza.wireless.course_pause");
                        getContext().sendBroadcast(intent);
                    }
                } else if (CURRENT_STATE == CURRENT_STATE_PAUSE) {
                    System.out.println("------no.2-------->>>>>>>");
                    CURRENT_STATE = CURRENT_STATE_PLAYING;
                    coverView.setVisibility(INVISIBLE);
                    if (!audioOnly) {
                        audioCover.setVisibility(INVISIBLE);
                    }

                    PlayerHolder.getInstance().mediaPlayer.start();
                    Log.i("JCVideoPlayer","go on video");
                    updatePlayIcon();
                    setKeepScreenOn(true);
                    scheduleHideControls();
                    startProgressTimer();

                    postVideoEvent(fullscreen ? 367005 : 367014);

                    if(!fullscreen){
                        Intent intent=new Intent();
                        intent.setAction("com.talroza.wireless.course_goon_play");
                        getContext().sendBroadcast(intent);
                    }
                }
            }
        } else if (i == R.id.fullscreen) {
            if (fullscreen) {
                quitFullScreen();
            } else {
                JCFullScreenActivity.skin = skin;

                PlayerHolder.getInstance().mediaPlayer.pause();
                PlayerHolder.getInstance().mediaPlayer.setDisplay(null);
                PlayerHolder.getInstance().releaseDisplay();

                inFullscreenActivity = true;

                JCFullScreenActivity.startFullScreenWithTimeLines(getContext(), CURRENT_STATE, videoUrl,
                        thumbUrl, videoTitle,timeLines);
                postVideoEvent(367012);
            }

            // Stamped on entry as well as exit, so both transitions start the 5 s window in which
            // setUp and release are ignored.
            lastFullscreenExitTime = System.currentTimeMillis();
        } else if (i == R.id.surface || i == R.id.surface_click_area) {
            toggleControls();
            scheduleHideControls();

            postVideoEvent(fullscreen ? 367007 : 367006);
        } else if (i == R.id.layout_bottom) {
        } else if (i == R.id.back) {
            quitFullScreen();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek; the setProgress calls made by updateProgress would otherwise seek
        // too. The bar runs 0 to 100, so with a duration of 600000 ms and progress 25 the seek
        // goes to 150000 ms.
        if (fromUser) {
            int time = PlayerHolder.getInstance().mediaPlayer.getDuration() * progress / 100;
            PlayerHolder.getInstance().mediaPlayer.seekTo(time);

            // The loading bar stays visible until a 366009 event hides it.
            loadingBar.setVisibility(VISIBLE);
            ivStart.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                seeking = true;
                cancelHideControls();
                cancelProgressTimer();
                break;
            case MotionEvent.ACTION_UP:
                seeking = false;
                scheduleHideControls();
                startProgressTimer();

                postVideoEvent(fullscreen ? 367009 : 367008);

                break;
        }

        if (seekbarTouchListener != null) {
            seekbarTouchListener.onTouch(v, event);
        }

        return false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Posted to every registered instance; only the owner that has resumeOnSurface set
        // reattaches in the 366005 handler.
        EventBus.getDefault().post(new VideoEvents().setType(366005));

        if (fullscreen) {
            System.out.println("---AppConfig.sVideoStateFull-->>>"+AppConfig.sVideoStateFull);
            // In fullscreen, AppConfig.sVideoStateFull 0 starts playback from scratch; any other
            // value attaches the new surface to the running player and resumes it.
            if (AppConfig.sVideoStateFull==0) {
               startVideo(0);
            } else {
                PlayerHolder.getInstance().mediaPlayer.setDisplay(surfaceHolder);
                resumePlayback();
            }
        }

        // Hiding is scheduled only when something is already under way, so a fresh player in the
        // normal state keeps its start button.
        if (CURRENT_STATE != CURRENT_STATE_NORMAL) {
            scheduleHideControls();
        }
    }

    /**
     * From pause it restarts the player and starts a ProgressRunnable thread instead of the
     * progress timer. From playing it calls start again only when AppConfig.sVideoStateFull is
     * nonzero.
     */
    private void resumePlayback() {
        System.out.println("-----CURRENT_STATE-------->>"+ CURRENT_STATE);
        if (CURRENT_STATE == CURRENT_STATE_PAUSE) {
            PlayerHolder.getInstance().mediaPlayer.start();
            CURRENT_STATE = CURRENT_STATE_PLAYING;
            System.out.println("----no.3---->");
            new Thread(new ProgressRunnable(JCVideoPlayer.this)).start();
            surfaceView.requestLayout();
        } else if (CURRENT_STATE == CURRENT_STATE_PLAYING) {
            if (AppConfig.sVideoStateFull!=0){
                PlayerHolder.getInstance().mediaPlayer.start();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Runs on the main thread because of EventBus's onEventMainThread naming. Types 366012 and
     * 366007 are handled by every instance; all later types first go through the ownership check.
     */
    public void onEventMainThread(VideoEvents event) {

        // 366012 is posted by releaseAllVideos, and each instance zeroes the saved position for
        // its own part and URL, then returns to the normal state.
        if(event.type==366012){
            if(null!=videoUrl){
                PersistentUtil.setGlobalValue("lastPosition_"+partId+"_"+videoUrl.hashCode(), 0);
            }
            seekToSeconds = 0;
            cancelProgressTimer();
            cancelHideControls();

            ivStart.setImageResource(R.drawable.jc_click_play_selector);
            coverView.setVisibility(VISIBLE);
            ivStart.setVisibility(VISIBLE);
            CURRENT_STATE = CURRENT_STATE_NORMAL;

            setKeepScreenOn(false);

            // manualQuit is set before the fullscreen activity is finished through AppManager.
            if(fullscreen){
                JCFullScreenActivity.manualQuit = true;
            }

            postVideoEvent(fullscreen? 367011 : 367010);
            if (fullscreen) {
                AppManager.getAppManager().finishActivity(JCFullScreenActivity.class);
            }
        }

        // Same reset as 366012; the inline player also sends course_playing_complete, while the
        // fullscreen one closes its activity.
        if (event.type == 366007) {
            if(null!=videoUrl){
                PersistentUtil.setGlobalValue("lastPosition_"+partId+"_"+videoUrl.hashCode(), 0);
                LogUtils.e( (PersistentUtil.getGlobalValue("lastPosition_"+partId+"_"+videoUrl.hashCode(), 0))+"---------------------------------"+("lastPosition_"+partId+"_"+videoUrl.hashCode()));
            }
            seekToSeconds = 0;
            cancelProgressTimer();
            cancelHideControls();

            ivStart.setImageResource(R.drawable.jc_click_play_selector);
            coverView.setVisibility(VISIBLE);
            ivStart.setVisibility(VISIBLE);
            CURRENT_STATE = CURRENT_STATE_NORMAL;

            setKeepScreenOn(false);

            if(fullscreen){
                JCFullScreenActivity.manualQuit = true;
            }

            postVideoEvent(fullscreen? 367011 : 367010);
            if (fullscreen) {
                AppManager.getAppManager().finishActivity(JCFullScreenActivity.class);
            } else {
                Intent intent = new Intent();
                intent.setAction("com.talroza.wireless.course_playing_complete");
                getContext().sendBroadcast(intent);
            }
        }

        // startVideo claims ownership before it posts 366001, so the starter fails this test and
        // ignores its own event, while every other instance resets. setState(NORMAL) stops the
        // player only for the owner, so the new owner keeps playing.
        if(!PlayerHolder.getInstance().currentUuid.equals(uuid)){
            // another player instance started playing
            if(event.type==366001){
                if (CURRENT_STATE != CURRENT_STATE_NORMAL) {
                    setState(CURRENT_STATE_NORMAL);
                }
               
            }
        }else {
            if (event.type == 366004) {
                // Acts only while preparing. The display is attached before start, and the
                // restored position is applied after start. canPlaySecond becomes a third of the
                // duration in seconds, so 900000 ms gives 300.
                if (CURRENT_STATE == CURRENT_STATE_PREPAREING) {
                    PlayerHolder.getInstance().mediaPlayer.setDisplay(surfaceHolder);
                    PlayerHolder.getInstance().mediaPlayer.start();
                    System.out.println("-----seekToSeconds---->>>"+seekToSeconds/1000);
                    if (seekToSeconds > 0) {
                        PlayerHolder.getInstance().mediaPlayer.seekTo(seekToSeconds);
                    }
                    AppConfig.canPlaySecond=(int) (PlayerHolder.getInstance().mediaPlayer.getDuration()/1000/3);
                    loadingBar.setVisibility(View.INVISIBLE);
                    if (!audioOnly) {
                        audioCover.setVisibility(INVISIBLE);
                    }
                    bottomBar.setVisibility(VISIBLE);
                    bottomProgressBar.setVisibility(INVISIBLE);
                    CURRENT_STATE = CURRENT_STATE_PLAYING;
                    System.out.println("------no.1-------->>>>>>>");
                    scheduleHideControls();
                    startProgressTimer();
                }
            } else if (event.type == 366008) {
                // The event's obj carries the buffer percent as text.
                if (CURRENT_STATE!=CURRENT_STATE_NORMAL&&CURRENT_STATE!=CURRENT_STATE_PREPAREING) {
                    setBufferProgress(Integer.valueOf(event.obj.toString()));
                }
            } else if (event.type == 366011) {
                if (CURRENT_STATE!=CURRENT_STATE_NORMAL||CURRENT_STATE!=CURRENT_STATE_PREPAREING) {
                    checkFreePlayLimit();
                }
            } else if (event.type == 366006) {
                // Restores the state that quitFullScreen sent and sets resumeOnSurface, so the
                // next surface-created event reattaches the display.
                if (inFullscreenActivity) {
                    resumeOnSurface = true;

                    inFullscreenActivity = false;
                    setState(Integer.valueOf(event.obj.toString()));
                }
            } else if (event.type == 366005) {
                if (resumeOnSurface) {
                    PlayerHolder.getInstance().mediaPlayer.setDisplay(surfaceHolder);
                    resumePlayback();

                    resumeOnSurface = false;

                    scheduleHideControls();
                }
            } else if (event.type == 366010) {
                // Zero dimensions are skipped, so the surface keeps its current size until real
                // ones arrive.
                int videoWidth = PlayerHolder.getInstance().videoWidth;
                int videoHeight = PlayerHolder.getInstance().videoHeight;

                if (videoWidth != 0 && videoHeight != 0) {
                    surfaceHolder.setFixedSize(videoWidth, videoHeight);

                    surfaceView.requestLayout();
                }
            } else if (event.type == 366009) {
                loadingBar.setVisibility(INVISIBLE);
            } else if (event.type == 366002) {
                // The video cannot be opened: back to the play button.
                CURRENT_STATE = CURRENT_STATE_NORMAL;
                loadingBar.setVisibility(INVISIBLE);
                ivStart.setVisibility(VISIBLE);
                coverView.setVisibility(VISIBLE);
                setKeepScreenOn(false);
            }
        }

    }

    /**
     * Called from onTouch after the view's own timer handling, with the same event.
     */
    public void setSeekbarOnTouchListener(View.OnTouchListener listener) {
        this.seekbarTouchListener = listener;
    }

    /**
     * Passing null puts the view's own click handling back on the start button and cover.
     */
    @Deprecated
    public void setStartListener(View.OnClickListener listener) {
        if (listener != null) {
            ivStart.setOnClickListener(listener);

            coverView.setOnClickListener(listener);
        } else {
            ivStart.setOnClickListener(this);

            coverView.setOnClickListener(this);
        }
    }

    /**
     * 设置主题。
     *
     * @param textColorRes     文字颜色。
     * @param timeColorRes     时间颜色。
     * @param seekbarDrawabled 进度条。
     */
    public void setSkin(int textColorRes, int timeColorRes, int seekbarDrawabled, int backgroundColorRes, int normalThumbRes, int fullscreenThumbRes) {
        // Stored only; the skin takes effect at the next setUp or setUpForFullscreen, through
        // applyCurrentSkin.
        skin = new PlayerSkin(textColorRes, timeColorRes, seekbarDrawabled, backgroundColorRes, normalThumbRes, fullscreenThumbRes);
    }

    public boolean isMp3() {
        return audioOnly;
    }

    public int getState() {
        return CURRENT_STATE;
    }

    /**
     * 设置默认主题。
     *
     * @param textColorRes
     * @param timeColorRes
     * @param seekbarDrawabled
     * @param backgroundColorRes
     * @param normalThumbRes
     * @param fullscreenThumbRes
     */
    public static void setGlobleSkin(int textColorRes, int timeColorRes, int seekbarDrawabled, int backgroundColorRes, int normalThumbRes, int fullscreenThumbRes) {
        // Static, so it applies to every instance without its own skin, again only at the next
        // setUp.
        globleSkin = new PlayerSkin(textColorRes, timeColorRes, seekbarDrawabled, backgroundColorRes, normalThumbRes, fullscreenThumbRes);
    }

    /**
     * 缩略图ImageView缩放类型
     */
    public static void setThumbImageViewScalType(ImageView.ScaleType scalType) {
        // Static, and read only in initViews, so it has to be set before players are inflated.
        thumbScaleType = scalType;
    }

    /**
     * Every clickable part routes to onClick. The seekbar gets both a change listener and a touch
     * listener: one seeks, the other pauses the timers.
     */
    private void initViews(Context context) {
        this.context = context;
        
        inflate(context, R.layout.jc_layout, this);

        ivStart = (ImageView) findViewById(R.id.ivStart);
        loadingBar = (ProgressBar) findViewById(R.id.mLoadingBar);
        bottomProgressBar = (ProgressBar) findViewById(R.id.bottom_progress);
        fullscreenButton = (ImageView) findViewById(R.id.fullscreen);
        seekBar = (SeekBar) findViewById(R.id.progress);
        currentTimeView = (TextView) findViewById(R.id.current);
        totalTimeView = (TextView) findViewById(R.id.total);
        surfaceView = (ResizeSurfaceView) findViewById(R.id.surface);
        bottomBar = (LinearLayout) findViewById(R.id.layout_bottom);
        titleView = (TextView) findViewById(R.id.title);
        backButton = (ImageView) findViewById(R.id.back);
        coverView = (ImageView) findViewById(R.id.coverView);
        clickArea = (RelativeLayout) findViewById(R.id.surface_click_area);
        topBar = (LinearLayout) findViewById(R.id.topBar);
        //audiocover
        audioCover = (ImageView) findViewById(R.id.audio_cover);

        // The surface callbacks are what trigger the fullscreen start and the reattach after a
        // return from fullscreen.
        surfaceHolder = surfaceView.getHolder();

        ivStart.setOnClickListener(this);
        coverView.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        surfaceHolder.addCallback(this);
        surfaceView.setOnClickListener(this);
        bottomBar.setOnClickListener(this);
        clickArea.setOnClickListener(this);
        backButton.setOnClickListener(this);

        seekBar.setOnTouchListener(this);

        if (thumbScaleType != null) {
            coverView.setScaleType(thumbScaleType);
        }
    }

    /**
     * Uses partId 0, so recordPosition never saves a position for this player.
     */
    public void setUp(String url, String thumbUrl, String title) {
        setUp(url, thumbUrl, title, true, 0);
    }

    /**
     * Order matters. The old URL's position is saved under the old partId, and setVideoPlayTime
     * reports the time played under that partId before playingTime is reset. Both happen before
     * the new partId is assigned.
     */
    public void setUp(String url, String thumbUrl, String title, boolean isTopBar, int partId) {
        audioOnly = false;
        boolean ownsPlayer = uuid.equals(PlayerHolder.getInstance().currentUuid);
        if(ownsPlayer&&PlayerHolder.getInstance().mediaPlayer.getCurrentPosition()>0){
            PlayerHolder.getInstance().mediaPlayer.stop();
        }
        if(null!=this.videoUrl&&ownsPlayer)
            recordPosition();
        // Restored values above one hour count as 0: a saved 125000 seeks to 125000 ms, but
        // 4000000 starts from 0.
        int pb = PersistentUtil.getGlobalValue("lastPosition_"+partId+"_"+url.hashCode(), 0);
        LogUtils.e( pb+"^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^lastPosition_"+partId+"_"+url.hashCode());
        setSeekToSeconds(pb>3600*1000?0:pb);
        setVideoPlayTime();
        TKOnlineApplication.playingTime=0;
        applyCurrentSkin();
        setIfShowTitle(isTopBar);

        // Inside the 5 s window after a fullscreen switch, the URL and views stay as they are,
        // though the seek target and skin set above already changed.
        if (System.currentTimeMillis() - lastFullscreenExitTime < 5000) {
            return;
        }
        this.videoUrl = url;
        this.partId = partId;
        // use the downloaded local copy when it exists
        if(null!= videoUrl){
            // When a preference flag keyed by the URL hash is set and a file named by that hash
            // exists in the cache dir, the local file path replaces the URL.
            if(PreferenceUtils.getPrefBoolean(context,videoUrl.hashCode()+"",false)&&
                    new File(AppConfig.IMAGE_CACHE_DIR+"/"+videoUrl.hashCode()).exists()){
                videoUrl = AppConfig.IMAGE_CACHE_DIR+"/"+videoUrl.hashCode();
            }
        }

        this.thumbUrl = thumbUrl;
        this.videoTitle = title;

        fullscreen = false;

        if (fullscreen) {
            fullscreenButton.setImageResource(normalThumbRes == 0 ? R.drawable.jc_shrink : normalThumbRes);
        } else {
            fullscreenButton.setImageResource(fullscreenThumbRes == 0 ? R.drawable.jc_enlarge : fullscreenThumbRes);

            backButton.setVisibility(GONE);
        }
        titleView.setText(title);
        coverView.setVisibility(VISIBLE);
        ivStart.setVisibility(VISIBLE);
        bottomBar.setVisibility(INVISIBLE);
        bottomProgressBar.setVisibility(VISIBLE);

        ImageLoader.getInstance().displayImage(thumbUrl, coverView, PlayerUtils.getDisplayOptions());

        CURRENT_STATE = CURRENT_STATE_NORMAL;
        setTopBarVisibility(VISIBLE);

        // Stops the shared player again if this instance owns it, so the reset view doesn't sit
        // over running playback.
        if (uuid.equals(PlayerHolder.getInstance().currentUuid)) {
            PlayerHolder.getInstance().mediaPlayer.stop();
        }

        // Audio is detected by a case-insensitive substring match, so "clip.MP3?x=1" counts.
        // audioOnly keeps the audio cover visible while playing.
        if(!TextUtils.isEmpty(url)&&(url.toLowerCase().contains(".mp3")
                ||url.toLowerCase().contains(".aac")||url.toLowerCase().contains(".wma")
                ||url.toLowerCase().contains(".ogg")||url.toLowerCase().contains(".amr"))) {
            audioOnly = true;

            loadAudioCover();
        }
    }

  /**
   * Reports only when playingTime, partId and the bought flag are all set, so courseInfo must be
   * set before a part with time played is reported. The second field is the count of accepted
   * updateProgress calls, and the reply goes to PlayTimeCallback.
   */
  public void setVideoPlayTime(){
      if(TKOnlineApplication.playingTime==0){
          return;
      }
      if(partId==0){
          return;
      }
      if(!courseInfo.isIbuyed()){
          return;
      }
      HttpUtil util = new HttpUtil();
      util.cacheOnDisc(false);
      String useTime = TKOnlineApplication.playingTime+"";
      BkzRequestParams params = new BkzRequestParams();
      MultipartEntity multipartEntity=new MultipartEntity();
      try {
          multipartEntity.addPart("courseid",new StringBody(courseInfo.getId()+""));
          multipartEntity.addPart("partid",new StringBody(partId+""));
          multipartEntity.addPart("second",new StringBody(useTime));
      } catch (Exception e) {
          e.printStackTrace();
      }
      params.setBodyEntity(multipartEntity);


      util.send(HttpRequest.HttpMethod.POST, AppConfig.URL_PVIDEO_BRTIME, params,new PlayTimeCallback(JCVideoPlayer.this));
  }

    public void setOnProgressChangedListener(OnProgressChangedListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * 跳转到全屏Activity界面。
     *
     * @param context
     * @param url
     * @param thumbUrl
     * @param title
     */
    @Deprecated
    public static void toFullscreenActivity(Context context, String url, String thumbUrl, String title) {
        // Kept for callers that open fullscreen with only a URL, thumbnail and title, without the
        // time lines or state.
        JCFullScreenActivity.toActivity(context, url, thumbUrl, title);
    }

    /**
     * Unlike setUp, it neither restores a saved position nor stops the owner, and the 5 s window
     * doesn't apply. The button shows fullscreenThumbRes, or the default shrink drawable when that
     * is 0.
     */
    public void setUpForFullscreen(String url, String thumbUrl, String title) {
        applyCurrentSkin();

        this.videoUrl = url;
        this.thumbUrl = thumbUrl;
        this.videoTitle = title;

        fullscreen = true;
        if (fullscreen) {
            fullscreenButton.setImageResource(fullscreenThumbRes == 0 ? R.drawable.jc_shrink : fullscreenThumbRes);
        } else {
            fullscreenButton.setImageResource(normalThumbRes == 0 ? R.drawable.jc_enlarge : normalThumbRes);
        }

        titleView.setText(title);
        coverView.setVisibility(VISIBLE);
        ivStart.setVisibility(VISIBLE);
        bottomBar.setVisibility(INVISIBLE);
        bottomProgressBar.setVisibility(VISIBLE);
        CURRENT_STATE = CURRENT_STATE_NORMAL;

        setTopBarVisibility(VISIBLE);

        if(!TextUtils.isEmpty(url)&&(url.toLowerCase().contains(".mp3")
                ||url.toLowerCase().contains(".aac")||url.toLowerCase().contains(".wma")
                ||url.toLowerCase().contains(".ogg")||url.toLowerCase().contains(".amr"))) {
            audioOnly = true;

            loadAudioCover();
        }
    }

    /**
     * Does nothing without a URL. It resets and prepares the shared player, claims ownership, then
     * posts 366001 with its uuid so every other instance falls back to normal. updateProgress
     * returns early for a zero position, so only the buffer bars are cleared here.
     */
    public void startVideo(int viewId) {
        if (videoUrl != null) {
            PlayerHolder.getInstance().resetPlayer();
            CURRENT_STATE = CURRENT_STATE_PREPAREING;

            ivStart.setVisibility(INVISIBLE);
            coverView.setVisibility(INVISIBLE);
            loadingBar.setVisibility(VISIBLE);
            audioCover.setVisibility(VISIBLE);

            updateProgress(0, 0, 0);
            setBufferProgress(0);

            PlayerHolder.getInstance().prepare(getContext(), videoUrl);
            PlayerHolder.getInstance().setCurrentUuid(uuid);
            Log.i("JCVideoPlayer","play video");

            VideoEvents event = new VideoEvents();
            event.setType(366001);
            event.obj = uuid;
            EventBus.getDefault().post(event);

            surfaceView.requestLayout();
            setKeepScreenOn(true);

            postVideoEvent(viewId == R.id.ivStart?
                    367001 : 367002);
        }
    }

    /**
     * Static. While the fullscreen activity holds playback it does nothing. Otherwise it clears
     * the owner, so no instance passes the ownership check, and 366012 resets every instance.
     */
    public static void releaseAllVideos() {
        if (!inFullscreenActivity) {
            PlayerHolder.getInstance().mediaPlayer.stop();
            PlayerHolder.getInstance().setCurrentUuid("");
            PlayerHolder.getInstance().setCurrentUuid("");
            EventBus.getDefault().post(new VideoEvents().setType(366012));
        }
    }

    /**
     * Paused state and position 0 are ignored. Each accepted call adds 1 to playingTime, and the
     * listener gets whole seconds, so 12345 ms reports 12.
     */
    private void updateProgress(int progress, int position, int duration) {
        if (CURRENT_STATE == CURRENT_STATE_PAUSE||position==0){
            return;
        }
        TKOnlineApplication.playingTime=TKOnlineApplication.playingTime+1;
        if (!seeking) {
            seekBar.setProgress(progress);
            bottomProgressBar.setProgress(progress);
        }

        currentTimeView.setText(PlayerUtils.formatTime(position));
        totalTimeView.setText(PlayerUtils.formatTime(duration));
        if(null!=progressListener)
        progressListener.OnProgressChanged(position/1000, duration/1000);

    }

    public void setSeekToSeconds(int seekToSeconds) {
        this.seekToSeconds = seekToSeconds;
    }


    /**
     * Negative values are ignored, so the bars keep their last buffer level.
     */
    private void setBufferProgress(int bufferProgress) {
        if (bufferProgress >= 0) {
            seekBar.setSecondaryProgress(bufferProgress);

            bottomProgressBar.setSecondaryProgress(bufferProgress);
        }
    }

    /**
     * Inline with ifShowTitle false, the top bar goes INVISIBLE whatever the argument says.
     */
    private void setTopBarVisibility(int visibility) {
        if(ifShowTitle){
            topBar.setVisibility(visibility);
        }else{
            if (fullscreen) {
                topBar.setVisibility(visibility);
            } else {
                topBar.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Leaves only the thin bottom progress bar on screen.
     */
    final void resetControls() {
        bottomBar.setVisibility(INVISIBLE);
        bottomProgressBar.setVisibility(VISIBLE);
        setTopBarVisibility(INVISIBLE);
        ivStart.setVisibility(INVISIBLE);
    }
    /**
     * A new Timer each time, since a cancelled java.util.Timer cannot schedule again; the hide
     * runs after 2500 ms.
     */
    private void scheduleHideControls() {
        cancelHideControls();

        hideTimer = new Timer();
        hideTimer.schedule(new HideControlsTask(this), 2500);
    }



    /**
     * The field is not cleared after cancel, and cancelling an already cancelled Timer has no
     * effect, so repeated calls are harmless.
     */
    private void cancelHideControls() {
        if (hideTimer != null) {
            hideTimer.cancel();
        }
    }

    /**
     * Every tracking event carries the title in obj and the URL in obj1, so subscribers can tell
     * which video acted.
     */
    private void postVideoEvent(int type) {
        VideoEvents videoEvents = new VideoEvents();
        videoEvents.setType(type);
        videoEvents.obj = videoTitle;
        videoEvents.obj1 = videoUrl;

        EventBus.getDefault().post(videoEvents);
    }

    /**
     * While preparing, the bars toggle but the start icon stays hidden and the loading bar shown.
     * While playing or paused, the start icon toggles with the bars. In the normal state nothing
     * changes.
     */
    private void toggleControls() {
        if (CURRENT_STATE == CURRENT_STATE_PREPAREING) {
            if (bottomBar.getVisibility() == View.VISIBLE) {
                bottomBar.setVisibility(INVISIBLE);
                bottomProgressBar.setVisibility(VISIBLE);
                setTopBarVisibility(INVISIBLE);
            } else {
                bottomBar.setVisibility(VISIBLE);
                bottomProgressBar.setVisibility(INVISIBLE);
                setTopBarVisibility(VISIBLE);
            }
            ivStart.setVisibility(INVISIBLE);
            loadingBar.setVisibility(View.VISIBLE);
        } else if (CURRENT_STATE == CURRENT_STATE_PLAYING) {
            if (bottomBar.getVisibility() == View.VISIBLE) {
                bottomBar.setVisibility(INVISIBLE);
                bottomProgressBar.setVisibility(VISIBLE);
                setTopBarVisibility(INVISIBLE);
                ivStart.setVisibility(INVISIBLE);
            } else {
                updatePlayIcon();
                ivStart.setVisibility(VISIBLE);
                bottomBar.setVisibility(VISIBLE);
                bottomProgressBar.setVisibility(INVISIBLE);
                setTopBarVisibility(VISIBLE);
            }
            loadingBar.setVisibility(View.INVISIBLE);
        } else if ((CURRENT_STATE == CURRENT_STATE_PAUSE)) {
            if (bottomBar.getVisibility() == View.VISIBLE) {
                bottomBar.setVisibility(INVISIBLE);
                bottomProgressBar.setVisibility(VISIBLE);
                setTopBarVisibility(INVISIBLE);
                ivStart.setVisibility(INVISIBLE);
            } else {
                updatePlayIcon();
                ivStart.setVisibility(VISIBLE);
                bottomBar.setVisibility(VISIBLE);
                bottomProgressBar.setVisibility(INVISIBLE);
                setTopBarVisibility(VISIBLE);
            }
            loadingBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The instance skin wins over the global one; with neither set, the layout's own look stays.
     */
    private void applyCurrentSkin() {
        if (skin != null) {
            applySkin(skin);
        } else if (globleSkin != null) {
            applySkin(globleSkin);
        }
    }

    /**
     * The first tick runs at once, then one each 1000 ms, on the static timer shared by all
     * instances.
     */
    private void startProgressTimer() {
        cancelProgressTimer();

        progressTimer = new Timer();
        progressTimer.schedule(new ProgressTimerTask(this), 0, 1000);
    }

    private void cancelProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
        }
    }

    /**
     * Every state other than playing shows the play icon.
     */
    private void updatePlayIcon() {
        if (CURRENT_STATE == CURRENT_STATE_PLAYING) {
            ivStart.setImageResource(R.drawable.jc_click_pause_selector);
        } else {
            ivStart.setImageResource(R.drawable.jc_click_play_selector);
        }
    }

    /**
     * 退出全屏。
     *
     */
    public void quitFullScreen() {
        JCFullScreenActivity.manualQuit = true;

        lastFullscreenExitTime = System.currentTimeMillis();
        PlayerHolder.getInstance().mediaPlayer.pause();
        PlayerHolder.getInstance().mediaPlayer.setDisplay(null);
        PlayerHolder.getInstance().releasePlayer();

        VideoEvents event = new VideoEvents().setType(366006);
        event.obj = CURRENT_STATE;
        EventBus.getDefault().post(event);

        postVideoEvent(367013);
    }

    /**
     * A zero resource id skips that part. The old seekbar bounds are copied onto the new drawable
     * so it fills the same area without a relayout, and the bottom bar gets its own getDrawable
     * result, so the two bars don't share one drawable.
     */
    private void applySkin(PlayerSkin skin) {
        Resources resources = getContext().getResources();

        if (skin.titleColorRes != 0) {
            ColorStateList textColor = resources.getColorStateList(skin.titleColorRes);

            if (textColor != null) {
                titleView.setTextColor(textColor);
            }
        }

        if (skin.timeColorRes != 0) {
            ColorStateList timeColor = resources.getColorStateList(skin.timeColorRes);

            if (timeColor != null) {
                currentTimeView.setTextColor(timeColor);
                totalTimeView.setTextColor(timeColor);
            }
        }

        if (skin.seekbarDrawableRes != 0) {
            Drawable seekbarProgress = resources.getDrawable(skin.seekbarDrawableRes);

            Rect bounds = seekBar.getProgressDrawable().getBounds();
            seekBar.setProgressDrawable(seekbarProgress);
            seekBar.getProgressDrawable().setBounds(bounds);

            bottomProgressBar.setProgressDrawable(resources.getDrawable(skin.seekbarDrawableRes));
        }

        if (skin.backgroundColorRes != 0) {
            bottomBar.setBackgroundColor(resources.getColor(skin.backgroundColorRes));
        }

        // Copied even when 0, which the button code reads as "use the default drawable".
        normalThumbRes = skin.normalThumbRes;
        fullscreenThumbRes = skin.fullscreenThumbRes;
    }

    private void loadAudioCover() {
        ImageLoader.getInstance().displayImage(thumbUrl, audioCover, PlayerUtils.getDisplayOptions());
    }

    /**
     * Read by setTopBarVisibility; inline with false, the top bar never shows.
     */
    public void setIfShowTitle(boolean ifShowTitle) {
        this.ifShowTitle = ifShowTitle;
    }

    /**
     * 提示分享解锁
     */
    private void showShareDialog() {
        // When playing, a simulated start click goes through onClick and pauses playback; then the
        // controls are forced visible under the dialog.
        if(CURRENT_STATE == CURRENT_STATE_PLAYING) {
            findViewById(R.id.ivStart).performClick();
            ivStart.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
        }
        if(!AppConfig.DEBUG){
            MobclickAgent.onEvent(context, "V420_231");
        }
        DialogUtil.showPromptDialog(context, "该课程分享后可免费解锁所有视频", "立即分享解锁", this);
    }

    @Override
    public void onClickConfirm() {
        promptShown = true;
        String title = "快来和我一起报名【" + TKOnlineApplication.shareCourseInfo.getTitle() + "】课程，Come on,Guys";
        ShareDialog dialog = new ShareDialog(context, title, AppConfig.IMAGE_SHARE_COURSEPATH,  TKOnlineApplication.shareCourseInfo.getShareUrl(), this);
        dialog.show();
        dialog.setOnDismissListener(new ShareDismissListener(this));
    }

    /**
     * The percent uses integer math: 30000 of 120000 ms gives 25. The prompt fires for an unbought
     * course with price 0 once whole seconds exceed canPlaySecond - 1; with 300 that is at 300000
     * ms. Cancelling the timer stops further ticks.
     */
    private void checkFreePlayLimit() {
        int currentPosition = PlayerHolder.getInstance().mediaPlayer.getCurrentPosition();
        int duration = PlayerHolder.getInstance().mediaPlayer.getDuration();
        updateProgress(currentPosition * 100 / duration, currentPosition, duration);

        // trial time used up: ask the user to share to unlock
        float price = Float.parseFloat(TKOnlineApplication.shareCourseInfo.getPrice());
        if (!TKOnlineApplication.shareCourseInfo.isIbuyed() && price == 0) {
            if( currentPosition/1000 > AppConfig.canPlaySecond-1){
                if(!promptShown){
                    // The activity check only logs; the dialog is shown either way.
                    Class<?> currentActivity = AppManager.getAppManager().currentActivity().getClass();
                    if(currentActivity.equals(JCFullScreenActivity.class)){
                        
                        LogUtils.w("---------------^^^^^^^^^^^^^----------");
                    }
                    showShareDialog();
                    cancelProgressTimer();
                }
            }
        }
    }

    /**
     * Same simulated start click as goOnPlay, so the result depends on the current state: called
     * while paused, it resumes.
     */
    public void pausePlay(){
        findViewById(R.id.ivStart).performClick();
    }
    public void goOnPlay(){
        findViewById(R.id.ivStart).performClick();
    }

    /**
     * Needs a part id above 0 and a URL, and saves the current position under the same key that
     * setUp reads.
     */
    public void recordPosition() {
        if (partId > 0 && videoUrl != null && PlayerHolder.getInstance().mediaPlayer != null) {
            int currentPosition = PlayerHolder.getInstance().mediaPlayer.getCurrentPosition();
            PersistentUtil.setGlobalValue("lastPosition_"+partId+"_"+videoUrl.hashCode(), currentPosition);
            LogUtils.e(videoUrl.hashCode()+"==================="+currentPosition);
        }
    }

    /**
     * Calls inside the 5 s fullscreen window are ignored, so the player regaining playback is not
     * reset.
     */
    public void release(){
        if(System.currentTimeMillis()-lastFullscreenExitTime<5*1000){
            return;
        }
        setState(CURRENT_STATE_NORMAL);
    }

    /**
     * The field is assigned first, and the visibility set follows the new state. NORMAL stops the
     * player only for the owner, but it cancels the static timers shared by every instance. The
     * pause branch leaves the loading bar as it was.
     */
    public void setState(int state){

        this.CURRENT_STATE = state;
        if(state==CURRENT_STATE_PREPAREING){
            ivStart.setVisibility(INVISIBLE);
            coverView.setVisibility(INVISIBLE);
            loadingBar.setVisibility(VISIBLE);
            audioCover.setVisibility(VISIBLE);
            updateProgress(0, 0, 0);
            setBufferProgress(0);
        }else if(CURRENT_STATE==CURRENT_STATE_PLAYING){
            updatePlayIcon();
            ivStart.setVisibility(VISIBLE);
            bottomBar.setVisibility(VISIBLE);
            bottomProgressBar.setVisibility(INVISIBLE);
            setTopBarVisibility(VISIBLE);
            coverView.setVisibility(INVISIBLE);
            if (!audioOnly) {
                audioCover.setVisibility(INVISIBLE);
            }
            loadingBar.setVisibility(View.INVISIBLE);
        }else if(CURRENT_STATE==CURRENT_STATE_PAUSE){
            updatePlayIcon();
            ivStart.setVisibility(VISIBLE);
            bottomBar.setVisibility(VISIBLE);
            bottomProgressBar.setVisibility(INVISIBLE);
            setTopBarVisibility(VISIBLE);
            coverView.setVisibility(INVISIBLE);
            if (!audioOnly) {
                audioCover.setVisibility(INVISIBLE);
            }
        }else if(state==CURRENT_STATE_NORMAL){
            if (uuid.equals(PlayerHolder.getInstance().currentUuid)) {
                PlayerHolder.getInstance().mediaPlayer.stop();
            }
            ivStart.setVisibility(VISIBLE);
            coverView.setVisibility(VISIBLE);
            bottomBar.setVisibility(INVISIBLE);
            bottomProgressBar.setVisibility(VISIBLE);
            audioCover.setVisibility(VISIBLE);
            setTopBarVisibility(VISIBLE);
            updatePlayIcon();
            cancelHideControls();
            cancelProgressTimer();
        }
    }

    @Override
    public void onLeftClick() {

    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onShareSuccess() {
        if(!AppConfig.DEBUG){
            MobclickAgent.onEvent(context, "V420_232");
        }
        OrderCreateUtil.createOrder(""+TKOnlineApplication.shareCourseInfo.getId(), false, null, this);
    }

    @Override
    public void onSuccess(String content, int code, boolean modify) {
        Intent intent = new Intent("com.talroza.wireless.buy_successed");
        context.sendBroadcast(intent);

    }

    @Override
    public void onFailure(String msg) {

    }

    /**
     * 设置时间轴数据。
     *
     * @param timeLines
     */
    public void setTimeLinesData(List<VTimeLine> timeLines) {
        this.timeLines = timeLines;
    }


    /**
     * 课程信息。
     *
     * @param courseInfo
     */
    public void setCourseInfo(CourseInfo courseInfo) {
        this.courseInfo = courseInfo;
        TKOnlineApplication.shareCourseInfo = courseInfo;
    }

    /**
     * 播放进度改变。
     */
    public interface OnProgressChangedListener {
        /**
         * 播放进度改变。
         *
         * @param seconds      当前多少秒
         * @param totleSeconds 共多少秒。
         */
        void OnProgressChanged(int seconds, int totleSeconds);
    }
}
