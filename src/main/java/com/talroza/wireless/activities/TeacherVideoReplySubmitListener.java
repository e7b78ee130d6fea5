/*
 * Handles the HTTP reply submitted for a teacher video: the activity's loading indicator starts in
 * onStart and stops in onFinished, and a successful JSON response becomes a local VideoReplyInfo
 * placed at the top of the reply list without reloading it. The reply's text, pictures, referenced
 * reply and recorded audio are read from the activity's current state, so that state must still
 * hold the submitted values when the response arrives. After insertion the input, attachment,
 * emoji panel and voice controls are reset to empty text entry.
 */
package com.talroza.wireless.activities;

import android.view.View;
import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.VideoReplyInfo;
import com.talroza.wireless.utils.AudioPlayHelper;
import com.talroza.wireless.utils.OnHttpLoadListener;
import com.talroza.wireless.utils.UserAccount;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回复 讲解视频提交成功回调
 *
 */
class TeacherVideoReplySubmitListener extends OnHttpLoadListener {
    final TeacherVideoDetail activity;

    TeacherVideoReplySubmitListener(TeacherVideoDetail teachervideodetail) {
        super();
        activity = teachervideodetail;
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.startLoadingStatus();
    }

    @Override
    public void onSuccess(String responseInfo) {
        LogUtils.d(responseInfo);
        try {
            JSONObject jsonobject = new JSONObject(responseInfo);
            if (jsonobject.getBoolean("success")) {
                activity.showToast("回复成功");
                // The server's id for the new reply becomes the local item's id, while the submit
                // time is taken from the device clock.
                int id = jsonobject.getInt("id");
                activity.hasReplied = true;
                activity.updateReplyState();
                VideoReplyInfo videorelyinfo = new VideoReplyInfo();
                videorelyinfo.setContent(activity.replyInput.getText().toString());
                videorelyinfo.setId(id);
                videorelyinfo.setSubTime(System.currentTimeMillis());
                videorelyinfo.setUser(UserAccount.getInstance().getUser());
                videorelyinfo.setPics(activity.replyPics);
                // index is the position in replyList of the reply being answered, or -1 for a
                // top-level reply; it is read before the new item goes in at 0, which would shift
                // every position by one.
                if (activity.index != -1) {
                    videorelyinfo.setRefer(activity.replyList.get(activity.index));
                }
                // Playback stops before the recorded clip is attached and its panel is hidden.
                AudioPlayHelper.getInstence().stop();
                if (activity.audioFileName != null) {
                    // The audio path is the cache directory plus the recorded file name, so a name
                    // x under directory D gives D/x; clearing audioFileName afterwards keeps the
                    // clip from being attached to the next reply.
                    videorelyinfo.setAudio((new StringBuilder(String.valueOf(AppConfig.AUDIO_CACHE_DIR))).append("/").append(activity.audioFileName).toString());
                    videorelyinfo.setAudioDuration(activity.audioDuration);
                    activity.audioContainer.setVisibility(View.GONE);
                    activity.audioButton.setVisibility(View.VISIBLE);
                    activity.audioFileName = null;
                }
                // Inserting at 0 puts the new reply first; setData then hands the adapter the
                // updated list.
                activity.replyList.add(0, videorelyinfo);
                activity.replyAdapter.setData(activity.replyList);
                activity.replyCountText.setText((new StringBuilder("\u8bc4\u8bba ")).append(activity.videoDetail.getCountReplyAll()).toString());
                activity.videoDetail.setCountReplyAll(activity.videoDetail.getCountReplyAll() + 1);
                activity.replyInput.setText("");
                activity.replyInput.setHint("");
                activity.hintView.setVisibility(View.GONE);
                activity.updateReplyState();
                activity.replyAttachment = null;
                activity.emojiButton.setImageResource(R.drawable.video_emotion_image);
                activity.emojiPanel.setVisibility(View.GONE);
                activity.voiceButton.setVisibility(View.GONE);
                activity.keyboardButton.setVisibility(View.VISIBLE);
            } else {
                // When success is false the server's messages text is shown and all activity
                // state, including the typed text, is left as it was.
                activity.showToast(jsonobject.getString("messages"));
            }
        } catch (JSONException jsonexception) {
            // A response that is not valid JSON is only logged, with no toast.
            jsonexception.printStackTrace();
        }
    }

    @Override
    public void onFailure(String error) {
        activity.showToast(R.string.submit_failure);
    }

    @Override
    public void onFinished() {
        super.onFinished();
        // Ends both the list's load-more state and the loading indicator after the request.
        activity.replyListView.onLoadMoreComplete();
        activity.stopLoadingStatus();
    }
}
