package fm.jiecao.jcvideoplayer_lib;

import java.util.TimerTask;

/**
 * 定时隐藏播放控制栏。 Runs on the timer thread, so the views are changed through post on the
 * main thread. Nothing is hidden once the player is back in NORMAL.
 */
class HideControlsTask extends TimerTask {

    final JCVideoPlayer player;

    HideControlsTask(JCVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.post(new Runnable() {
            @Override
            public void run() {
                if (player.CURRENT_STATE != JCVideoPlayer.CURRENT_STATE_NORMAL) {
                    player.resetControls();
                }
            }
        });
    }
}
