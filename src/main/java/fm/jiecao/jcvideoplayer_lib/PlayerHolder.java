package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.util.LogUtils;

import de.greenrobot.event.EventBus;

/**
 * 所有JCVideoPlayer共用的一个MediaPlayer。 currentUuid names the instance that owns playback. The
 * player's events reach the instances as VideoEvents: 366002 cannot be opened, 366004 prepared,
 * 366007 completed, 366008 buffered percent (obj), 366009 seek done, 366010 video size known.
 */
public class PlayerHolder implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener {

    private static PlayerHolder instance;

    public MediaPlayer mediaPlayer;
    public String currentUuid = "";
    /**
     * The owner before the fullscreen screen took the player, given back by releasePlayer.
     */
    private String inlineUuid = "";
    public int videoWidth;
    public int videoHeight;

    private PlayerHolder() {
        mediaPlayer = new MediaPlayer();
        setListeners();
    }

    public static synchronized PlayerHolder getInstance() {
        if (instance == null) {
            instance = new PlayerHolder();
        }
        return instance;
    }

    private void setListeners() {
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
    }

    public void setCurrentUuid(String uuid) {
        currentUuid = uuid;
    }

    /**
     * The inline player gives up its display for the fullscreen screen; its uuid is kept so that
     * releasePlayer can hand the player back.
     */
    public void releaseDisplay() {
        inlineUuid = currentUuid;
    }

    /**
     * The fullscreen screen gives the player back to the instance that owned it before.
     */
    public void releasePlayer() {
        currentUuid = inlineUuid;
    }

    /**
     * Back to the idle state, ready for a new data source. The old video size is forgotten.
     */
    public void resetPlayer() {
        mediaPlayer.reset();
        videoWidth = 0;
        videoHeight = 0;
    }

    /**
     * Prepares url (a web address or a local path) without blocking; 366004 follows when ready,
     * 366002 when url cannot be set as the data source.
     */
    public void prepare(Context context, String url) {
        try {
            mediaPlayer.setDataSource(context, Uri.parse(url));
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            LogUtils.e("cannot play " + url + ": " + e);
            // Queued on the main thread like the player's own events, so it reaches the instance
            // that startVideo makes the owner right after this call.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new VideoEvents().setType(366002));
                }
            });
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        EventBus.getDefault().post(new VideoEvents().setType(366004));
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        EventBus.getDefault().post(new VideoEvents().setType(366007));
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        VideoEvents event = new VideoEvents().setType(366008);
        event.obj = percent;
        EventBus.getDefault().post(event);
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        EventBus.getDefault().post(new VideoEvents().setType(366009));
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        videoWidth = width;
        videoHeight = height;
        EventBus.getDefault().post(new VideoEvents().setType(366010));
    }
}
