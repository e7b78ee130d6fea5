package fm.jiecao.jcvideoplayer_lib;

import java.util.TimerTask;

import de.greenrobot.event.EventBus;

/**
 * 每秒一次的播放进度任务。 It posts 366011, which the owning instance handles on the main thread
 * (progress display and the trial check). Ticks in NORMAL or while preparing send nothing.
 */
class ProgressTimerTask extends TimerTask {

    final JCVideoPlayer player;

    ProgressTimerTask(JCVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        if (player.CURRENT_STATE == JCVideoPlayer.CURRENT_STATE_PLAYING
                || player.CURRENT_STATE == JCVideoPlayer.CURRENT_STATE_PAUSE) {
            EventBus.getDefault().post(new VideoEvents().setType(366011));
        }
    }
}
