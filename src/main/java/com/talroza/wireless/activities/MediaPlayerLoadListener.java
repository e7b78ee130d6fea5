/*
 * Serves as the HTTP load callback for the media player screen. Its success and failure handlers
 * both leave the activity and the response text untouched.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.utils.OnHttpLoadListener;

class MediaPlayerLoadListener extends OnHttpLoadListener {

    final private MediaPlayerActivity activity;

    MediaPlayerLoadListener(MediaPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final String args) {
    }

    @Override
    public void onFailure(final String args) {
    }
}
