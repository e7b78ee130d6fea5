/*
 * Course detail screen: it loads one course by id, builds tab fragments and bottom buy buttons
 * depending on whether the course is bought, and plays its clips through a caching proxy into a
 * VideoView. onCreate runs initView, which registers the broadcast receiver and sends the detail
 * request, and then initPlayer. handleCourseDetail parses the reply into courseInfo, decides
 * whether the player is shown and calls refreshUi, and most click and broadcast paths assume
 * courseInfo is set by then. Purchases and shares end in onSuccess, whose broadcast the receiver
 * turns back into refreshUi. Playback fields are shared with the receiver, and gesture helpers
 * change volume and brightness through an overlay.
 */
package com.talroza.wireless.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.adapters.CourseDetailPagerAdapter;
import com.talroza.wireless.adapters.ViewHolder;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.application.TKOnlineApplication;
import com.talroza.wireless.beans.CourseInfo;
import com.talroza.wireless.beans.OpenTimes;
import com.talroza.wireless.beans.SectionInfo;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.beans.WeiXinKeFuInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.fragments.CourseBaseFragment;
import com.talroza.wireless.fragments.CourseCategoryFragmentNew;
import com.talroza.wireless.fragments.CourseCommentsFragment;
import com.talroza.wireless.fragments.CourseInfoFragment;
import com.talroza.wireless.fragments.CourseLiveCategoryFragmentNew;
import com.talroza.wireless.fragments.CourseResourceFragment;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.ImageLoaderUtil;
import com.talroza.wireless.utils.OrderCreateUtil;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.ShareDialog;
import com.talroza.wireless.utils.TDevice;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.AffirmDialog;
import com.talroza.wireless.views.EmptyLayout;
import com.talroza.wireless.views.GaussPager2;
import com.talroza.wireless.views.magicindicator.MagicIndicator;
import com.talroza.wireless.views.magicindicator.ViewPagerHelper;
import com.talroza.wireless.views.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.lidroid.xutils.util.LogUtils;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程详情页新版
 */
