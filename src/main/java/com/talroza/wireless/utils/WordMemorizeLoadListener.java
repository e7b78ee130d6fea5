/*
 * Reacts to the server's reply after a word memorization step. When success is true and status is
 * 2 on a plan (planIndex at least 0 and stageType not 2), it broadcasts the study task completed
 * action with status 2, shows a toast when a non-empty summary is present, and tells the optional
 * listener. Unless groupType is 2, a wordsPartStatus of 2 broadcasts the word group completed
 * action, but only when status is absent or not 2. Parse errors are only printed, and failures are
 * ignored.
 */
package com.talroza.wireless.utils;

import android.content.Intent;
import android.widget.Toast;

import com.talroza.wireless.application.TKOnlineApplication;
import com.talroza.wireless.common.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class WordMemorizeLoadListener extends OnHttpLoadListener {

	final int planIndex;
	final int stageType;
	final int groupType;
	final WordMemorizeUtil.WordMemorizeListener listener;

	WordMemorizeLoadListener(int planIndex,
			int stageType, WordMemorizeUtil.WordMemorizeListener listener, int groups) {
		this.planIndex = planIndex;
		this.stageType = stageType;
		this.listener = listener;
		// The fourth constructor argument is stored as groupType, and a value of 2 turns the group
		// check off.
		this.groupType = groups;
	}
	
	@Override
	public void onSuccess(String result) {
		try {

			JSONObject json = new JSONObject(result);
			if (json.getBoolean("success")) {
				// Example: status 2, planIndex 0 and stageType 1 take this path, while the same
				// reply with stageType 2 or planIndex -1 does not.
				if(json.has("status")&&json.getInt("status")==2 && planIndex>=0 && stageType != 2){
					// 单词任务全部完成，发广播提醒
					Intent intent = new Intent(
							"com.talroza.wireless.study_task_completed");
					// The toast depends on the summary, but the broadcast and the listener call
					// happen either way.
					if(json.has("summary") && !StringUtils.isEmpty(json.getString("summary"))){
						Toast.makeText(TKOnlineApplication.context(), "您的此项计划已经完成", Toast.LENGTH_LONG).show();
					}
					intent.putExtra("status", 2);
					TKOnlineApplication.context().sendBroadcast(intent);
					if(listener != null) {
						listener.onWordTaskComplete();
					}
				}
				if(groupType != 2) {
					if(json.has("wordsPartStatus") && json.getInt("wordsPartStatus")==2) { // 单词组完成，发提醒广播
						Intent intent2;
						// A reply with both status 2 and wordsPartStatus 2 sends no group
						// broadcast, so at most the task broadcast goes out.
						if(!json.has("status") || json.getInt("status") != 2) {
							intent2 = new Intent("com.talroza.wireless.study_task_word_group_completed");
							TKOnlineApplication.context().sendBroadcast(intent2);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onFailure(String message) {

	}

}
