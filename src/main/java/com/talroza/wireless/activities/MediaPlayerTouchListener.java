/*
 * Feeds touches on the player view to the activity's gesture detector and resets the gesture state
 * when a touch ends.
 */
package com.talroza.wireless.activities;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class MediaPlayerTouchListener implements OnTouchListener
{
    final MediaPlayerActivity activity;
    
    MediaPlayerTouchListener(MediaPlayerActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // A consumed event returns early, so an ACTION_UP consumed by the detector skips the
        // reset.
        if (activity.gestureDetector.onTouchEvent(event))
        {
            return true;
        }
        // The mask drops the pointer-index bits so that only the action code is compared.
        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_UP:
                activity.resetGestureState();
                break;
        }
        // Returning false lets other handling of the event continue.
        return false;
    }
}
