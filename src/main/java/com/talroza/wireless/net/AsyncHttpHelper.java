package com.talroza.wireless.net;

import android.os.Handler;
import android.os.Looper;

import com.talroza.wireless.android.cache.CacheHelper;
import com.talroza.wireless.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

/**
 * 异步请求: sends a BizRequest on the shared pool and answers on the main thread. onHttpLoading
 * runs first, on the caller's thread; then onHttpSucceed with a response whose "success" is true,
 * or onHttpFailed with the server's error, or with ERROR_NETWORK when no answer came.
 * Cacheable answers (see BizRequest.isEnableCache) are kept by request address in CacheHelper;
 * loadHttpContentCacheFirst answers with a kept answer at once when there is one, and then only
 * refreshes the kept answer from the network, so the callbacks run once either way.
 */
public abstract class AsyncHttpHelper {
    private static final ThreadPool sThreadPool = new ThreadPool(2, 4, 30);
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private volatile boolean running;

    protected void onHttpLoading() {
    }

    protected abstract void onHttpSucceed(BizResponse response);

    protected abstract void onHttpFailed(HttpErrorBean error);

    public void loadHttpContent(BizRequest request) {
        load(request, false);
    }

    public void loadHttpContentCacheFirst(BizRequest request) {
        load(request, true);
    }

    /**
     * True from a load's start until its callback has run.
     */
    public boolean isRunning() {
        return running;
    }

    private void load(final BizRequest request, final boolean cacheFirst) {
        running = true;
        onHttpLoading();
        sThreadPool.execute(new ThreadTask() {
            @Override
            public void run() {
                String key = request.getFullPathUrl() + request.toMap();
                String cached = cacheFirst && request.mEnableCache ? readCache(key) : null;
                if (cached != null) {
                    try {
                        deliver(new BizResponse(new JSONObject(cached), null));
                    } catch (Exception e) {
                        LogUtil.loge("bad cache for " + request.getApi());
                        cached = null;
                    }
                }
                BizResponse response = request.sendRequest();
                if (response != null && response.isSuccess() && request.isEnableCache()) {
                    writeCache(key, response.getRawResponse().toString());
                }
                if (cached != null) {
                    return;
                }
                if (response == null) {
                    fail(new HttpErrorBean(HttpErrorBean.ERROR_NETWORK, "网络不给力，请稍后重试"));
                } else if (!response.isSuccess()) {
                    fail(response.getError());
                } else {
                    deliver(response);
                }
            }
        });
    }

    private void deliver(final BizResponse response) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                running = false;
                onHttpSucceed(response);
            }
        });
    }

    private void fail(final HttpErrorBean error) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                running = false;
                onHttpFailed(error);
            }
        });
    }

    private static String readCache(String key) {
        File file = new File(CacheHelper.instance.getFilePath(key));
        if (!file.isFile()) {
            return null;
        }
        byte[] data = new byte[(int) file.length()];
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, "UTF-8");
        } catch (IOException e) {
            LogUtil.loge("cache read " + e);
            return null;
        } finally {
            close(in);
        }
    }

    private static void writeCache(String key, String answer) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(CacheHelper.instance.getFilePath(key));
            out.write(answer.getBytes("UTF-8"));
        } catch (IOException e) {
            LogUtil.loge("cache write " + e);
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
