/*
 * Shows courses two per row: each adapter row holds a left and a right course cell, so row i reads
 * list items 2i and 2i+1. getCount reports rows, not items, and convert sizes both cells as
 * squares and fills them from the two items. Each cell stores its list index as a view tag, so the
 * shared click handler can look the course up again. A click opens a live-course detail screen for
 * type 1 and a recorded-video detail screen otherwise, passing the course id as a string.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.activities.CourseDetailNew;
import com.talroza.wireless.activities.RecordVideoDetailActivity;
import com.talroza.wireless.beans.CourseInfo;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.DimenUtils;
import com.talroza.wireless.utils.ImageLoaderUtil;
import com.talroza.wireless.utils.TDevice;

import java.util.List;

public class OpenCoursesAdapter extends CommonAdapter<CourseInfo> {

    public OpenCoursesAdapter(Context context, List<CourseInfo> list) {
        super(context,R.layout.item_opencourse_layout,list);
    }

    @Override
    public void convert(ViewHolder helper, CourseInfo courseInfo, int index) {
        RelativeLayout rlCourseLeft = (RelativeLayout) helper.getView(R.id.rl_course_left);
        RelativeLayout rlCourseRight = (RelativeLayout) helper.getView(R.id.rl_course_right);
        // Each cell is a square whose side is half of the screen width left after subtracting
        // 19dp; a 1080-pixel screen with a 57-pixel dip2px result gives (1080 - 57) / 2 = 511
        // pixels, since integer division drops the remainder.
        rlCourseLeft.setLayoutParams(new LinearLayout.LayoutParams((TDevice.getScreenWidth() - DimenUtils.dip2px(mContext, 19)) / 2,
                (TDevice.getScreenWidth() - DimenUtils.dip2px(mContext, 19)) / 2));
        rlCourseRight.setLayoutParams(new LinearLayout.LayoutParams((TDevice.getScreenWidth() - DimenUtils.dip2px(mContext, 19)) / 2,
                (TDevice.getScreenWidth() - DimenUtils.dip2px(mContext, 19)) / 2));
        TextView openTimeTxtLeft = (TextView) helper.getView(R.id.tv_course_openTime_left);
        TextView studentCountTxtLeft = (TextView) helper.getView(R.id.tv_course_student_count_left);
        TextView PriceTxtLeft = (TextView) helper.getView(R.id.tv_course_price_left);
        TextView titleTxtLeft = (TextView) helper.getView(R.id.tv_course_title_left);
        TextView teacherTxtLeft = (TextView) helper.getView(R.id.tv_course_teacher_left);
        ImageView coverImgLeft = (ImageView) helper.getView(R.id.iv_course_cover_left);

        TextView openTimeTxtRight = (TextView) helper.getView(R.id.tv_course_openTime_right);
        TextView studentCountTxtRight = (TextView) helper.getView(R.id.tv_course_student_count_right);
        TextView PriceTxtRight = (TextView) helper.getView(R.id.tv_course_price_right);
        TextView titleTxtRight = (TextView) helper.getView(R.id.tv_course_title_right);
        TextView teacherTxtRight = (TextView) helper.getView(R.id.tv_course_teacher_right);
        ImageView coverImgRight = (ImageView) helper.getView(R.id.iv_course_cover_right);

        // The position argument is a row index, not an item index; because getCount rounds up,
        // index * 2 is always below the list size, so the left cell always has a course.
        CourseInfo leftCourseInfo = mList.get(index * 2);
        // Only type 1 shows an opening time, preferring getOtime and falling back to getOpenTime
        // when it is empty; both branches set visibility so a reused row view does not keep the
        // previous course's state.
        if(leftCourseInfo.getType() == 1){
            openTimeTxtLeft.setVisibility(View.VISIBLE);
            if(!StringUtils.isEmpty(leftCourseInfo.getOtime())){
                openTimeTxtLeft.setText(leftCourseInfo.getOtime());
            }else {
                openTimeTxtLeft.setText(leftCourseInfo.getOpenTime());
            }
        }else {
            openTimeTxtLeft.setVisibility(View.GONE);
        }
        studentCountTxtLeft.setText("报名人数:" + leftCourseInfo.getCountEnroll());
        // A price of zero or below is shown as the free label instead of a number.
        if(leftCourseInfo.getBits() > 0){
            PriceTxtLeft.setText("" + leftCourseInfo.getBits());
        }else {
            PriceTxtLeft.setText("免费");
        }
        titleTxtLeft.setText(leftCourseInfo.getTitle());
        teacherTxtLeft.setText("主讲:" + leftCourseInfo.getTeacher());
        // An empty picture URL shows the bundled default cover instead of going through the image
        // loader.
        if(StringUtils.isEmpty(leftCourseInfo.getPic())){
            coverImgLeft.setImageResource(R.drawable.default_cover);
        }else {
            ImageLoaderUtil.loadImg(leftCourseInfo.getPic(), coverImgLeft);
        }

        // With an odd item count the last row has no right item; INVISIBLE rather than GONE keeps
        // its space, so the left cell stays at half width.
        if(index * 2 + 1 == mList.size()){
            rlCourseRight.setVisibility(View.INVISIBLE);
        }else {
            rlCourseRight.setVisibility(View.VISIBLE);
            CourseInfo rightCourseInfo = mList.get(index * 2 + 1);
            if(rightCourseInfo.getType() == 1){
                openTimeTxtRight.setVisibility(View.VISIBLE);
                if(!StringUtils.isEmpty(rightCourseInfo.getOtime())){
                    openTimeTxtRight.setText(rightCourseInfo.getOtime());
                }else {
                    openTimeTxtRight.setText(rightCourseInfo.getOpenTime());
                }
            }else {
                openTimeTxtRight.setVisibility(View.GONE);
            }
            studentCountTxtRight.setText("报名人数:" + rightCourseInfo.getCountEnroll());
            if(rightCourseInfo.getBits() > 0){
                PriceTxtRight.setText("" + rightCourseInfo.getBits());
            }else {
                PriceTxtRight.setText("免费");
            }
            titleTxtRight.setText(rightCourseInfo.getTitle());
            teacherTxtRight.setText("主讲:" + rightCourseInfo.getTeacher());
            if(StringUtils.isEmpty(rightCourseInfo.getPic())){
                coverImgRight.setImageResource(R.drawable.default_cover);
            }else {
                ImageLoaderUtil.loadImg(rightCourseInfo.getPic(), coverImgRight);
            }
        }

        // These tags carry list indices for onClick; the right tag is set even when that cell is
        // hidden.
        rlCourseLeft.setTag(R.id.common_adapter_tag_id, index * 2);
        rlCourseRight.setTag(R.id.common_adapter_tag_id, index * 2 + 1);
        rlCourseLeft.setOnClickListener(this);
        rlCourseRight.setOnClickListener(this);
    }

    @Override
    public int getCount() {
        // Rows are the item count divided by two, rounded up: 5 courses give 5 / 2 + 1 = 3 rows, 4
        // courses give 2, and a null list gives 0.
        if(mList == null){
            return 0;
        }else {
            return (mList.size() % 2 == 0) ? (mList.size()/2) : (mList.size()/2 + 1);
        }
    }


    @Override
    public void onClick(View v) {
        // The tag set in convert maps the tapped cell back to its position in mList.
        int index = (Integer) v.getTag(R.id.common_adapter_tag_id);
        CourseInfo courseInfo = mList.get(index);
        switch (v.getId()){
            case R.id.rl_course_left:
            case R.id.rl_course_right:
                Intent goIntent = new Intent();
                Bundle gData = new Bundle();
                // The two detail screens read the id under different extra keys, KEY_COURSEID for
                // type 1 and courseId otherwise, and in both cases the id is converted to a string
                // first.
                if(courseInfo.getType() == 1){
                    gData.putSerializable("KEY_COURSEID", "" + courseInfo.getId());
                    goIntent.setClass(mContext, CourseDetailNew.class);
                }else {
                    gData.putSerializable("courseId", "" + courseInfo.getId());
                    goIntent.setClass(mContext, RecordVideoDetailActivity.class);
                }
                goIntent.putExtras(gData);
                mContext.startActivity(goIntent);
                break;
        }
    }
}
