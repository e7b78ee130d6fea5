/*
 * Lists course files with a two-digit number, a download button and a download state. Each bind
 * attaches a DownloadCourseResUtil for that file and position. While a file is downloading the row
 * shows a progress bar sized to the file. A finished download is recognised by a boolean
 * preference keyed by the URL's hashCode together with a file of that name in IMAGE_CACHE_DIR.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.CourseFileInfo;
import com.talroza.wireless.utils.DownloadCourseResUtil;
import com.talroza.wireless.utils.PreferenceUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public class CourseResourceAdapter extends CommonAdapter<CourseFileInfo>{

	public CourseResourceAdapter(Context context, List<CourseFileInfo> data) {
		super(context, R.layout.course_resource_list_item, data);
	}

	@Override
	public void convert(ViewHolder helper, CourseFileInfo info, int position) {

		// Pads to at least two digits: position 0 shows "01", position 11 shows "12", and position
		// 99 shows "100".
		DecimalFormat df = new DecimalFormat("00");
        String name = df.format(position + 1) + "  " +info.getName();
		helper.setText(R.id.name, name);

        ImageView download = helper.getView(R.id.download);
		download.setVisibility(View.VISIBLE);
		download.setOnClickListener(new DownloadCourseResUtil(mContext, this, info, position));

        ProgressBar progress = helper.getView(R.id.progress);
        if(info.isDownLoading()){
        	helper.setViewVisiable(R.id.ok, View.GONE);
            helper.setViewVisiable(R.id.loading, View.VISIBLE);
        	helper.setViewVisiable(R.id.download, View.GONE);
        	// Both sizes are cast to int, so the bar uses the same scale for max and progress.
        	progress.setMax((int) info.getFileSize());
        	progress.setProgress((int) info.getDownloadProgress());
        }else{
        	helper.setViewVisiable(R.id.loading, View.GONE);
        	helper.setViewVisiable(R.id.download, View.VISIBLE);
        }

        // A file counts as downloaded only when the preference flag is true and the cached file
        // still exists; the ok mark then replaces the download button.
        if (null != info.getUrl() && PreferenceUtils.getPrefBoolean(mContext,
				"" + info.getUrl().hashCode(), false)) {
			String pathStr = AppConfig.IMAGE_CACHE_DIR + "/"
					+ info.getUrl().hashCode();
			File file = new File(pathStr);
			if (file.exists()) {
				helper.setViewVisiable(R.id.ok, View.VISIBLE);
				helper.setViewVisiable(R.id.download, View.GONE);
			} else {
				// The flag is cleared when the cached file has gone, so the next bind treats the
				// file as not downloaded.
				if (null != info.getUrl())
					PreferenceUtils.setPrefBoolean(mContext,
							"" + info.getUrl().hashCode(), false);
				helper.setViewVisiable(R.id.ok, View.GONE);
			}
		} else {
			// Also writes false when the flag was already false or missing.
			if (null != info.getUrl())
				PreferenceUtils.setPrefBoolean(mContext,
						"" + info.getUrl().hashCode(), false);
			helper.setViewVisiable(R.id.ok, View.GONE);
		}
        
	}



}
