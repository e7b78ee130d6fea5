package fm.jiecao.jcvideoplayer_lib;

import android.content.DialogInterface;

/**
 * 分享解锁对话框关闭。 The trial check stays in force: until the course is bought, the prompt comes
 * back at the next progress tick past the free seconds.
 */
class ShareDismissListener implements DialogInterface.OnDismissListener {

    final JCVideoPlayer player;

    ShareDismissListener(JCVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        player.promptShown = false;
    }
}
