/*
 * Opens the image grid screen for the tapped album row. It passes that bucket's image list and
 * name as extras and starts the screen for a result with request code 4354.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;


import java.io.Serializable;

class AlbumItemClickListener implements AdapterView.OnItemClickListener {
    final AlbumActivity activity;

    AlbumItemClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 传递选择照片的列表和相册名 打开下一页
        Intent intent = new Intent(activity, ImageGridActivity.class);
        // The cast throws ClassCastException if the list object does not implement Serializable.
        intent.putExtra("img_list", (Serializable) activity.imageBuckets.get(position).imageList);
        intent.putExtra("album_name", activity.imageBuckets.get(position).bucketName);
        activity.startActivityForResult(intent, 4354);
    }

}
