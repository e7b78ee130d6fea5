/*
 * Formats the player's time labels and shares one lazily built image-loader options object for
 * thumbnails.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.Locale;

/**
 * 播放器的时间格式与缩略图加载选项
 */
public class PlayerUtils {

    private static DisplayImageOptions displayOptions;

    /**
     * Milliseconds to "mm:ss", or "h:mm:ss" from one hour on. For example 65432 gives "01:05".
     */
    public static String formatTime(int millis) {
        // Truncates to whole seconds, so 999 ms shows as 00:00.
        int totalSeconds = millis / 1000;
        int seconds = totalSeconds % 60;
        // Minutes wrap at 60 because the hours take the rest; for example, 3725000 ms gives
        // 1:02:05.
        int minutes = totalSeconds / 60 % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * 缩略图加载选项：内存与磁盘缓存，RGB_565。
     */
    public static DisplayImageOptions getDisplayOptions() {
        // Built on the first call and returned again on every later one.
        if (displayOptions == null) {
            displayOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        return displayOptions;
    }
}
