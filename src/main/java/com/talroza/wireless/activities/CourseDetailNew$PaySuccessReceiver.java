/*
 * Applies course-page broadcasts to the CourseDetailNew activity it was built with, reading and
 * writing that activity's courseInfo, fragments and player fields directly. A purchase broadcast
 * for the course on screen marks it bought, raises the live or recorded enrollment count, flags
 * the chosen open time and rebuilds the page through refreshUi, then may open a follow-up form or
 * prompt. A play broadcast saves the old clip's position and watch time, loads the new clip from
 * the extras and passes its timeline marks to the video view. Other actions reload the details,
 * re-enter onSuccess or show an audition as booked.
 */
package com.talroza.wireless.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talroza.wireless.beans.VTimeLine;
import com.talroza.wireless.fragments.CourseBaseFragment;
import com.talroza.wireless.utils.DialogUtil;

import java.util.List;

/**
 * CourseDetailNew.initView registers one instance with its action filter and onDestroy unregisters
 * it, so every broadcast handled here acts on that single activity.
 */
public class CourseDetailNew$PaySuccessReceiver extends BroadcastReceiver {
    /**
     * Owning activity. Its package-private fields are used without null checks, so courseInfo must
     * already be set when a course-id action arrives.
     */
    final CourseDetailNew activity;

    public CourseDetailNew$PaySuccessReceiver(CourseDetailNew activity) {
        this.activity = activity;
    }

        @Override
        public void onReceive(Context context, Intent data) {
            // The id extra defaults to -1, so a broadcast without it is ignored. Because of the
            // isIbuyed check, a repeated broadcast for the same course changes nothing and the
            // count goes up only once.
            if(data != null && data.getAction().equals("com.talroza.wireless.refresh_teacher_course")){//购买成功
                int id = data.getIntExtra("KEY_COURSE_ID", -1);
                if(id != -1 && id == activity.courseInfo.getId()){
                    if(!activity.courseInfo.isIbuyed()){
                        activity.courseInfo.setIbuyed(true);
                        // Type 1 is the live-course case, as in handleCourseDetail, and it counts
                        // toward countEnroll. Any other type counts toward countEnrollRcd.
                        if(activity.courseInfo.getType()==1){
                            activity.courseInfo.setCountEnroll(activity.courseInfo.getCountEnroll()+1);
                        }else{
                            activity.courseInfo.setCountEnrollRcd(activity.courseInfo.getCountEnrollRcd()+1);
                        }
                        if(activity.firstFragment instanceof CourseBaseFragment){
                            // An opentimeIndex of -1 means no open time was picked. Any other
                            // value indexes getTheOpenTimesV2 and marks that entry as the one
                            // bought.
                            if(((CourseBaseFragment) activity.firstFragment).opentimeIndex != -1){
                                activity.courseInfo.getTheOpenTimesV2().get(((CourseBaseFragment) activity.firstFragment).opentimeIndex).setBuyChoiced(true);
                            }
                            ((CourseBaseFragment)activity.firstFragment).update(activity.courseInfo);
                        }
                        // courseInfo is flagged as bought first, so refreshUi replaces the
                        // fragment updated just above with the four-tab bought layout.
                        activity.refreshUi();
                        // CourseDetailNew.onSuccess sets this extra for non-audition orders.
                        // Category 4 with ensure opens UserMessageCollection, category 5 or 6 with
                        // ensure opens UserMessageCollectionCET, and anything else shows prompt
                        // dialog type 5.
                        if(data.getBooleanExtra("KEY_COURSE_BUYED_DIALOG", false)){
                            if(activity.courseInfo.getCategoryIdOd() == 4&&activity.courseInfo.isEnsure()){
                                activity.openActivity(UserMessageCollection.class);
                            }else if((activity.courseInfo.getCategoryIdOd() == 5 || activity.courseInfo.getCategoryIdOd() == 6) && activity.courseInfo.isEnsure()){
                                activity.openActivity(UserMessageCollectionCET.class);
                            }else{
                                DialogUtil.showPromptDialog(activity, 5, null, null, null, null);
                            }
                        }
                    }
                }
            }else if(data != null && data.getAction().equals("com.talroza.wireless.play_video")){
                // These two calls read the old sectionId and videoUrl, so they must run before the
                // extras below overwrite those fields. Otherwise the position and watch time would
                // be stored under the new clip.
                activity.recordPosition();
                activity.setVideoPlayTime();
                activity.videoUrl = data.getStringExtra("videoUrl");
                activity.videoTitle = data.getStringExtra("videoTitle");
                activity.sectionId = data.getIntExtra("SectionId", 0);
                // A missing position extra becomes -1, which skips the timeline lookup below.
                activity.playPosition = data.getIntExtra("position", -1);
                activity.isForFree = data.getBooleanExtra("isForFree", false);
                //播放
                activity.playVideo(activity.videoUrl, activity.isForFree);
                activity.mediaController.setFileName(activity.videoTitle);
                List<VTimeLine> vTimeLineLst = null;
                // Live courses take the recording at playPosition from the first open time's parts
                // group. Other courses take the section at playPosition.
                if(activity.playPosition != -1){
                    //直播课
                    if(activity.courseInfo.getType() == 1){
                        if(activity.courseInfo.getTheOpenTimesV2() != null && activity.courseInfo.getTheOpenTimesV2().get(0)!= null && activity.courseInfo.getTheOpenTimesV2().get(0).getPartsGroup()!=null && activity.courseInfo.getTheOpenTimesV2().get(0).getPartsGroup().getRecordings()!= null && activity.courseInfo.getTheOpenTimesV2().get(0).getPartsGroup().getRecordings().get(activity.playPosition)!= null){
                            vTimeLineLst = activity.courseInfo.getTheOpenTimesV2().get(0).getPartsGroup().getRecordings().get(activity.playPosition).getVtimelines();
                        }
                    }else{
                        vTimeLineLst = activity.courseInfo.getSections().get(activity.playPosition).getVtimelines();
                    }
                    if(vTimeLineLst != null){
                        activity.videoView.setTimeLinesData(vTimeLineLst);
                    }
                }
            }else if(data != null && data.getAction().equals("com.talroza.wireless.refresh_group_buy")){//开团成功
                // A reload happens only for this course and only while no group is open yet. The
                // progress dialog is shown before the request starts.
                int id = data.getIntExtra("KEY_COURSE_ID", -1);
                if(id != -1 && id == activity.courseInfo.getId() && !activity.courseInfo.isIopenGroup()){
                    activity.ShowProgressDialog("加载中...");
                    activity.reloadCourseDetail();
                }
            }else if(data.getAction().equals("com.talroza.wireless.buy_successed")){
                // courseId is the activity's string id parsed as an int. The empty response
                // suppresses the toast, and onSuccess sends refresh_teacher_course with the dialog
                // flag, which comes back into the first branch.
                activity.onSuccess("", Integer.parseInt(activity.courseId), false);
            }else if(data.getAction().equals("com.talroza.wireless.course_audition")){
                // The audition views are updated in place without refreshUi, so the tabs and
                // fragments are left as they are.
                activity.courseInfo.setHasBuyedItryCourse(true);
                activity.auditionPriceText.setVisibility(View.GONE);
                activity.auditionStatusText.setText("已预约");
                DialogUtil.showPromptDialog(activity, 11, null, null, null, null);
            }
        }
}