@SuppressLint("NewApi")
public class CourseDetailNew extends BaseActivity implements
        OrderCreateUtil.OnOrderCreater, ShareDialog.OnShareStateLinstener,
        ViewPagerHelper.MyOnPagerChangeListener, CacheListener,
        MediaPlayer.OnInfoListener{

    //当前Activity实例
    static Activity activeInstance;

    //播放器
    VideoView videoView;
    //隐藏音量亮度浮层的消息
    private static final int MSG_OVERLAY_TIMEOUT = 0;
    //音量亮度浮层
    View overlayLayout;
    //音频播放时显示的封面
    private ImageView coverImage;
    //音量或亮度图标
    private ImageView overlayIcon;
    //滑动改变音量图片底下的文字，音量或者亮度值
    TextView overlayText;
    //缓冲指示
    private View bufferingIndicator;
    //竖屏时的布局参数，切换到横屏时保存
    private LinearLayout.LayoutParams savedLayoutParams;
    //离开页面确认对话框
    private AffirmDialog exitDialog;
    //保存课程信息实体类
    CourseInfo courseInfo;
    //课程id
    String courseId;
    //头部view
    private View headerBar;
    //底部view
    private View footerBar;
    //分享按钮
    private TextView shareButton;
    /**
     * Title bar text, set to the course title on every refreshUi.
     */
    private TextView titleText;
    //加载数据页面
    EmptyLayout emptyLayout;
    //滚动view
    private GaussPager2 detailScroll;
    //课程详情页标签指示器
    private MagicIndicator tabIndicator;
    //课程详情页viewpager
    ViewPager viewPager;
    //底部按钮布局
    private LinearLayout consultLayout, primaryLayout, groupBuyLayout,
            auditionLayout, cacheLayout;
    //价格textview
    private TextView priceText;
    //购买课程
    TextView primaryActionText;
    /**
     * Group-buy price. It shows "已支付" instead once a group is open.
     */
    private TextView groupPriceText;
    //如果已开团显示 ，单独购买按钮上
    private TextView groupStatusText;
    //课程已经售罄或者已经下架显示
    private TextView soldOutText;
    //体验课价格
    TextView auditionPriceText;
    //体验课状态（已预约，购买）
    TextView auditionStatusText;
    //当前播放的章节位置
    int playPosition = 0;

    //支付成功广播接收者
    private CourseDetailNew$PaySuccessReceiver payReceiver;
    //各tab对应的fragment
    Fragment firstFragment;
    /**
     * The second to fourth tab fragments are rebuilt by refreshUi. fourthFragment is created only
     * in the bought layout.
     */
    private Fragment secondFragment;
    private Fragment thirdFragment;
    private Fragment fourthFragment;
    /**
     * Created once in setupTabs and then refilled with setData on later refreshes.
     */
    private CourseDetailPagerAdapter pagerAdapter;
    //播放器容器
    private RelativeLayout mediaContainer;
    //tab标题
    List<String> tabTitles = new ArrayList<String>();
    //最大音量
    private int maxVolume;
    //播放视频时控制view
    MediaController mediaController;

    //手势开始时的音量和亮度
    private int startVolume = -1;
    /**
     * A value of -1 means no brightness gesture is in progress. adjustBrightness reads the window
     * brightness the first time it runs, and resetOverlayState sets it back to -1.
     */
    private float startBrightness = -1;
    /**
     * Used for STREAM_MUSIC volume in adjustVolume.
     */
    private AudioManager audioManager;
    //是否视频是有播放的
    public boolean isHavePlayer = false;
    //客服微信dialog
    Dialog kefuDialog;
    //评论dialog
    Dialog commentDialog;
    //评论编辑内容
    EditText commentInput;
    /**
     * Progress dialog for free orders. It is created once in onBuyClick and dismissed in onSuccess
     * or onFailure.
     */
    private ProgressDialog progressDialog2;
    //评论正在提交
    View commentProgress;
    //侦听手势滑动亮度
    GestureDetector gestureDetector;
    //选中的开课时间，可能为空
    String opentimeId;

    //二维码图片地址
    String kefuVcode = null;
    //微信号
    String kefuAccount = null;

    /**
     * Part id of the current clip. It keys the saved position and is sent in watch-time reports,
     * and 0 means nothing is reported.
     */
    int sectionId;
    /**
     * Title, URL and free flag of the current clip. The play broadcast sets them, and
     * onCacheAvailable uses them to save and replay the clip.
     */
    String videoTitle;
    String videoUrl;
    boolean isForFree;
    /**
     * Caching proxy taken from the application in playVideo. It stays null until the first clip
     * plays, which is why onDestroy checks it before unregistering.
     */
    HttpProxyCacheServer proxyServer;

    /**
     * Records whether playback was running when buffering began, so buffering end resumes only a
     * clip that was playing.
     */
    private boolean resumeOnBuffer=true;
    /**
     * Posts the delayed MSG_OVERLAY_TIMEOUT message sent by resetOverlayState.
     */
    private Handler overlayHandler = new CourseDetailHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The keep-screen-on flag is set before the layout and theme are applied, and stays on for
        // the whole life of the page.
        super.onCreate(savedInstanceState);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_course_detail);
        ThemeManager.getInstance().apply(this);
        //重置下载数量
        AppConfig.COURSE_DOWNLOAD_COUNT = 0;
        // After a restore, this instance finishes and a fresh one opens with the saved id.
        // initView and initPlayer are skipped, so payReceiver stays null, sectionId stays 0 and
        // isHavePlayer stays false, and onDestroy then skips the unregister and the watch-time
        // report.
        if(savedInstanceState != null){
            //页面被回收后重建时，重新打开本页面
            CourseDetailNew.this.finish();
            Bundle bundle = new Bundle();
            bundle.putString("courseId", savedInstanceState.getString("id"));
            openActivity(CourseDetailNew.class, bundle);
        }else {
            activeInstance = this;
            initView();
            initPlayer();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saved under "id", the key onCreate reads back when the page is recreated.
        savedInstanceState.putString("id", courseId);
    }

    /**
     * 初始化view并请求课程详情
     */
    @Override
    protected void initView() {
        super.initView();
        // The id is looked up in order: the "courseId" extra, then "KEY_COURSEID", then the id
        // query parameter of the "uri" extra. If all are empty, courseId stays empty.
        courseId =  getIntent().getStringExtra("courseId");
        //课程列表等以KEY_COURSEID传入
        if(StringUtils.isEmpty(courseId))
            courseId = getIntent().getStringExtra("KEY_COURSEID");
        //没有courseId时从uri中取id
        if(StringUtils.isEmpty(courseId)){
            String uri = getIntent().getStringExtra("uri");
            if(!StringUtils.isEmpty(uri)){
                Uri parse = Uri.parse(uri);
                courseId = parse.getQueryParameter("id");
            }
        }
        //分享按钮
        shareButton = (TextView) getViewById(R.id.title_right, true);
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setText("分享");
        headerBar = getViewById(R.id.header_view);
        footerBar = getViewById(R.id.bottom_layout);
        titleText = (TextView) getViewById(R.id.title_gravity_left_text);
        emptyLayout = (EmptyLayout) getViewById(R.id.empty_course_layout, true);
        //加载中
        emptyLayout.setErrorType(2);
        detailScroll = (GaussPager2) getViewById(R.id.detail_scroll);
        tabIndicator = (MagicIndicator) getViewById(R.id.tab_detail);
        viewPager = (ViewPager) getViewById(R.id.course_detail_viewpager);
        //联系老师（客服微信）
        consultLayout = (LinearLayout) getViewById(R.id.chat_with_teacher, true);
        //已购买时显示，进入视频缓存
        cacheLayout = (LinearLayout) getViewById(R.id.course_audition, true);
        //普通购买
        primaryLayout = (LinearLayout) getViewById(R.id.normal_buy_group, true);
        //团购
        groupBuyLayout = (LinearLayout) getViewById(R.id.single_buy_group, true);
        priceText = (TextView) getViewById(R.id.course_price_text);
        primaryActionText = (TextView) getViewById(R.id.course_action_text);
        groupPriceText = (TextView) getViewById(R.id.single_buy_text);
        groupStatusText = (TextView) getViewById(R.id.check_group_text);
        soldOutText = (TextView) getViewById(R.id.see_all_recommend, true);
        //体验课
        auditionLayout = (LinearLayout) getViewById(R.id.single_buy_audition_group, true);
        auditionPriceText = (TextView) getViewById(R.id.single_buy_audition_price);
        auditionStatusText = (TextView) getViewById(R.id.single_audition_status);

        // The receiver is registered before the detail request is sent. Purchase and play
        // broadcasts can therefore reach it before courseInfo is set.
        payReceiver = new CourseDetailNew$PaySuccessReceiver(this);
        IntentFilter bindPhoneSuccessFilter = new IntentFilter();
        //购买成功
        bindPhoneSuccessFilter.addAction("com.talroza.wireless.refresh_teacher_course");
        //绑定手机后请求
        bindPhoneSuccessFilter.addAction("com.talroza.wireless.bind_phone_success_course_detail");
        //播放视频
        bindPhoneSuccessFilter.addAction("com.talroza.wireless.play_video");
        //团购刷新
        bindPhoneSuccessFilter.addAction("com.talroza.wireless.refresh_group_buy");
        //购买成功刷新
        bindPhoneSuccessFilter.addAction("com.talroza.wireless.buy_successed");
        //体验课预约成功
        bindPhoneSuccessFilter.addAction("com.talroza.wireless.course_audition");
        // Below API 33 the overload without a flag is used.
        if(Build.VERSION.SDK_INT >= 33){
            //仅接收本应用发出的广播（Context.RECEIVER_NOT_EXPORTED）
            registerReceiver(payReceiver, bindPhoneSuccessFilter, 4);
        }else{
            registerReceiver(payReceiver, bindPhoneSuccessFilter);
        }
        // The request is sent last, once every view it will touch has been looked up.
        loadCourseDetail();
    }

    /**
     * 播放器相关的view都在这里初始化
     */
    private void initPlayer(){
        videoView = (VideoView) getViewById(R.id.video_view);
        coverImage = (ImageView) getViewById(R.id.iv_course_cover);
        //点击切换播放控制栏的显示
        mediaContainer = (RelativeLayout) getViewByIdToClick(R.id.media_container);
        bufferingIndicator = getViewById(R.id.ll_video_loading);
        // Vitamio shows this indicator while buffering. playVideo and onInfo also toggle it
        // directly.
        videoView.setMediaBufferingIndicator(bufferingIndicator);
        mediaController = new MediaController(this);
        mediaController.setAnchorView(mediaContainer);
        // The controller gets the scroll view along with its anchor. Switching to full screen
        // changes that scroll view's touch handling in onConfigurationChanged.
        mediaController.setScrollView(detailScroll);
        videoView.setMediaController(mediaController);
        // This activity's onInfo receives buffering start and end events.
        videoView.setOnInfoListener(this);

        //亮度和音量显示的容器
        overlayLayout = (RelativeLayout) findViewById(R.id.rl_volume_brightness);
        //音量或者亮度显示图片
        overlayIcon = (ImageView) findViewById(R.id.ll_volume_brightness_icon);
        //音量或者亮度显示文字
        overlayText = (TextView) findViewById(R.id.ll_volume_brightness_text);
        overlayText.setVisibility(View.GONE);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        //最大音量
        this.maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        //手势调节音量和亮度
        gestureDetector = new GestureDetector(this, new VideoGestureListener(this));
        //播放器准备完成的回调
        videoView.setOnPreparedListener(new CourseVideoPreparedListener(this));
    }

    @Override
    protected void onDestroy() {
        // The watch-time report and the position save both read videoView, so they run before
        // stopPlayback. The receiver is unregistered so no later broadcast reaches this finished
        // page.
        super.onDestroy();
        activeInstance = null;
        //上报播放时长
        setVideoPlayTime();
        if(payReceiver!=null)
            this.unregisterReceiver(payReceiver);
        if(proxyServer != null)
            proxyServer.unregisterCacheListener(this);
        // Positions are saved only for bought courses that have a player.
        if(isHavePlayer&&courseInfo.isIbuyed()){
            recordPosition();
        }
        // 停止播放
        if(videoView != null)
            videoView.stopPlayback();
    }

    /**
     * 本地记录当前视频的播放位置
     */
    public void recordPosition(){
        // The key joins sectionId with the URL's hashCode, so the same URL in two sections is
        // stored separately. For example, section 7 with a URL hash of 123 gives
        // "lastPosition_7_123".
        if(sectionId>0 && videoUrl != null){
            int playPosition = videoView.getCurrentPosition();
            PersistentUtil.setGlobalValue("lastPosition_" + sectionId + "_" + videoUrl.hashCode(), playPosition);
        }
    }

    /**
     * 加载课程详情数据
     */
    private void loadCourseDetail(){
        HttpUtil httpUtil = new HttpUtil();
        // Only the memory cache is turned off here, unlike reloadCourseDetail, which also turns
        // off the disk cache and uses a different listener.
        httpUtil.cacheInMemory(false);
        BkzRequestParams params = new BkzRequestParams();
        //课程id
        params.addQueryStringParameter("id", courseId);
        //课程详情接口
        httpUtil.send(HttpRequest.HttpMethod.GET, AppConfig.URL_COURSE_DETAIL2, params, new CourseLoadListener(this));
    }

    /**
     * 解析课程详情，判断是否有可播放的内容并刷新页面
     * @param response 接口返回内容
     */
    void handleCourseDetail(String response){
        // Replies that arrive after the page has finished are dropped so no views are touched.
        // isDestroyed exists only from API 17, so older devices check isFinishing alone.
        boolean alive;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            alive = !isDestroyed() && !isFinishing();
        }else{
            alive = !isFinishing();
        }
        if(StringUtils.isEmpty(response) || !alive)
            return;
        LogUtils.d(response);
        try {
            JSONObject object = new JSONObject(response);
            // On success, the data string is parsed with fastjson into CourseInfo. On failure, the
            // server's messages text is shown and the empty layout switches to the failed state.
            if(object.getBoolean("success")){
                courseInfo = JSON.parseObject(object.getString("data"), CourseInfo.class);
                videoView.setCourseInfo(courseInfo);
                LogUtils.e((courseInfo.getWeixinKefu() == null) + "-----&&&&^^-----------");
                // For a live course, only the first open time and the first recording or living
                // entry are checked, and a non-empty video there enables the player. A course that
                // is not live needs at least one section. Otherwise the media container is given
                // zero height.
                if(courseInfo.getType() == 1){
                    //直播课：有录播或直播视频时才显示播放器
                    List<OpenTimes> opentimesList = courseInfo.getTheOpenTimesV2();
                    if(opentimesList != null && !opentimesList.isEmpty() && opentimesList.get(0).getPartsGroup() != null
                            && opentimesList.get(0).getPartsGroup().getRecordings() != null
                            && !opentimesList.get(0).getPartsGroup().getRecordings().isEmpty()
                            && !StringUtils.isEmpty(opentimesList.get(0).getPartsGroup().getRecordings().get(0).getVideo())){
                        isHavePlayer = true;
                    }else if(opentimesList != null && !opentimesList.isEmpty() && opentimesList.get(0).getPartsGroup() != null
                            && opentimesList.get(0).getPartsGroup().getLivings() != null
                            && !opentimesList.get(0).getPartsGroup().getLivings().isEmpty()
                            && !StringUtils.isEmpty(opentimesList.get(0).getPartsGroup().getLivings().get(0).getVideo())){
                        isHavePlayer = true;
                    }else{
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                        mediaContainer.setLayoutParams(layoutParams);
                    }
                }else if(courseInfo.getSections() != null && courseInfo.getSections().size() > 0){
                    isHavePlayer = true;
                }else{
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                    mediaContainer.setLayoutParams(layoutParams);
                }
                if(isHavePlayer){
                    // The cover is loaded only when a player exists, and playVideo shows it for
                    // audio URLs.
                    ImageLoaderUtil.loadBigImg(courseInfo.getPicV416Small(), coverImage, null);
                }
                // PartsGroupCollector is started before the UI is rebuilt.
                loadSectionsAsync();
                refreshUi();
            }else{
                showToast(object.getString("messages"));
                //加载失败
                emptyLayout.setErrorType(3);
            }
        } catch (JSONException e) {
            emptyLayout.setErrorType(3);
            e.printStackTrace();
        }
    }

    /**
     * 设置课程详情的viewpager和tab
     */
    private void setupTabs(){
        // The list order is the tab order and must match the titles refreshUi puts in tabTitles.
        List<android.support.v4.app.Fragment> tabFragments = new ArrayList<android.support.v4.app.Fragment>();
        tabFragments.add(firstFragment);
        tabFragments.add(secondFragment);
        tabFragments.add(thirdFragment);
        //已购买时有第四个tab
        if(fourthFragment != null && tabTitles.size()==4)
            tabFragments.add(fourthFragment);
        if (pagerAdapter == null) {
            pagerAdapter = new CourseDetailPagerAdapter(getSupportFragmentManager(), tabFragments);
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.setData(tabFragments);
        }
        // Every rebuild returns to the first tab and creates a new navigator bound to the pager.
        viewPager.setCurrentItem(0);

        //顶部tab导航
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.35f);
        commonNavigator.setAdjustMode(true);
        CourseTabAdapter detailTabs = new CourseTabAdapter(this);
        commonNavigator.setAdapter(detailTabs);
        tabIndicator.setNavigator(commonNavigator);
        //viewpager和tab绑定
        ViewPagerHelper.bind(tabIndicator, viewPager, this);
    }

    /**
     * 根据课程详情刷新课程详情页
     */
    final void refreshUi(){
        titleText.setText(courseInfo.getTitle());
        // The old three fragments are removed before new ones are created. commitAllowingStateLoss
        // lets this run even after state has been saved, for example when a broadcast arrives in
        // the background.
        if(firstFragment != null && secondFragment != null && thirdFragment != null){
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(firstFragment);
            ft.remove(secondFragment);
            ft.remove(thirdFragment);
            ft.commitAllowingStateLoss();
        }
        //根据是否已购买创建各tab的fragment
        if(courseInfo.isIbuyed()){
            cacheLayout.setVisibility(View.VISIBLE);
            consultLayout.setVisibility(View.GONE);
            if(courseInfo.getType() == 1){
                firstFragment = new CourseLiveCategoryFragmentNew();
            }else{
                firstFragment = new CourseCategoryFragmentNew();
            }
            secondFragment = new CourseInfoFragment();
            thirdFragment = new CourseResourceFragment();
            fourthFragment = new CourseCommentsFragment();
            tabTitles.clear();
            tabTitles.add("课堂");
            tabTitles.add("课程信息");
            tabTitles.add("资料");
            tabTitles.add("课程评论");
        }else{//未买
            firstFragment = new CourseBaseFragment();
            if(courseInfo.getType() == 1){
                secondFragment = new CourseLiveCategoryFragmentNew();
            }else{
                secondFragment = new CourseCategoryFragmentNew();
            }
            thirdFragment = new CourseCommentsFragment();
            tabTitles.clear();
            tabTitles.add("详情");
            tabTitles.add("课堂");
            tabTitles.add("课程评论");
        }
        // One Bundle carrying the serialized courseInfo is shared as the arguments of every
        // fragment.
        Bundle arg = new Bundle();
        arg.putSerializable("KEY_COURSE", courseInfo);
        firstFragment.setArguments(arg);
        secondFragment.setArguments(arg);
        thirdFragment.setArguments(arg);
        if(fourthFragment != null)
            fourthFragment.setArguments(arg);

        //控制底部各个按钮的显示
        if(courseInfo.isIbuyed()){
            // A bought course that was taken down shows the sold-out text as "已下架" and widens the
            // consult button to weight 1. Otherwise the primary button becomes the comment entry
            // with no price.
            if(courseInfo.isSaledown()){//下架
                primaryLayout.setVisibility(View.GONE);
                groupBuyLayout.setVisibility(View.GONE);
                soldOutText.setVisibility(View.VISIBLE);
                soldOutText.setText("已下架");
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams.weight = 1;
                consultLayout.setLayoutParams(layoutParams);
            }else{
                primaryActionText.setText("课程评论");
                primaryActionText.setVisibility(View.VISIBLE);
                priceText.setVisibility(View.GONE);
                groupBuyLayout.setVisibility(View.GONE);
            }
        }else{//未买
            // While a group is open, only the group button shows, marked as paid but not yet
            // formed.
            if(courseInfo.isIopenGroup()){
                primaryLayout.setVisibility(View.GONE);
                groupPriceText.setText("已支付");
                groupStatusText.setText("未成团");
            }else{
                //体验课
                if(courseInfo.isItryCourse()){
                    auditionLayout.setVisibility(View.VISIBLE);
                    auditionPriceText.setText(courseInfo.getItryCoursePrice());
                    if(courseInfo.isHasBuyedItryCourse()){
                        auditionPriceText.setVisibility(View.GONE);
                        auditionStatusText.setText("已预约");
                    }else{
                        if(courseInfo.getItryCoursePrice().equals("0")){
                            auditionPriceText.setText("免费");
                        }else{
                            auditionPriceText.setText("￥" + courseInfo.getItryCoursePrice());
                        }
                    }
                }
                //判断课程是否售罄和下架
                if(courseInfo.isSaledown()){//下架
                    primaryLayout.setVisibility(View.GONE);
                    groupBuyLayout.setVisibility(View.GONE);
                    soldOutText.setVisibility(View.VISIBLE);
                    soldOutText.setText("已下架");
                }else {
                    if (courseInfo.isSaleout()) {//售罄
                        primaryLayout.setVisibility(View.GONE);
                        groupBuyLayout.setVisibility(View.GONE);
                        soldOutText.setVisibility(View.VISIBLE);
                    }else{
                        // Both prices must parse as floats. For example, "99" and "69" give "￥99",
                        // "单独购买" and a "￥69" group button. If both were "99", the button reads
                        // "购买" and the group button is hidden.
                        float price = Float.parseFloat(courseInfo.getPrice());
                        float priceGroup = Float.parseFloat(courseInfo.getPriceGroup());
                        if(price == 0){
                            priceText.setText("免费");
                        }else{
                            priceText.setText("￥" + courseInfo.getPrice());
                        }
                        if(price == priceGroup){
                            primaryActionText.setText("购买");
                            groupBuyLayout.setVisibility(View.GONE);
                        }else{
                            primaryActionText.setText("单独购买");
                            if(priceGroup == 0){
                                groupPriceText.setText("免费");
                            }else{
                                groupPriceText.setText(("￥" + courseInfo.getPriceGroup()));
                            }
                        }
                    }
                }
                // Pre-order courses replace the price with the sale time and give the primary
                // button weight 2. The action reads "已预约" or "预约购买" depending on isHasPreSale.
                if(courseInfo.isAppointmentBytime()){//是否为预约课程
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2);
                    primaryLayout.setLayoutParams(layoutParams);
                    priceText.setText("开售时间：" + StringUtils.formatTime(courseInfo.getAppointmentSaletime()));
                    if(courseInfo.isHasPreSale()){
                        primaryActionText.setText("已预约");
                    }else{
                        primaryActionText.setText("预约购买");
                    }
                }
            }
        }

        float price = Float.parseFloat(courseInfo.getPrice());
        //免费课程分享后解锁
        if(!courseInfo.isIbuyed() && !courseInfo.isIopenGroup() && price == 0 && !courseInfo.isAppointmentBytime()){
            primaryActionText.setVisibility(View.GONE);
            priceText.setText("分享后\n可解锁所有视频");
        }
        //不显示价格时隐藏购买按钮
        if(!courseInfo.isIbuyed() && !courseInfo.isShowPrice()){
            primaryLayout.setVisibility(View.GONE);
        }
        // Tabs are rebuilt last, after the fragments and titles have been replaced.
        setupTabs();
    }

    /**
     * 点击处理
     * @param v 被点击view
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every case below, including the retry view, is ignored until courseInfo is set. The
        // single bundle is filled only by the cases that open a screen.
        if(courseInfo == null)
            return;
        Bundle bundle = new Bundle();
        switch(v.getId()){
            //播放器的点击处理，控制播放器UI的显示
            case R.id.media_container:
                videoView.toggleMediaControlsVisiblity();
                break;
            case R.id.title_right://分享
                umengEvent("a_67");
                String title = null;
                if(courseInfo.isIbuyed())
                    title = "我报名参加了【"+courseInfo.getTitle() + "】课程，好东西大家一起分享~";
                else
                    title = "快来和我一起报名【"+courseInfo.getTitle() + "】课程，Come on,Guys";
                // The share text differs for bought and unbought courses. The share callback comes
                // back to onShareSuccess.
                new ShareDialog(this, -1, title +"", courseInfo.getDescription() + "", courseInfo.getPicListV420(), courseInfo.getShareUrl(), this).show();
                break;
            case R.id.error_layout://重新加载
                // Retry works only from the failed state (3). It switches back to loading and
                // resends the request.
                if(emptyLayout.getErrorState() == 3){
                    emptyLayout.setErrorType(2);
                    loadCourseDetail();
                }
                break;
            case R.id.chat_with_teacher:
                umengEvent("a_62");
                showKefuDialog();
                break;
            case R.id.course_audition:
                // Playback stops before the cache screen opens.
                videoView.stopPlayback();
                umengEvent("V429_240");
                bundle.putSerializable("KEY_COURSE", courseInfo);
                openActivity(CacheVideoActivity.class, bundle);
                break;
            case R.id.normal_buy_group:
                float price = Float.parseFloat(courseInfo.getPrice());
                // A free course that unlocks by sharing opens the share dialog, and the free order
                // is created later in onShareSuccess. Every other state goes through onBuyClick.
                if(!courseInfo.isIbuyed() && !courseInfo.isIopenGroup() && price == 0&&!courseInfo.isAppointmentBytime()){
                    title = "快来和我一起学习【"+courseInfo.getTitle() + "】课程，Come on,Guys";
                    new ShareDialog(this, -1, title +"", courseInfo.getDescription() + "", courseInfo.getPicListV420(), courseInfo.getShareUrl(), this).show();
                }else {
                    onBuyClick();
                }
                break;
            case R.id.single_buy_group:
                // Opening a second group is refused. The open-time rule is the same as in
                // onBuyClick, and ensure courses go to SignContract with isgroupbuy instead of
                // GroupBuyActivity.
                if(courseInfo.isIopenGroup()){
                    showToast("您已经开团啦，请等待团购成功");
                    return;
                }
                if(firstFragment instanceof CourseBaseFragment){
                    opentimeId = ((CourseBaseFragment)firstFragment).opentimeid;
                }
                List<OpenTimes> opentimesList = courseInfo.getTheOpenTimesV2();
                if(courseInfo.getType() == 1 && ! courseInfo.isIbuyed() && opentimesList!=null && opentimesList.size()>1 && StringUtils.isEmpty(opentimeId)){
                    showToast("您还未选择开课时间");
                    return;
                }
                umengEvent("a_167");
                bundle.putSerializable("KEY_COURSE", courseInfo);
                if(!StringUtils.isEmpty(opentimeId))
                    bundle.putString("opentimeid", opentimeId);
                if(courseInfo.isEnsure()){
                    bundle.putBoolean("isgroupbuy",  true);
                    openActivity(SignContract.class, bundle);
                }else{
                    openActivity(GroupBuyActivity.class, bundle);
                }

                break;
            case R.id.single_buy_audition_group:
                openAudition();
                break;
            case R.id.see_all_recommend:
                if(courseInfo.isSaledown()){
                    showToast("该课程已下架");
                }else{
                    showToast("该课程已经售罄，您可以看看其他课程哦");
                }
                break;
            // btn_left and btn_right are the exit dialog's buttons, since showExitDialog sets this
            // activity as their listener. The left button leaves the page and the right one stays.
            case R.id.btn_left:
                if(exitDialog != null)
                    exitDialog.dismiss();
                finish();
                break;
            case R.id.btn_right:
                if(exitDialog != null)
                    exitDialog.dismiss();
                break;
            case R.id.btn_release_topic:
                // The button in the comment dialog sends this case. An empty text is refused
                // before anything is posted.
                String content = commentInput.getText().toString();
                if(StringUtils.isEmpty(content)){
                    showToast("内容不能为空");
                    return;
                }
                umengEvent("a_141");
                submitComment(content);
                break;
        }
    }

    /**
     * 联系老师的客服微信dialog，可关闭、保存二维码、复制微信号
     */
    private void showKefuDialog() {
        // A new dialog is inflated on every call, and kefuDialog points at the latest one.
        View dialogView = View.inflate(this, R.layout.dialog_course_bg, null);
        ImageView kefuImage = (ImageView) ViewHolder.get(dialogView, R.id.kefu_img);
        TextView kefuText = (TextView) ViewHolder.get(dialogView, R.id.kefu_text);
        ImageButton imageButtonDismiss = (ImageButton) ViewHolder.get(dialogView, R.id.image_button_dismiss);
        Button saveImage = (Button) ViewHolder.get(dialogView, R.id.save_image);
        Button copyText = (Button) ViewHolder.get(dialogView, R.id.copy_button);
        kefuDialog = new Dialog(this, R.style.EliteDialog);
        kefuDialog.setContentView(dialogView);
        kefuDialog.show();

        //优先使用课程的客服，其次用户的，最后本地保存的
        User user = UserAccount.getInstance().getUser();
        // Each source is used only when both it and its QR code are non-null. The last fallback
        // parses the persisted "weixinKefu" JSON.
        if(courseInfo.getWeixinKefu()!=null&&courseInfo.getWeixinKefu().getVcode()!=null){
            kefuVcode = courseInfo.getWeixinKefu().getVcode();
            kefuAccount = courseInfo.getWeixinKefu().getAccount();
        }else if(user.getWeixinKefu()!=null&&user.getWeixinKefu().getVcode()!=null){
            kefuVcode = user.getWeixinKefu().getVcode();
            kefuAccount = user.getWeixinKefu().getAccount();
        }else{
            WeiXinKeFuInfo weiXinKeFuInfo = JSON.parseObject(PersistentUtil.getGlobalValue("weixinKefu"), WeiXinKeFuInfo.class);
            kefuVcode = weiXinKeFuInfo.getVcode();
            kefuAccount = weiXinKeFuInfo.getAccount();
        }

        // The chosen QR image and account stay in fields, and the three listeners are built with
        // this activity.
        ImageLoaderUtil.loadBigImg(kefuVcode, kefuImage, null);
        kefuText.setText(kefuAccount);

        imageButtonDismiss.setOnClickListener(new DismissDialogListener(CourseDetailNew.this));
        saveImage.setOnClickListener(new WeChatQrSaveListener(CourseDetailNew.this));
        copyText.setOnClickListener(new CopyWechatNumberListener(CourseDetailNew.this));
    }

    /**
     * 体验课点击处理
     */
    private void openAudition() {
        //购买体验课，需要手机号
        if(StringUtils.isEmpty(UserAccount.getInstance().getUser().getMobile())){
            Bundle bundle = new Bundle();
            bundle.putInt("type", 3);
            openActivity(RegisterOrResetActivity.class, bundle);
        }else if(courseInfo.isHasBuyedItryCourse()){
            showToast("您已经预约过啦");
        }else{
            Bundle bundle = new Bundle();
            bundle.putSerializable("KEY_COURSE", courseInfo);
            openActivity(PayTheAuditionActivity.class, bundle);
        }
    }

    /**
     * 普通购买点击处理
     */
    private void onBuyClick(){
        //判断是否预约课
        if(courseInfo.isAppointmentBytime()&&!courseInfo.isIbuyed()){
            // Pre-order courses need a mobile number and can be reserved once. submitPresale posts
            // the reservation.
            if(StringUtils.isEmpty(UserAccount.getInstance().getUser().getMobile())){
                Bundle bundle = new Bundle();
                bundle.putInt("type", 3);
                openActivity(RegisterOrResetActivity.class, bundle);
            }else if(courseInfo.isHasPreSale()){//预约过
                showToast("您已经预约过啦");
            }else{
                submitPresale();
            }
        }else{
            //直播课有多个开课时间时必须先选择
            if(firstFragment instanceof CourseBaseFragment){
                // The open time picked in CourseBaseFragment is copied before checking. A live,
                // unbought course with more than one open time needs a choice, so two times with
                // none picked stops here, while exactly one time goes on.
                opentimeId = ((CourseBaseFragment)firstFragment).opentimeid;
            }
            List<OpenTimes> opentimesList = courseInfo.getTheOpenTimesV2();
            if(courseInfo.getType() == 1 && ! courseInfo.isIbuyed() && opentimesList!=null && opentimesList.size()>1 && StringUtils.isEmpty(opentimeId)){
                showToast("您还未选择开课时间");
                return;
            }
            //判断是否购买过
            if(courseInfo.isIbuyed()){
                umengEvent("a_140");
                //已购买时弹出评论框
                showCommentDialog();
            }else{//未买
                float price = Float.parseFloat(courseInfo.getPrice());
                if(price != 0){
                    umengEvent("a_66");
                    if(StringUtils.isEmpty(UserAccount.getInstance().getUser().getMobile())){
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 3);
                        openActivity(RegisterOrResetActivity.class, bundle);
                    }else{
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("KEY_COURSE", courseInfo);
                        if(!StringUtils.isEmpty(opentimeId))
                            bundle.putString("opentimeid", opentimeId);
                        // Paid courses with ensure set open the contract screen. Other paid
                        // courses open the sign-up screen, and both receive the chosen open time
                        // when there is one.
                        if(courseInfo.isEnsure()){
                            openActivity(SignContract.class, bundle);
                        }else{
                            openActivity(CourseSignUp.class, bundle);
                        }

                    }
                }else{//免费
                    umengEvent("a_66");
                    if( StringUtils.isEmpty(UserAccount.getInstance().getUser().getMobile())){
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 3);
                        openActivity(RegisterOrResetActivity.class, bundle);
                    }else {
                        // Free courses show the reused progress dialog and post
                        // CreateOrderRunnable after 1500 ms. onSuccess or onFailure dismisses the
                        // dialog.
                        if (progressDialog2 == null) {
                            progressDialog2 = new ProgressDialog(this);
                            progressDialog2.setMessage("生成订单中，请稍后...");
                        }
                        progressDialog2.show();
                        new Handler().postDelayed(new CreateOrderRunnable(this), 1500);
                    }
                }
            }
        }
    }

    /**
     * 弹出评论框
     */
    private void showCommentDialog(){
        // The dialog is built only once. commentInput and commentProgress are set only here, and
        // submitComment relies on this because its trigger is this dialog's button.
        if(commentDialog == null){
            commentDialog = new Dialog(this, R.style.EliteDialog);
            View view = View.inflate(this, R.layout.dialog_course_submit_comment, null);
            ThemeManager.getInstance().addSkinViews(view);
            commentDialog.setContentView(view);
            commentDialog.getWindow().setLayout(TDevice.getScreenWidth() - TDevice.dpToPixel(40), LinearLayout.LayoutParams.WRAP_CONTENT);
            commentProgress = ViewHolder.get(view, R.id.course_comment_loading);
            commentInput = (EditText)ViewHolder.get(view, R.id.comment_input);
            TextView commentButton = (TextView) ViewHolder.get(view, R.id.btn_release_topic);
            commentButton.setOnClickListener(this);
        }
        commentDialog.show();
    }

    /**
     * 提交评论
     * @param content 评论内容
     */
    private void submitComment(String content) {
        // The progress view shows while posting. An encoding error only logs, and the request is
        // still sent with whatever parts were added.
        commentProgress.setVisibility(View.VISIBLE);
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.cacheInMemory(false);
        httpUtil.cacheOnDisc(false);
        BkzRequestParams params = new BkzRequestParams();
        MultipartEntity entity = new MultipartEntity();
        try {
            entity.addPart("cid", new StringBody("" + courseInfo.getId()));
            entity.addPart("comments", new StringBody(content));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        params.setBodyEntity(entity);
        httpUtil.send(HttpRequest.HttpMethod.POST, AppConfig.URL_ADD_COMMENT, params, new CommentSubmitListener(this));
    }

    /**
     * 分享成功后，未购买的免费课程创建免费订单
     */
    @Override
    public void onShareSuccess() {
        float price = Float.parseFloat(courseInfo.getPrice());
        // The same share-unlock conditions as refreshUi apply. Only then is a free order created
        // with the chosen open time, and this activity receives the result.
        if (!courseInfo.isIbuyed() && !courseInfo.isIopenGroup() && price == 0 && !courseInfo.isAppointmentBytime()) {
            //取选中的开课时间
            if (firstFragment instanceof CourseBaseFragment) {
                opentimeId = ((CourseBaseFragment) firstFragment).opentimeid;
            }
            OrderCreateUtil.createOrder("" + courseInfo.getId(), false, opentimeId, this);
        }
    }

    /**
     * 创建订单成功后发送广播刷新课程
     */
    @Override
    public void onSuccess(String response, int courseId, boolean isAudition) {
        // The courseId parameter hides the field. Audition orders broadcast an audition action
        // that this page does not register for. Other orders broadcast refresh_teacher_course with
        // the dialog flag, which this page's receiver handles. An empty response, as in the
        // buy_successed path, shows no toast.
        if (progressDialog2 != null && progressDialog2.isShowing()) {
            progressDialog2.dismiss();
        }
        Intent intent = new Intent();
        if(isAudition){
            showToast("购买试听成功");
            intent.setAction("com.talroza.wireless.audition");
        }else{
            if(!StringUtils.isEmpty(response))
                showToast("购买成功");
            intent.setAction("com.talroza.wireless.refresh_teacher_course");
            intent.putExtra("KEY_COURSE_BUYED_DIALOG", true);
        }
        intent.putExtra("KEY_COURSE_ID", courseId);
        sendBroadcast(intent);
    }

    @Override
    public void onFailure(String errmsg) {
        if (progressDialog2 != null && progressDialog2.isShowing()) {
            progressDialog2.dismiss();
        }
        // Dismissing first keeps the free-order dialog from staying over the error toast.
        showToast(errmsg);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Audio clips keep playing when the page is paused. Video clips save their position and
        // pause.
        if(!isAudioUrl(videoUrl)) {
            recordPosition();
            videoView.pause();
        }
    }

    /**
     * 判断播放地址是音频还是视频
     * @param videoUrl 播放地址
     * @return 音频true，否则false
     */
    private boolean isAudioUrl(String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            return false;
        }
        // The URL is lowercased and each extension is matched anywhere in it, so "a.MP3?x=1"
        // counts as audio. A null or empty URL is treated as video.
        if (videoUrl.toLowerCase().contains(".mp3")
                || videoUrl.toLowerCase().contains(".aac")
                || videoUrl.toLowerCase().contains(".wma")
                || videoUrl.toLowerCase().contains(".ogg")
                || videoUrl.toLowerCase().contains(".amr")) {
            return true;
        }
        return false;
    }

    /**
     * 重新加载课程详情
     */
    final void reloadCourseDetail(){
        // Unlike loadCourseDetail, both caches are turned off so a reload after a group purchase
        // gets fresh data, and CourseInfoLoadListener handles the reply.
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.cacheInMemory(false);
        httpUtil.cacheOnDisc(false);
        BkzRequestParams params = new BkzRequestParams();
        params.addQueryStringParameter("id", courseId);
        //课程详情接口
        httpUtil.send(HttpRequest.HttpMethod.GET, AppConfig.URL_COURSE_DETAIL2, params, new CourseInfoLoadListener(this));
    }

    /**
     * 未购买的直播课切换到课堂tab前必须先选择开课时间
     */
    @Override
    public void onPageSelected(int position) {
        // This applies only to the unbought layout, when moving to page 1, the category tab. If no
        // open time is picked where one is needed, the pager jumps back to page 0 and the time
        // picker opens.
        if(firstFragment instanceof CourseBaseFragment && position == 1){
            opentimeId = ((CourseBaseFragment)firstFragment).opentimeid;
            List<OpenTimes> opentimesList = courseInfo.getTheOpenTimesV2();
            if(courseInfo.getType() == 1 && ! courseInfo.isIbuyed() && opentimesList!=null && opentimesList.size()>1 && StringUtils.isEmpty(opentimeId)){
                showToast("请先选择开课时间");
                viewPager.setCurrentItem(0, true);
                ((CourseBaseFragment)firstFragment).showTimeChooseDialog();
            }
        }
    }

    /**
     * 退出页面的两种情况
     * 1、正在下载视频（音频），提示：离开此界面下载会停止，确定离开吗？
     * 2、无下载，直接退出
     */
    @Override
    public void onBack(View v) {
        handleBack();
    }

    /**
     *点击返回键的处理方式
     */
    @Override
    public void onBackPressed() {
        // In landscape, back first leaves full screen. Only in portrait does it take the normal
        // leave path.
        if(!mediaController.isPortrait()){//全屏，退出全屏
            mediaController.quitFullScreen();
        }else{//竖屏
            handleBack();
        }
    }

    private void handleBack() {
        // onCreate resets the download count. A value above zero means downloads are running, so
        // leaving needs confirmation.
        if(AppConfig.COURSE_DOWNLOAD_COUNT>0){
            showExitDialog();
        }else{
            finish();
        }
    }

    /**
     * 正在下载时确认是否离开
     */
    private void showExitDialog() {
        // The dialog is built once with this activity as both button listeners, which routes the
        // buttons to the btn_left and btn_right cases.
        if(exitDialog == null){
            exitDialog = new AffirmDialog(this, "离开此界面下载会停止，确定离开吗？", "离开", "等待下载");
            exitDialog.setLeftBtnListener(this);
            exitDialog.setRightBtnListener(this);
        }
        exitDialog.show();
    }

    /**
     * 预约购买
     */
    private void submitPresale() {
        // The progress dialog shows while the course id, user alias and mobile are posted.
        // PresaleListener handles the reply.
        ShowProgressDialog("预约中...");
        BkzRequestParams params = new BkzRequestParams();
        MultipartEntity entity = new MultipartEntity();
        try {
            entity.addPart("id", new StringBody("" + courseInfo.getId()));
            entity.addPart("name", new StringBody(UserAccount.getInstance().getUser().getAlias()));
            entity.addPart("mobile", new StringBody("" + UserAccount.getInstance().getUser().getMobile()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.setBodyEntity(entity);
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.send(HttpRequest.HttpMethod.POST, AppConfig.URL_PRESALE, params, new PresaleListener(this));
    }

    /**
     * 继续播放
     */
    public void goOnPlay(){
        videoView.start();
    }

    /**
     * 暂停
     */
    public void pausePlay(){
        videoView.pause();
    }

    /**
     * 通过缓存代理播放视频或音频
     *
     * @param videoUrl 课程播放视频地址
     * @param forFrees 该课程是否免费
     */
    final void playVideo(String videoUrl,boolean forFrees){
        // The cover is visible only for audio, so video takes the full view.
        if(isAudioUrl(videoUrl)){//音频时显示封面
            coverImage.setVisibility(View.VISIBLE);
        }else{
            coverImage.setVisibility(View.GONE);
        }
        proxyServer = TKOnlineApplication.getProxy(this);
        // This activity is registered as the cache listener for each URL that plays. onDestroy
        // removes every registration at once through unregisterCacheListener(this).
        proxyServer.registerCacheListener(this, videoUrl);
        String proxyUrl = proxyServer.getProxyUrl(videoUrl);
        videoView.setVideoPath(proxyUrl, forFrees);
        // The indicator shows at once and is hidden when onInfo reports buffering end.
        bufferingIndicator.setVisibility(View.VISIBLE);
    }

    /**
     * 缓存完成后保存到本地数据库，当前播放的则重新播放
     * @param file 缓冲好的文件
     * @param url 视频播放地址
     * @param percentsAvailable 缓存进度
     */
    @Override
    public void onCacheAvailable(File file, String url, int percentsAvailable) {
        // At 100%, the clip is saved into cache_video.db as a SectionInfo. Whichever fragment is
        // the live category view is refreshed: the first when bought, the second when not.
        if(percentsAvailable == 100){
            try {
                SectionInfo section = new SectionInfo();
                section.setId(sectionId);
                section.setTitle(videoTitle);
                section.setVideo(url);
                section.setCourseId(courseInfo.getId()+"");
                DbUtils db = DbUtils.create(CourseDetailNew.this, "cache_video.db");
                db.saveOrUpdate(section);
                if(firstFragment!= null && firstFragment instanceof CourseLiveCategoryFragmentNew)
                    ((CourseLiveCategoryFragmentNew)firstFragment).refresh();
                else if(secondFragment!= null && secondFragment instanceof CourseLiveCategoryFragmentNew)
                    ((CourseLiveCategoryFragmentNew)secondFragment).refresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The save and replay happen only when the finished URL is the clip now playing. The
            // position is saved before playVideo reopens the same URL through the proxy.
            if(videoUrl.equals(url)){
                //保存并播放
                recordPosition();
                playVideo(videoUrl, isForFree);
            }
            LogUtils.e("缓存完成====================================");
        }
    }

    /**
     * 缓冲开始时暂停，结束时恢复播放
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            // If buffering starts while playing, playback pauses and resumes at buffering end. A
            // clip the user had paused stays paused.
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (isPlaying()) {
                    pauseForBuffer();
                    resumeOnBuffer=true;
                } else {
                    resumeOnBuffer=false;
                }
                bufferingIndicator.setVisibility(View.VISIBLE);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                if(resumeOnBuffer){
                    resumeFromBuffer();
                }
                bufferingIndicator.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Returning true marks every info event as handled.
        return true;
    }

    /**
     * 缓冲时暂停
     */
    private void pauseForBuffer(){
        if(videoView!=null)
            videoView.pause();
    }

    /**
     * 缓冲结束后继续播放
     */
    private void resumeFromBuffer(){
        if(videoView!=null)
            videoView.start();
    }

    /**
     * 是否正在播放
     * @return 正在播放
     */
    public boolean isPlaying(){
        return (videoView != null && videoView.isPlaying());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In portrait, full screen is cleared, the bars return, the page scrolls to the top and
        // touches go to the controller listener. The saved container size is restored only if
        // landscape was entered before.
        if(mediaController.isPortrait()){//竖屏显示
            restorePortraitWindow();
            detailScroll.setChildViewFocus(true);
            detailScroll.setOnTouchListener(new CourseControllerTouchListener(this));
            if(savedLayoutParams!=null)
                mediaContainer.setLayoutParams(savedLayoutParams);

            headerBar.setVisibility(View.VISIBLE);
            footerBar.setVisibility(View.VISIBLE);
            detailScroll.scrollTo(0, 0);
        }else{//横屏显示
            // The portrait layout params are saved before being replaced with full screen height.
            // In landscape, touches go to the gesture listener for volume and brightness.
            savedLayoutParams = (LinearLayout.LayoutParams)mediaContainer.getLayoutParams();

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    TDevice.getScreenHeight());
            mediaContainer.setLayoutParams(params);
            //全屏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            headerBar.setVisibility(View.GONE);
            footerBar.setVisibility(View.GONE);
            detailScroll.setChildViewFocus(false);
            detailScroll.setOnTouchListener(new CourseGestureTouchListener(this));
        }
    }

    /**
     * 退出全屏
     */
    private void restorePortraitWindow(){
        final WindowManager.LayoutParams winParams = getWindow().getAttributes();
        // The fullscreen bit is cleared in the window attributes, and then FLAG_LAYOUT_NO_LIMITS
        // is cleared.
        winParams.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(winParams);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * 重置音量和亮度起始值，并通知handler处理浮层
     */
    final void resetOverlayState(){
        // The -1 markers make the next gesture read the current volume and brightness again. Any
        // pending timeout is dropped and a new one is posted after 1 ms, so one gesture ends with
        // one hide message.
        startVolume = -1;
        startBrightness = -1;
        overlayHandler.removeMessages(MSG_OVERLAY_TIMEOUT);
        overlayHandler.sendEmptyMessageDelayed(MSG_OVERLAY_TIMEOUT, 1);
    }

    /**
     * 滑动改变声音大小
     *
     */
    void adjustVolume(float percent) {
        // The starting volume is read once per gesture, and each later call adds to it. With a
        // maximum of 15, a start of 6 and a percent of 0.2, the result is (int)(15*0.2)+6 = 9,
        // which shows the 60 icon and "60%".
        if (startVolume == -1) {
            // 当前音量
            this.startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (startVolume < 0)
                startVolume = 0;
            overlayLayout.setVisibility(View.VISIBLE);
            overlayText.setVisibility(View.VISIBLE);
        }

        int afterVolume = (int) (this.maxVolume * percent) + this.startVolume;
        if (afterVolume > this.maxVolume) {
            afterVolume = this.maxVolume;
        } else if (afterVolume < 0) {
            afterVolume = 0;
        }

        // The icon tiers use raw volume steps, not percentages: 10 and up, 5 to 9, 1 to 4, and 0.
        if (afterVolume >= 10) {
            overlayIcon.setImageResource(R.drawable.video_volumn_100);
        } else if (afterVolume >= 5 && afterVolume < 10) {
            overlayIcon.setImageResource(R.drawable.video_volumn_60);
        } else if (afterVolume > 0 && afterVolume < 5) {
            overlayIcon.setImageResource(R.drawable.video_volumn_30);
        } else {
            overlayIcon.setImageResource(R.drawable.video_volumn_0);
        }

        overlayText.setText((int) (((double) afterVolume / (double) maxVolume) * 100) + "%");

        // Flag 0 sets the volume without showing the system volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, afterVolume, 0);
    }

    /**
     * 滑动改变屏幕亮度
     * 亮度调节
     */
    void adjustBrightness(float percent) {
        // A screenBrightness of 0 or below, including -1 when the window follows the system
        // setting, starts the gesture at 0.5.
        if (startBrightness < 0) {
            startBrightness = getWindow().getAttributes().screenBrightness;
            if (startBrightness <= 0.00f)
                startBrightness = 0.50f;
            if (startBrightness < 0.01f)
                startBrightness = 0.01f;
            overlayLayout.setVisibility(View.VISIBLE);
            overlayText.setVisibility(View.VISIBLE);
        }
        WindowManager.LayoutParams lpa = getWindow().getAttributes();
        // The value is kept between 0.01 and 1. For example, a start of 0.5 plus a percent of 0.25
        // gives 0.75, shown as "75%" with the bright_80 icon from the 70 to 80 band.
        lpa.screenBrightness = startBrightness + percent;
        if (lpa.screenBrightness > 1.0f)
            lpa.screenBrightness = 1.0f;
        else if (lpa.screenBrightness < 0.01f)
            lpa.screenBrightness = 0.01f;
        getWindow().setAttributes(lpa);

        overlayText.setText((int) (lpa.screenBrightness * 100) + "%");
        if (lpa.screenBrightness * 100 >= 90) {
            overlayIcon.setImageResource(R.drawable.dian_100);
        } else if (lpa.screenBrightness * 100 >= 80 && lpa.screenBrightness * 100 < 90) {
            overlayIcon.setImageResource(R.drawable.bright_90);
        } else if (lpa.screenBrightness * 100 >= 70 && lpa.screenBrightness * 100 < 80) {
            overlayIcon.setImageResource(R.drawable.bright_80);
        } else if (lpa.screenBrightness * 100 >= 60 && lpa.screenBrightness * 100 < 70) {
            overlayIcon.setImageResource(R.drawable.bright_70);
        } else if (lpa.screenBrightness * 100 >= 50 && lpa.screenBrightness * 100 < 60) {
            overlayIcon.setImageResource(R.drawable.bright_60);
        } else if (lpa.screenBrightness * 100 >= 40 && lpa.screenBrightness * 100 < 50) {
            overlayIcon.setImageResource(R.drawable.bright_50);
        } else if (lpa.screenBrightness * 100 >= 30 && lpa.screenBrightness * 100 < 40) {
            overlayIcon.setImageResource(R.drawable.bright_40);
        } else if (lpa.screenBrightness * 100 >= 20 && lpa.screenBrightness * 100 < 30) {
            overlayIcon.setImageResource(R.drawable.bright_30);
        } else if (lpa.screenBrightness * 100 >= 10 && lpa.screenBrightness * 100 < 20) {
            overlayIcon.setImageResource(R.drawable.bright_20);
        }
    }

    /**
     * 上报当前视频的播放时长（秒）
     */
    public void setVideoPlayTime(){
        // Watch time is sent only for a bought course with a clip section. The position is whole
        // seconds, so 12,345 ms is sent as 12, and anything under 5 seconds is not sent.
        if(sectionId!=0&&courseInfo.isIbuyed()){
            long second = videoView.getCurrentPosition()/1000;
            //播放超过5秒才上报
            if(second>=5){
                HttpUtil httpUtil = new HttpUtil();
                httpUtil.cacheOnDisc(false);
                String currentPositon = videoView.getCurrentPosition()/1000+"";
                BkzRequestParams params = new BkzRequestParams();
                MultipartEntity entity = new MultipartEntity();
                try {
                    LogUtils.e(courseInfo.getId()+"-------------"+sectionId+"================" + currentPositon);
                    entity.addPart("courseid", new StringBody(""+courseInfo.getId()));
                    entity.addPart("partid", new StringBody(""+sectionId));
                    entity.addPart("second", new StringBody(currentPositon));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                params.setBodyEntity(entity);
                httpUtil.send(HttpRequest.HttpMethod.POST, AppConfig.URL_PVIDEO_BRTIME, params, new SilentCourseLoadListener(this));
            }
        }
    }

    private void loadSectionsAsync(){
        // PartsGroupCollector is given this activity and started.
        PartsGroupCollector collector = new PartsGroupCollector(this);
        collector.start();
    }

    /**
     * 本地缓存文件存在的章节保存到数据库，否则从数据库删除
     * @param sections 章节列表
     */
    void cacheSections(List<SectionInfo> sections){
        try {
            // Each section is checked for a file in IMAGE_CACHE_DIR named by its video URL's
            // hashCode. If the file exists, the section is saved or updated in cache_video.db, and
            // if not, or if the URL is null, it is deleted. The first exception stops the loop, so
            // later sections stay as they were.
            if(sections != null && sections.size() > 0){
                for(int i = 0; i < sections.size(); i++){
                    SectionInfo section = sections.get(i);
                    DbUtils db = DbUtils.create(this, "cache_video.db");
                    if(section.getVideo() != null && new File(AppConfig.IMAGE_CACHE_DIR + "/" + section.getVideo().hashCode()).exists()){
                        db.saveOrUpdate(section);
                    }else{
                        db.delete(section);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
