/*
 * Supplies the two pages of the reply area in TeacherVideoDetail's ViewPager: page 0 is the text
 * comment bar with keyboard, voice and emoji buttons and the reply input, and page 1 is the voice
 * panel with the record button, audio preview and delete button. Each instantiateItem call
 * inflates its layout, adds it to the pager, stores the found views in the activity's fields and
 * routes their clicks, touches and long clicks to the activity, then registers the page with
 * ThemeManager for skinning. The inflated view itself is returned as the page key.
 */
package com.talroza.wireless.activities;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.talroza.wireless.R;
import com.talroza.wireless.adapters.ViewHolder;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.views.AudioPlayLayout;

class TeacherVideoPagerAdapter extends PagerAdapter {
    final TeacherVideoDetail activity;

    TeacherVideoPagerAdapter(TeacherVideoDetail teachervideodetail) {
        super();
        activity = teachervideodetail;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        // Any position other than 0 builds the voice page; getCount limits positions to 0 and 1.
        if (position == 0) {
            view = View.inflate(activity, R.layout.activity_teachervideodetail_comment, null);
            ((ViewPager)container).addView(view);
            // The activity's other code reads these fields, such as replyInput and keyboardButton
            // on a successful reply, so they stay null until this page has been built.
            activity.keyboardButton = (ImageButton)ViewHolder.get(view, R.id.imageButton_video_keyboard);
            activity.voiceButton = (ImageButton)ViewHolder.get(view, R.id.imageButton_video_voice);
            activity.emojiButton = (ImageView)ViewHolder.get(view, R.id.imageView_video_emoji);
            activity.replyInput = (EditText)ViewHolder.get(view, R.id.editText_videoreply);
            activity.keyboardButton.setOnClickListener(activity);
            activity.voiceButton.setOnClickListener(activity);
            activity.emojiButton.setOnClickListener(activity);
            ThemeManager.getInstance().addSkinViews(view);
        } else {
            view = View.inflate(activity, R.layout.activity_teachervideodetail_voice, null);
            ((ViewPager)container).addView(view);
            // The voice page's fields, such as audioButton and audioContainer, are likewise null
            // until position 1 has been instantiated.
            activity.audioButton = (Button)ViewHolder.get(view, R.id.button_public_audio);
            activity.audioButton.setOnTouchListener(activity);
            activity.audioButton.setOnLongClickListener(activity);
            activity.audioContainer = ViewHolder.get(view, R.id.linearLayout_public_audiocontainer);
            activity.audioPlayLayout = (AudioPlayLayout)ViewHolder.get(view, R.id.audiopalyout_public_play);
            activity.audioPlayLayout.setOnClickListener(activity);
            ViewHolder.get(view, R.id.imageButton_public_deleteaudio).setOnClickListener(activity);
            ThemeManager.getInstance().addSkinViews(view);
        }
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches instantiateItem, which returns the page view itself as the key object.
        return view == object;
    }
}
