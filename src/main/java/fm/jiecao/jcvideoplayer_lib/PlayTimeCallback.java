package fm.jiecao.jcvideoplayer_lib;

import com.talroza.wireless.utils.OnHttpLoadListener;
import com.lidroid.xutils.util.LogUtils;

/**
 * 上传播放时长的回调。 The counter was zeroed when the upload was sent, so the answer changes
 * nothing on screen; it is only logged.
 */
class PlayTimeCallback extends OnHttpLoadListener {

    final JCVideoPlayer player;

    PlayTimeCallback(JCVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onSuccess(String result) {
        LogUtils.d("play time uploaded: " + result);
    }

    @Override
    public void onFailure(String error) {
        LogUtils.e("play time upload failed: " + error);
    }
}
