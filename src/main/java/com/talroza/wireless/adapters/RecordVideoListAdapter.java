/*
 * Lists a course's audio sections with a number, title, duration, play and download buttons, a
 * question marker and download state. Play taps go to onClick, which calls the registered
 * OnPlayBtnClickListener and stores the position in preferences under "courseId_" plus the course
 * id; convert reads it back to highlight that row. Download taps go to DownloadVideoUtil, and
 * download state uses the isDownLoading flag plus the URL-hash preference and cached file.
 */
package com.talroza.wireless.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.CourseInfo;
import com.talroza.wireless.beans.SectionInfo;
import com.talroza.wireless.utils.DownloadVideoUtil;
import com.talroza.wireless.utils.PreferenceUtils;

import java.io.File;
import java.util.List;

/**
 * 音频课程的音频列表
 * 
 * 
 */
public class RecordVideoListAdapter extends CommonAdapter<SectionInfo> {
	private CourseInfo course;

	public RecordVideoListAdapter(Context context, List<SectionInfo> mDatas,
			CourseInfo course) {
		super(context, R.layout.item_course_audio_video, mDatas);

		this.course = course;
	}

	@SuppressLint("NewApi")
	@Override
	public void convert(final ViewHolder holder, final SectionInfo s,
			final int position) {
		final TextView tv_course_detail_video_download_sequence = (TextView) holder
				.getView(R.id.tv_course_category_number);
		// Unpadded, so position 0 shows "1".
		tv_course_detail_video_download_sequence.setText("" + (position + 1));

		holder.setText(R.id.tv_course_audio_title, s.getTitle());
		holder.setText(R.id.tv_video_duration, s.getVideoDuration());
		holder.setOnclick(R.id.iv_course_detail_video_play, position, this);
		holder.setOnclick(
				R.id.ivDownLoad,
				position,
				new DownloadVideoUtil(mContext, s,this,course,position));
		// Only the first row shows the top separator.
		if (position == 0) {
			holder.setViewVisiable(
					R.id.iv_course_audio_item_seprate_element_one, View.VISIBLE);
		} else {
			holder.setViewVisiable(
					R.id.iv_course_audio_item_seprate_element_one, View.GONE);
		}

		// The stored position defaults to -1 when nothing was played for this course, so no row is
		// highlighted; e.g. a stored 2 highlights the row numbered 3.
		if (position == PreferenceUtils.getPrefInt(mContext,
				"courseId_" + course.getId(), -1)) {
			tv_course_detail_video_download_sequence
					.setBackgroundResource(R.drawable.bg_serial_play);
		} else {
			tv_course_detail_video_download_sequence
					.setBackgroundResource(R.drawable.bg_serial_elbow);
		}
		// The marker shows when the section has at least one question.
		if(s.getQuestionCount() > 0){
			holder.setViewVisiable(R.id.tv_has_question, View.VISIBLE);
		}else{
			holder.setViewVisiable(R.id.tv_has_question, View.GONE);
		}
		ProgressBar mProgressBar = holder.getView(R.id.pbDownloadProgress);
		// A running download swaps the button for a progress bar sized by the file size cast to
		// int.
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
		if (s.getVideo() != null && PreferenceUtils.getPrefBoolean(mContext, s.getVideo().hashCode()+"", false) 
				&& new File(AppConfig.IMAGE_CACHE_DIR + "/"
						+ s.getVideo().hashCode()).exists()) {
			// Counted as done only if the hash-keyed flag is true and a cached file of that name
			// exists; otherwise the flag is reset, so a removed file stops counting as downloaded.
			holder.setViewVisiable(R.id.downloadComplete, View.VISIBLE);
			holder.setViewVisiable(R.id.ivDownLoad, View.GONE);
		} else {
			// 将文件下载状态记录取消
			if (s.getVideo() != null)
				PreferenceUtils.setPrefBoolean(mContext, s.getVideo().hashCode()+"", false);
			holder.setViewVisiable(R.id.downloadComplete, View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int position = (Integer) v.getTag(R.id.position);
		switch (v.getId()) {
		case R.id.iv_course_detail_video_play:
			// With no listener registered a play tap changes nothing; with one, the position is
			// saved and the redraw moves the highlight to the tapped row.
			if (onPlayBtnClickListener != null) {
				onPlayBtnClickListener.OnPlayBtnClick(v, position);
				PreferenceUtils.setPrefInt(mContext, "courseId_"
						+ course.getId(), position);
				notifyDataSetChanged();
			}
			break;

		default:
			break;
		}
	}

	public interface OnPlayBtnClickListener {
		public void OnPlayBtnClick(View v, int position);
	}

	OnPlayBtnClickListener onPlayBtnClickListener;

	public void setOnPlayBtnClickListener(
			OnPlayBtnClickListener onPlayBtnClickListener) {
		this.onPlayBtnClickListener = onPlayBtnClickListener;
	}

}
