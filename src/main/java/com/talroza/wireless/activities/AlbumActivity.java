/*
 * Lists the device's image folders in a grid, with the folder named "Camera" moved to the front
 * and its images in reverse order. onCreate initializes the shared AlbumHelper with the
 * application context, then loadBuckets fills imageBuckets, and only after that does initView
 * build the adapter over that same list, so the two calls must keep this order. When a screen
 * opened from here returns RESULT_OK for request code 4354, its data is passed up as this
 * activity's result and the activity closes.
 */
package com.talroza.wireless.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.adapters.ImageBucketAdapter;
import com.talroza.wireless.beans.ImageBucket;
import com.talroza.wireless.beans.ImageItem;
import com.talroza.wireless.common.utils.AlbumHelper;
import com.talroza.wireless.theme.ThemeManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class is about all the images view and to achieve picture selection.
 *
 */

public class AlbumActivity extends BaseActivity {


	private AlbumHelper albumHelper;
	private GridView gridView;
	private ImageBucketAdapter bucketAdapter;
	List<ImageBucket> imageBuckets;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picture_folder);

		ThemeManager.getInstance().apply(this);
		albumHelper = AlbumHelper.getHelper();
		albumHelper.init(getApplicationContext());
		loadBuckets();
		initView();
	}

	/**
	 *
	 * 初始化数据和处理数据，提取出来有相机的文件夹
	 */
	private void loadBuckets() {
		imageBuckets = albumHelper.getImagesBucketList(false);
		ImageBucket cameraBucket = null;
		for (int i = 0; i < imageBuckets.size(); i++) {
			if (TextUtils.equals("Camera", imageBuckets.get(i).bucketName))
			{
				cameraBucket = imageBuckets.get(i);
				// Removing inside the index loop is fine here only because the loop breaks right
				// after, so no element is skipped; only the first folder named "Camera" is taken.
				imageBuckets.remove(i);
				List<ImageItem> list = cameraBucket.imageList;
				if (list != null && list.size() > 0) {
					//对列表进行倒序排列
					Collections.reverse(list);
				}
				break;
			}
		}
		// Rebuilds the same list object in place so Camera comes first, e.g. [A, Camera, B] became
		// [A, B] above and ends as [Camera, A, B]; the copy is needed because the list is cleared
		// before the others are added back.
		if (cameraBucket != null) {
			List<ImageBucket> tempList = new ArrayList<ImageBucket>();
			tempList.addAll(imageBuckets);
			imageBuckets.clear();
			imageBuckets.add(cameraBucket);
			imageBuckets.addAll(tempList);
		}
	}

	/**
	 *
	 * 初始化视图
	 */
	@Override
	protected void initView() {
		TextView barTextView = getViewById(R.id.tv_title);
		TextView rightTextView = getViewById(R.id.tv_pic_folder_edit);
		rightTextView.setVisibility(View.GONE);
		barTextView.setText("相册");

		gridView = (GridView) findViewById(R.id.gridView);
		bucketAdapter = new ImageBucketAdapter(AlbumActivity.this, imageBuckets);
		gridView.setAdapter(bucketAdapter);
		gridView.setOnItemClickListener(new AlbumItemClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other request code or result is ignored and the album stays open.
		if (requestCode == 4354 && resultCode==Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK,data);
			finish();
		}
	}

}
