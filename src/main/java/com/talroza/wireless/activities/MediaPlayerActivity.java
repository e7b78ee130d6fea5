/*
 * Plays one video or audio stream full screen through Vitamio, taking the address from a
 * SectionInfo extra or from plain MediaUrl and MediaTitle extras. The address is routed through
 * the application's caching HTTP proxy. As CacheListener, this activity saves the section to a
 * local database once the file is fully cached. Player info and buffering callbacks drive the
 * spinner, speed and percent texts, while adjustVolume and adjustBrightness change the stream
 * volume and window brightness from a baseline that resetGestureState clears. On pause and destroy
 * the playback position is stored, and for bought courses the seconds watched are posted to the
 * server.
 */
package com.talroza.wireless.activities;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.application.TKOnlineApplication;
import com.talroza.wireless.beans.CourseInfo;
import com.talroza.wireless.beans.SectionInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.PreferenceUtils;
import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.lidroid.xutils.util.LogUtils;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnBufferingUpdateListener;
import io.vov.vitamio.MediaPlayer.OnInfoListener;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.CustomMediaController;
import io.vov.vitamio.widget.VideoView;

import java.io.File;

public class MediaPlayerActivity extends BaseActivity implements CacheListener,OnBufferingUpdateListener,OnInfoListener {
	private TextView percentText;
	private TextView speedText;
	private ProgressBar bufferProgress;
	private String mediaUrl;
	private CustomMediaController mediaController;
	VideoView videoView;
	private String mediaTitle;
	SectionInfo section;
	private CourseInfo courseInfo;
	/**
	 * Message code that resetGestureState posts to hideHandler.
	 */
	private final static int MSG_HIDE_OVERLAY = 0;
	GestureDetector gestureDetector;
	TextView  gestureText;
	private ImageView gestureIcon;
	View gestureOverlay;
	private AudioManager audioManager;
    /** 最大声音 */
    private int maxVolume;
    /** 当前声音 */
    private int volume = -1;
    /** 当前亮度 */
    private float brightness = -1F;
    private Handler hideHandler = new MediaPlayerControlsHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//隐藏状态栏
        Vitamio.isInitialized(this);
		setContentView(R.layout.activity_mediaplayer);
	 
		initView();
		
