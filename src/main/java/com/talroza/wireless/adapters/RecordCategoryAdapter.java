/*
 * Fills the course catalogue rows with a two-digit number, title, free-trial tag, duration and a
 * download button handled by DownloadVideoUtil with this adapter and the row's section. A running
 * download is read from the section's isDownLoading flag and progress; a finished one needs both a
 * preference flag and a cached file, each keyed by the hash code of the video URL.
 */
package com.talroza.wireless.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.CourseInfo;
import com.talroza.wireless.beans.SectionInfo;
import com.talroza.wireless.utils.DownloadVideoUtil;
import com.talroza.wireless.utils.PreferenceUtils;
import com.talroza.wireless.utils.TDevice;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 录音课 目录滴配器
 * 
 * 
 */
public class RecordCategoryAdapter extends CommonAdapter<SectionInfo> {

	private CourseInfo course;

	public RecordCategoryAdapter(Context context, CourseInfo course,
			List<SectionInfo> mDatas) {
		super(context, R.layout.item_category_course, mDatas);

		this.course = course;
	}

	@SuppressLint({ "NewApi", "SimpleDateFormat" })
	@Override
	public void convert(ViewHolder holder, SectionInfo s,
			final int position) {

		TextView tvCourseCategoryNumber = (TextView) holder
				.getView(R.id.tv_course_category_number);// 序号
		TextView tvCourseCategoryTitle = (TextView) holder
				.getView(R.id.tv_course_category_title);// 标题
		TextView tvFreeListen = (TextView) holder
				.getView(R.id.tv_free_listen);// 免费试听
		TextView tvVideoDuration = (TextView) holder
				.getView(R.id.tv_video_duration);// 视频时长
		
		// 已完成几题
		TextView tvQuestionNum = (TextView) holder.getView(R.id.tv_question_number);
		tvQuestionNum.setText("");
		
		ImageView download = (ImageView) holder
				.getView(R.id.ivDownLoad);

		// "00" pads to at least two digits: position 0 shows "01", position 11 shows "12",
		// position 99 shows "100".
		tvCourseCategoryNumber.setText(new DecimalFormat("00")
				.format(position + 1));
		tvCourseCategoryTitle.setText(s.getTitle().trim());

		// The free-trial tag appears only for sections marked free in a course of type 1.
		if (course.getType() == 1) {
			// 免费试听
			if (s.isForFree()) {
				tvFreeListen.setVisibility(View.VISIBLE);
			} else {
				tvFreeListen.setVisibility(View.GONE);
			}
		} else {
			tvFreeListen.setVisibility(View.GONE);
		}
		// 标题长度调节
		if (tvFreeListen.getVisibility() == View.VISIBLE) {
			// With the tag visible the title is capped at 160dp on screens wider than 480 as
			// TDevice reports them, else 120dp; without it the title gets the screen width less
			// 150dp.
			if (TDevice.getScreenWidth() > 480) {
				tvCourseCategoryTitle.setMaxWidth(TDevice.dpToPixel(160));
			} else {
				tvCourseCategoryTitle.setMaxWidth(TDevice.dpToPixel(120));
			}
		} else {
			tvCourseCategoryTitle.setMaxWidth(TDevice.getScreenWidth()
					- TDevice.dpToPixel(150));
		}
		tvVideoDuration.setText(s.getVideoDuration());
		download.setVisibility(View.VISIBLE);
		download.setOnClickListener(new DownloadVideoUtil(mContext,s,this,course,position));
		
		ProgressBar mProgressBar = holder.getView(R.id.pbDownloadProgress);
		// A running download swaps the button for a progress bar whose maximum is the file size
		// and whose progress is the downloaded amount, both cast from long to int.
		if (s.isDownLoading()) {
			holder.setViewVisiable(R.id.downloadComplete, View.GONE);
			holder.setViewVisiable(R.id.downloadProgress, View.VISIBLE);
			holder.setViewVisiable(R.id.ivDownLoad, View.GONE);
			mProgressBar.setMax((int) s.getFileSize());
			mProgressBar.setProgress((int) s.getDownloadProgress());
		} else {
			holder.setViewVisiable(R.id.downloadProgress, View.GONE);
			holder.setViewVisiable(R.id.ivDownLoad, View.VISIBLE);
		}
		// 通过键判断文件是否已经下载
		if (s.getVideo() != null 
				&& PreferenceUtils.getPrefBoolean(mContext, s.getVideo().hashCode()+"", false) 
				&& new File(AppConfig.IMAGE_CACHE_DIR + "/"+ s.getVideo().hashCode()).exists()) {
			// Counted as done only when the hash-keyed flag is true and a file with that name
			// exists in AppConfig.IMAGE_CACHE_DIR; this check runs after the progress branch, so
			// it has the last say on the button.
			holder.setViewVisiable(R.id.downloadComplete, View.VISIBLE);
			holder.setViewVisiable(R.id.ivDownLoad, View.GONE);
		} else {
			// 将文件下载状态记录取消
			if (s.getVideo() != null) 
				PreferenceUtils.setPrefBoolean(mContext, s.getVideo().hashCode()+"", false);
			// Writing the flag back as false means a cached file that was removed no longer counts
			// as downloaded.
			holder.setViewVisiable(R.id.downloadComplete, View.GONE);
		}
	}

}
