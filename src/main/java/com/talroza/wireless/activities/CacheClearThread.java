/*
 * Clears app caches on a background thread for Settings. It deletes the cache helper's root
 * directory and the audio, image and image-temp directories, resets the word-audio-downloaded flag
 * and drops the SectionInfo table from cache_video.db. When it is done it sends what 1 to
 * wordAudioMessageHandler, so the UI learns of the result through a handler rather than from this
 * thread.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.android.cache.CacheHelper;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.SectionInfo;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.TkTextUtil;
import com.lidroid.xutils.DbUtils;

import java.io.File;

/**
 * 缓存清理线程
 */
class CacheClearThread extends Thread {
    final Settings settings;

    CacheClearThread(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void run() {
        String cacheRootDir = CacheHelper.instance.getCacheRootDir();
        // All of the clean-up, including the completion message, depends on the cache root being
        // set; a null or empty root does nothing at all.
        if (!TkTextUtil.isNullOrEmpty(cacheRootDir)) {
            File cacheDir = new File(cacheRootDir);
            if (cacheDir.exists()) {
                settings.deleteFilesRecursive(cacheDir);
            }

            settings.deleteFilesRecursive(new File(AppConfig.AUDIO_CACHE_DIR));
            settings.deleteFilesRecursive(new File(AppConfig.IMAGE_CACHE_DIR));
            settings.deleteFilesRecursive(new File(AppConfig.IMAGE_TEMP_DIR));
            PersistentUtil.setGlobalValue("isWordAudioDbDownload", false);

            // A failure to drop the table is only printed, and the completion message is still
            // sent.
            try {
                DbUtils.create(settings, "cache_video.db").dropTable(SectionInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            settings.wordAudioMessageHandler.sendEmptyMessage(1);
        }
    }
}
