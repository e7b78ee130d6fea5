/*
 * On click, opens ShowBigImageList and passes the single stored picture URL as a one-element
 * string list under the PICS extra.
 */
package com.talroza.wireless.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talroza.wireless.activities.ShowBigImageList;

import java.util.ArrayList;

public class PicBaseInfoListener implements View.OnClickListener {
	private String picUrl;
	private Context context;
	
	public PicBaseInfoListener(String url, Context context) {
		picUrl = url;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(context, ShowBigImageList.class);
		ArrayList<String> pics = new ArrayList<String>();
		pics.add(picUrl);
		intent.putStringArrayListExtra("PICS", pics);
		// No FLAG_ACTIVITY_NEW_TASK is set, so the stored context needs to be an Activity for this
		// start to succeed.
		context.startActivity(intent);
	}

}
