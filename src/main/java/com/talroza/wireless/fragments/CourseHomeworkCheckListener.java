/*
 * Checks a course homework reply and shows the server's messages text only when success is false;
 * a network failure shows a fixed string resource instead.
 */
package com.talroza.wireless.fragments;

import com.talroza.wireless.utils.OnHttpLoadListener;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONObject;

class CourseHomeworkCheckListener extends OnHttpLoadListener {
	final CourseHomeworkFragmentNew fragment;
	
	CourseHomeworkCheckListener(CourseHomeworkFragmentNew courseHomeworkFragmentNew) {
		fragment = courseHomeworkFragmentNew;
	}

	@Override
	public void onSuccess(String info) {
		LogUtils.d(info);
		// Any parse error, including a missing success or messages key, is only printed and no
		// toast appears.
		try {
			JSONObject obj = new JSONObject(info);
			if(!obj.getBoolean("success")){
				fragment.showToast(obj.getString("messages"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	@Override
	public void onFailure(String info) {
		fragment.showToast(2131427703);
	}
}