		loadMedia();
	}
	

	@Override
	protected void initView() {
		videoView = (VideoView) findViewById(R.id.surface_view);
		mediaController = new CustomMediaController(this,videoView, this);
		mediaController.setVideoName("");
		bufferProgress =  (ProgressBar) findViewById(R.id.probar);
		speedText = (TextView) findViewById(R.id.download_rate);
		percentText = (TextView) findViewById(R.id.load_rate);
		gestureOverlay = (RelativeLayout) findViewById(R.id.popup_overlay);
		gestureIcon = (ImageView) findViewById(R.id.popup_image);
		gestureText = (TextView) findViewById(R.id.popup_text);
		gestureText.setVisibility(View.GONE);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Read once; adjustVolume scales its gesture fraction by this value and clamps to it.
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		gestureDetector = new GestureDetector(this, new MediaPlayerGestureListener(this));
		getViewByIdToClick(R.id.fl_video).setOnTouchListener(new MediaPlayerTouchListener(this));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Every click reaching this method toggles the controls, whatever view it came from.
		videoView.toggleMediaControlsVisiblity();
	}

	/**
	 * 加载媒体
	 */
	private void loadMedia() {
		// A SectionInfo extra takes precedence. Only without it are MediaUrl and MediaTitle read,
		// and then no course is attached to videoView.
		section = (SectionInfo) getIntent().getSerializableExtra("SectionInfo");
		courseInfo = (CourseInfo) getIntent().getSerializableExtra("CourseInfo");
		if (section != null) {
			mediaUrl = section.getVideo();
			mediaTitle = section.getTitle();
			videoView.setCourseInfo(courseInfo);
		} else {
			mediaUrl = getIntent().getStringExtra("MediaUrl");
			mediaTitle = getIntent().getStringExtra("MediaTitle");
		}
		// With no address the activity shows a toast and finishes without registering a cache
		// listener, which is why onDestroy checks mediaUrl before unregistering.
		if (StringUtils.isEmpty(mediaUrl)) {
			showToast("视频地址有误");
			finish();
		} else {
				// The player gets the proxy's local URL instead of mediaUrl, so playback is served
				// through the cache. This activity is registered for the original address and gets
				// cache progress in onCacheAvailable.
				HttpProxyCacheServer proxy = TKOnlineApplication.getProxy(this);
				proxy.registerCacheListener(this, mediaUrl);
				String proxyUrl = proxy.getProxyUrl(mediaUrl);
				videoView.setVideoPath(proxyUrl, false);
			mediaController.setVideoName(mediaTitle);
			videoView.setMediaController(mediaController);
			videoView.setVideoQuality(MediaPlayer.VIDEOQUALITY_HIGH);
			videoView.requestFocus();
			videoView.setOnInfoListener(this);
			videoView.setOnBufferingUpdateListener(this);
			videoView.setOnPreparedListener(new MediaPlayerPreparedListener(this));
		}
	}

	@Override
	public boolean onInfo(MediaPlayer player, int what, int extra) {
		switch (what) {

		case MediaPlayer.MEDIA_INFO_BUFFERING_START:// 开始缓冲，暂停播放
			// Pauses only if playing, so a buffering start before playback, or while the user has
			// paused, leaves the indicators hidden.
			if (videoView.isPlaying()) {
				videoView.pause();
				bufferProgress.setVisibility(View.VISIBLE);
				speedText.setText("");
				percentText.setText("");
				speedText.setVisibility(View.VISIBLE);
				percentText.setVisibility(View.VISIBLE);
			}
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:// 缓冲完成，继续播放
			// Restarts playback at buffering end whether or not the start branch paused it.
			videoView.start();
			bufferProgress.setVisibility(View.GONE);
			speedText.setVisibility(View.GONE);
			percentText.setVisibility(View.GONE);
			break;
		case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:// 显示 下载速度
			// extra holds the rate: 250 shows as "250kb/s" followed by two spaces.
			speedText.setText(extra + "kb/s" + "  ");
			break;
		}
		return true;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer player, int percent) {
		percentText.setText(percent + "%");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Audio addresses keep playing while the activity is in the background; only other media
		// are saved and paused.
		if (!isAudioUrl(mediaUrl)) {
			recordPosition();
			videoView.pause();
		}
	}

	private boolean isAudioUrl(String url) {
		// Lower-cases the whole address and looks for the extension anywhere in it, so an address
		// like .../a.MP3?t=1 also counts. An empty or null address gives false.
		return TextUtils.isEmpty(url) ? false : (url.toLowerCase().contains(".mp3")
				|| url.toLowerCase().contains(".aac") || url.toLowerCase().contains(".wma")
				|| url.toLowerCase().contains(".ogg") || url.toLowerCase().contains(".amr"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (!StringUtils.isEmpty(mediaUrl)) {
			TKOnlineApplication.getProxy(this).unregisterCacheListener(this);
		}
		// 课程观看时长
		setVideoPlayTime();
		// setVideoPlayTime and recordPosition both read videoView's position, so they must run
		// before playback stops and videoView is set to null below.
		if (courseInfo != null && courseInfo.isIbuyed()) {

			recordPosition();

		}
		if (videoView != null) {
			videoView.stopPlayback();
			videoView = null;
		}

	}
	
	/**
	 * Stores the position in milliseconds under lastPosition_<section id>_<hash of the video
	 * address>, so a section whose address changes gets a fresh key. Does nothing without a
	 * section, and videoView must still be non-null.
	 */
	public void recordPosition(){
		if (section != null) {
			int lastPosition = videoView.getCurrentPosition();
			PersistentUtil.setGlobalValue("lastPosition_" + section.getId() + "_" + section.getVideo().hashCode(),
					lastPosition);
		}
	}
	/**
	 * Ends a gesture. The value -1 in volume and brightness marks the baseline as unread, so the
	 * next adjustVolume or adjustBrightness reads the current level again. Pending hide messages
	 * are dropped before one is posted 1 ms later, leaving a single one queued.
	 */
	final void resetGestureState(){
		volume = -1;
		brightness = -1F;
		hideHandler.removeMessages(MSG_HIDE_OVERLAY);
        hideHandler.sendEmptyMessageDelayed(MSG_HIDE_OVERLAY, 1L);
	}
   /**
    * percent is a fraction of the full range added to the baseline. With maxVolume 15, baseline 6
    * and percent 0.3: vol = (int)4.5 = 4, index 10, the volume-up icon, and the text 66% from
    * (int)(10/15*100).
    */
   void adjustVolume(float percent){
	   if (volume == -1) {
           volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
           if (volume < 0)
               volume = 0;
           // 显示
           gestureOverlay.setVisibility(View.VISIBLE);
           gestureText.setVisibility(View.VISIBLE);
       }
       int vol =  (int) (percent * maxVolume);
       int index = volume + vol;

       if (index > maxVolume)
           index = maxVolume;
       else if (index < 0)
           index = 0;

       // The icon bands use the raw index, not the percentage, so where they fall depends on the
       // device's maxVolume.
       if (index >= 10) {
           gestureIcon.setImageResource(R.drawable.ic_volume_up_white_24dp);
       } else if (index >= 5 && index < 10) {
           gestureIcon.setImageResource(R.drawable.ic_volume_down_white_24dp);
       } else if (index > 0 && index < 5) {
           gestureIcon.setImageResource(R.drawable.ic_volume_off_white_24dp);
       } else {
           gestureIcon.setImageResource(R.drawable.ic_volume_mute_white_24dp);
       }
       
       int percentage = (int) ((index / (double) maxVolume) * 100);
       gestureText.setText(percentage + "%");

       // 变更声音
       audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
	   
   }
	/**
	 * The baseline is the window's own screenBrightness. A value of zero or below, such as the -1
	 * that means follow the system, is replaced by 0.5, and the baseline is kept at least 0.01.
	 * percent is added directly on the 0..1 scale: baseline 0.5 with percent 0.35 gives 0.85,
	 * shown as 85% with the brightness_6 icon.
	 */
	final void adjustBrightness(float percent) {

            if (brightness < 0) {
                brightness = getWindow().getAttributes().screenBrightness;
                if (brightness <= 0.00f)
                    brightness = 0.50f;
                if (brightness < 0.01f)
                    brightness = 0.01f;
                gestureOverlay.setVisibility(View.VISIBLE);
                gestureText.setVisibility(View.VISIBLE);
            }
            WindowManager.LayoutParams lpa = getWindow().getAttributes();
            lpa.screenBrightness = brightness + percent;
            if (lpa.screenBrightness > 1.0f)
                lpa.screenBrightness = 1.0f;
            else if (lpa.screenBrightness < 0.01f)
                lpa.screenBrightness = 0.01f;
            getWindow().setAttributes(lpa);

            gestureText.setText((int)(lpa.screenBrightness * 100) + "%");
            // Icons step every 10 points; below 10% no branch matches and the previous icon stays.
            if (lpa.screenBrightness * 100 >= 90) {
                gestureIcon.setImageResource(R.drawable.ic_brightness_7_white_24dp);
            } else if (lpa.screenBrightness*100 >= 80 && lpa.screenBrightness*100 < 90) {
                gestureIcon.setImageResource(R.drawable.ic_brightness_6_white_24dp);
            } else if (lpa.screenBrightness*100 >= 70 && lpa.screenBrightness*100 < 80) {
                gestureIcon.setImageResource(R.drawable.ic_brightness_5_white_24dp);
            } else if (lpa.screenBrightness*100 >= 60 && lpa.screenBrightness*100 < 70) {
                gestureIcon.setImageResource(R.drawable.ic_brightness_4_white_24dp);
            } else if (lpa.screenBrightness*100 >= 50 && lpa.screenBrightness*100 < 60) {
                gestureIcon.setImageResource(R.drawable.ic_brightness_3_white_24dp);
            } else if (lpa.screenBrightness*100 >= 40 && lpa.screenBrightness*100 < 50) {
                gestureIcon.setImageResource(R.drawable.ic_brightness_2_white_24dp);
            } else if (lpa.screenBrightness*100 >= 30 && lpa.screenBrightness*100 < 40) {
                gestureIcon.setImageResource(R.drawable.ic_brightness_1_white_24dp);
            } else if (lpa.screenBrightness*100 >= 20 && lpa.screenBrightness*100 < 30) {
                gestureIcon.setImageResource(R.drawable.ic_brightness_low_white_24dp);
            } else if (lpa.screenBrightness*100 >= 10 && lpa.screenBrightness*100 < 20) {
                gestureIcon.setImageResource(R.drawable.ic_brightness_auto_white_24dp);
            }
        }
	
 

	@Override
	public void onCacheAvailable(File cachedFile, String url, int percentsAvailable) {
		// Acts only when the file is fully cached and playback came from a section. It flags the
		// address hash in preferences and saves a copy of the section, with the cached address and
		// course id, to cache_video.db. A failure there is only printed, and the flag stays set.
		if (percentsAvailable == 100) {
			if (section != null) {
				PreferenceUtils.setPrefBoolean(this, "" + url.hashCode(), true);
				try {
					SectionInfo saveSection = new SectionInfo();
					saveSection.setId(section.getId());
					saveSection.setTitle(section.getTitle());
					saveSection.setVideo(url);
					saveSection.setCourseId("" + courseInfo.getId());
					DbUtils db = DbUtils.create(this, "cache_video.db");
					db.saveOrUpdate(saveSection);

				} catch (Exception e) {
					e.printStackTrace();
				}
				LogUtils.e("缓存完成====================================");
			}
		}
	}
	
/**
 * The value sent is the current position in whole seconds, not elapsed viewing time, so seeking
 * counts: 12345 ms sends 12.
 */
public void setVideoPlayTime() {	
	//做提交课程观看时长的判断，视频时长大于等于5秒切是购买的课程		
		if(section!=null&&courseInfo.isIbuyed()&&videoView!=null && videoView.getCurrentPosition()/1000>=5){
			 HttpUtil http = new HttpUtil();
				http.cacheOnDisc(false);
				String timelen = videoView.getCurrentPosition()/1000+"";		
				BkzRequestParams params =new BkzRequestParams(); //创建请求参数类
			   	MultipartEntity entity = new MultipartEntity(); //创建请求参数实体类		   
			   	try {  
				   entity.addPart("courseid", new StringBody(courseInfo.getId()+""));
		           entity.addPart("partid", new StringBody(section.getId()+""));
		           entity.addPart("second", new StringBody(timelen));
			   } catch (Exception e) {
			    e.printStackTrace();
			   }
			   params.setBodyEntity(entity);  //将参数实体类对象设置到参数类里面
			  // MediaPlayerLoadListener handles the reply; only disk caching is turned off for
			  // this request.
			  http.send(HttpMethod.POST, AppConfig.URL_PVIDEO_BRTIME, params, new MediaPlayerLoadListener(this));//发送时长信息到服务器
		}	
	}
}
