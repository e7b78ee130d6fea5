/*
 * Writes startup config values from a parsed JSONObject into PersistentUtil global storage on its
 * own thread, off the thread that delivered the response. Required keys are read first, then
 * optional keys guarded by has(). Each value is stored under the same name it has in the JSON.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.utils.PersistentUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ConfigSaveThread extends Thread{

	/**
	 * The object was already read by ConfigLoadListener; this thread only reads from it.
	 */
	final JSONObject config;
	final ConfigLoadListener owner;
	ConfigSaveThread(ConfigLoadListener owner,JSONObject config){
		this.owner = owner;
		this.config=config;
	}
	@Override
	public void run() {
		// Keys are written one at a time, so a JSONException on any read stops the run. Earlier
		// keys stay saved, and later ones, including every optional key, are skipped.
		try {
			PersistentUtil.setGlobalValue("innerAdvA", config.getString("innerAdvA"));
			PersistentUtil.setGlobalValue("apkVersion", config.getString("apkVersion"));
			// fenqileOpen and wordsLibCPGroup are read as boolean and int; org.json also accepts
			// the strings "true"/"false" and numeric strings here, but other values throw.
			PersistentUtil.setGlobalValue("fenqileOpen", config.getBoolean("fenqileOpen"));
			PersistentUtil.setGlobalValue("wordsLibCPGroup", config.getInt("wordsLibCPGroup"));
			PersistentUtil.setGlobalValue("wordsLibUrl", config.getString("wordsLibUrl"));
			PersistentUtil.setGlobalValue("wordsCoreLibUrl", config.getString("wordsCoreLibUrl"));
			PersistentUtil.setGlobalValue("wordsCCourseLibUrl", config.getString("wordsCCourseLibUrl"));
			PersistentUtil.setGlobalValue("wordsLibCounts", config.getString("wordsLibCounts"));
			PersistentUtil.setGlobalValue("wordsAudioLibUrl", config.getString("wordsAudioLibUrl"));
			PersistentUtil.setGlobalValue("urlInviteShare", config.getString("urlInviteShare"));
			PersistentUtil.setGlobalValue("courseCET4", config.getString("courseCET4"));
			PersistentUtil.setGlobalValue("courseCET6", config.getString("courseCET6"));
			PersistentUtil.setGlobalValue("courseMST", config.getString("courseMST"));
			PersistentUtil.setGlobalValue("bindWeixinUrl", config.getString("bindWeixinUrl"));
			PersistentUtil.setGlobalValue("signActivityCountUrl", config.getString("signActivityCountUrl"));
			// Optional keys are written only when present, so an absent key leaves whatever value
			// was stored before.
			if(config.has("urlCoupon"))PersistentUtil.setGlobalValue("urlCoupon", config.getString("urlCoupon"));
			if(config.has("statusForCourse"))PersistentUtil.setGlobalValue("statusForCourse", config.getString("statusForCourse"));
			if(config.has("studyReportH5Url"))PersistentUtil.setGlobalValue("studyReportH5Url", config.getString("studyReportH5Url"));
			if(config.has("ganhuoLabels"))PersistentUtil.setGlobalValue("ganhuoLabels", config.getString("ganhuoLabels"));
			if(config.has("ibuyedEnsureCourses"))PersistentUtil.setGlobalValue("ibuyedEnsureCourses", config.getString("ibuyedEnsureCourses"));
			// timestamp is read as a long; a non-numeric timestamp throws and skips weixinKefu, which
			// is kept as the JSON text its readers parse.
			if(config.has("timestamp"))PersistentUtil.setGlobalValue("timestamp", config.getLong("timestamp"));
			if(config.has("weixinKefu"))PersistentUtil.setGlobalValue("weixinKefu", config.getString("weixinKefu"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
