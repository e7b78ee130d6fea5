/*
 * Carries six resource ids that JCFullScreenActivity reads from its static skin field and passes
 * to JCVideoPlayer.setSkin, so fullscreen playback can share the inline player's look.
 */
package fm.jiecao.jcvideoplayer_lib;

/**
 * 播放器主题。A resource id of 0 keeps the layout's own value.
 */
public class PlayerSkin {

    public int titleColorRes;
    public int timeColorRes;
    public int seekbarDrawableRes;
    public int backgroundColorRes;
    /**
     * Separate thumb ids for the normal and the fullscreen layout.
     */
    public int normalThumbRes;
    public int fullscreenThumbRes;

    public PlayerSkin(int titleColorRes, int timeColorRes, int seekbarDrawableRes, int backgroundColorRes, int normalThumbRes, int fullscreenThumbRes) {
        this.titleColorRes = titleColorRes;
        this.timeColorRes = timeColorRes;
        this.seekbarDrawableRes = seekbarDrawableRes;
        this.backgroundColorRes = backgroundColorRes;
        this.normalThumbRes = normalThumbRes;
        this.fullscreenThumbRes = fullscreenThumbRes;
    }
}
