package fm.jiecao.jcvideoplayer_lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.application.AppManager;
import com.talroza.wireless.beans.VTimeLine;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 全屏播放界面。 It takes the shared player over from the inline JCVideoPlayer in the state that
 * player was in, and gives it back when quitFullScreen posts 366006.
 */
public class JCFullScreenActivity extends Activity {

    /**
     * Handed over by the inline player before this screen starts.
     */
    static PlayerSkin skin;
    /**
     * Set by the player when the screen is left on purpose (back, shrink button, end of video).
     */
    static boolean manualQuit = false;

    private JCVideoPlayer player;

    /**
     * Opens fullscreen for a player in state (a JCVideoPlayer CURRENT_STATE_ value); NORMAL starts
     * the video from the beginning, any other state carries on with the shared player.
     */
    public static void startFullScreenWithTimeLines(Context context, int state, String url, String thumbUrl, String title, List<VTimeLine> timeLines) {
        Intent intent = new Intent(context, JCFullScreenActivity.class);
        intent.putExtra("state", state);
        intent.putExtra("url", url);
        intent.putExtra("thumbUrl", thumbUrl);
        intent.putExtra("title", title);
        if (timeLines != null) {
            intent.putExtra("timeLines", new ArrayList<VTimeLine>(timeLines));
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 直接全屏播放。
     */
    public static void toActivity(Context context, String url, String thumbUrl, String title) {
        startFullScreenWithTimeLines(context, JCVideoPlayer.CURRENT_STATE_NORMAL, url, thumbUrl, title, null);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_jc_full_screen);
        AppManager.getAppManager().addActivity(this);
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        int state = intent.getIntExtra("state", JCVideoPlayer.CURRENT_STATE_NORMAL);
        player = (JCVideoPlayer) findViewById(R.id.jcvideoplayer);
        if (skin != null) {
            player.setSkin(skin.titleColorRes, skin.timeColorRes, skin.seekbarDrawableRes, skin.backgroundColorRes,
                    skin.normalThumbRes, skin.fullscreenThumbRes);
        }
        player.setUpForFullscreen(intent.getStringExtra("url"), intent.getStringExtra("thumbUrl"), intent.getStringExtra("title"));
        Serializable timeLines = intent.getSerializableExtra("timeLines");
        if (timeLines != null) {
            player.setTimeLinesData((List<VTimeLine>) timeLines);
        }
        manualQuit = false;

        if (state == JCVideoPlayer.CURRENT_STATE_NORMAL) {
            // A fresh start on surface creation.
            AppConfig.sVideoStateFull = 0;
        } else {
            // The inline player paused the shared player for the handover, so a playing video
            // resumes from PAUSE once the surface is there.
            AppConfig.sVideoStateFull = 1;
            player.setState(state == JCVideoPlayer.CURRENT_STATE_PLAYING ? JCVideoPlayer.CURRENT_STATE_PAUSE : state);
            PlayerHolder.getInstance().setCurrentUuid(player.uuid);
        }
    }

    @Override
    public void onBackPressed() {
        player.quitFullScreen();
    }

    /**
     * 366006 is posted by quitFullScreen once the player has been handed back.
     */
    public void onEventMainThread(VideoEvents event) {
        if (event.type == 366006) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        AppManager.getAppManager().removeActivity(this);
        // Closed without quitFullScreen (the video ended, or the system closed the screen): the
        // player still goes back to the inline owner.
        if (JCVideoPlayer.inFullscreenActivity) {
            JCVideoPlayer.inFullscreenActivity = false;
            PlayerHolder.getInstance().releasePlayer();
        }
    }
}
