/*
 * Declares two byte-data callbacks, one keyed by type, one by remote URL with a Status.
 */
package com.talroza.wireless.net;

public interface DownloadListener {
    public void handle(String type, byte[] data);

    public void onEvent(String remoteUrl, Status status, byte[] data);

    public static enum Status {
        starting, loading, finished, error, hasLoading
    }
}
