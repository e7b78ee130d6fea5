package fm.jiecao.jcvideoplayer_lib;

import de.greenrobot.event.EventBus;

/**
 * 恢复播放后的进度线程。 Posts 366011 once a second for as long as this instance plays and owns
 * the shared player; a pause, a stop or a change of owner ends the thread.
 */
class ProgressRunnable implements Runnable {

    final JCVideoPlayer player;

    ProgressRunnable(JCVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        while (player.CURRENT_STATE == JCVideoPlayer.CURRENT_STATE_PLAYING
                && player.uuid.equals(PlayerHolder.getInstance().currentUuid)) {
            EventBus.getDefault().post(new VideoEvents().setType(366011));
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
