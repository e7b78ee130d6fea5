/*
 * Reads and writes typed global settings in one private, multi-process SharedPreferences file. The
 * file is opened through the Context held by ConfigManager. Every setter commits synchronously
 * before it returns. On top of the typed get and set methods, the class keeps a colon-delimited
 * set of strings and the current plan id as text. It also builds keys per user and per plan by
 * appending UserAccount's user id and a plan id to two prefixes. CleanAllGlobalValue removes a
 * fixed list of keys one at a time.
 */
package com.talroza.wireless.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.talroza.wireless.common.ConfigManager;

/**
 * @descrition: 全局配置的持久化存取工具类
 */
public class PersistentUtil {
	// 闹钟信息
	public static final String SHAREDPREF_REMINDER_HOUR = "SHAREDPREF_REMINDER_HOUR";
	/**
	 * Every key in this class lives in the single "talroza" preferences file that PreferenceUtils
	 * also uses, so names must not clash between the two classes.
	 */
	public static final String SHAREDPREF_REMINDER_MIN = "SHAREDPREF_REMINDER_MIN";
	public static final String SHAREDPREF_REMINDER_ENABLE = "SHAREDPREF_REMINDER_ENABLE";

	// 目标信息
	public static final String SHAREDPREF_CATEGORY_ID = "SHAREDPREF_CATEGORY_ID";
	public static final String SHAREDPREF_EXAM_DATE = "SHAREDPREF_EXAM_DATE";
	public static final String SHAREDPREF_CATEGORY_LABEL = "SHAREDPREF_CATEGORY_LABEL";

	//当前默认学习计划ID
	public static final String SHAREDPREF_DEFAULT_PLANID = "SHAREDPREF_DEFAULT_PLANID";
	//考试类别ID列表
	public static final String SHAREDPREF_CATEGORYS = "SHAREDPREF_CATEGORYS";
	
	// 记录学习档案信息
	public static final String SHAREDPREF_PLAN_ID =  "SHAREDPREF_PLAN_ID";		
	/**
	 * The two prefixes overlap: every key built from the LATEST prefix also starts with
	 * "PLAN_ID_".
	 */
	public static final String SHAREDPREF_PLAN_STUDY_HISTORY_KEY_PREFIX =  "PLAN_ID_";		
	public static final String SHAREDPREF_PLAN_STUDY_LATEST_KEY_PREFIX =  "PLAN_ID_LATEST_";

	//最近一次检查更新版本
	public static final String SHAREDPREF_UPDATE_CHECK = "SHAREDPREF_UPDATE_CHECK";
	
	public static final String SHAREDPREF_NOTIFICATION = "notification";
	
	//单词本当前分类
	public static final String SHAREDPREF_CURRENT_WORD_CATEGORY = "current_word_category";
	
	public static final String SHAREDPREF_NEWMSG = "new_message";
	
	
	
	
	/**
	 * Only these 14 exact names are removed, each with its own commit. Keys built by appending a
	 * user id and plan id to the two prefixes are different names, so they remain.
	 * SHAREDPREF_CURRENT_WORD_CATEGORY is not in the list and also remains.
	 */
	public static void CleanAllGlobalValue(){
	  String types[] = {SHAREDPREF_REMINDER_HOUR,
	  SHAREDPREF_REMINDER_MIN,
	  SHAREDPREF_REMINDER_ENABLE,
	  SHAREDPREF_CATEGORY_ID,
	  SHAREDPREF_EXAM_DATE,
	  SHAREDPREF_CATEGORY_LABEL,
	  SHAREDPREF_PLAN_ID,
	  SHAREDPREF_DEFAULT_PLANID,
	  SHAREDPREF_PLAN_STUDY_HISTORY_KEY_PREFIX,
	  SHAREDPREF_PLAN_STUDY_LATEST_KEY_PREFIX,
	  SHAREDPREF_UPDATE_CHECK,
	  SHAREDPREF_NOTIFICATION,
	  SHAREDPREF_CATEGORYS,
	  SHAREDPREF_NEWMSG};

	  for (int i = 0; i < types.length; i++) {
	   CleanGlobalValue(types[i]);
	  }
	}
		
	/**
	 * commit() writes to disk synchronously and returns whether it succeeded. That result is
	 * dropped here and in every setter below.
	 */
	public static void CleanGlobalValue(String type){
		SharedPreferences settings = ConfigManager.getInstance()
				.getContext()
				.getSharedPreferences("talroza",
						Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = settings.edit();
		editor.remove(type);
		editor.commit();
	}
	
	public static void setGlobalValue(String type, boolean value) {
		SharedPreferences settings = ConfigManager.getInstance()
				.getContext()
				.getSharedPreferences("talroza",
						Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(type, value);
		editor.commit();
	}

	public static boolean getGlobalValue(String type, boolean defaultX) {
		Context ctx = ConfigManager.getInstance().getContext();
		// Only this getter checks for a missing Context. It then returns false even when defaultX
		// is true. The other getters call getSharedPreferences on the Context directly.
		if (ctx == null) {
			return false;
		}
		SharedPreferences settings = ctx.getSharedPreferences("talroza",
				Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);

		boolean b = settings.getBoolean(type, defaultX);
		return b;
	}

	public static void setGlobalValue(String type, String value) {
		SharedPreferences settings = ConfigManager.getInstance()
				.getContext()
				.getSharedPreferences("talroza",
						Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(type, value);
		
		editor.commit();
	}

	public static String getGlobalValue(String type, String defaultX) {
		SharedPreferences settings = ConfigManager.getInstance()
				.getContext()
				.getSharedPreferences("talroza",
						Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
		// SharedPreferences throws ClassCastException when a key was stored with another type.
		// SHAREDPREF_PLAN_ID, for instance, is saved as a String, so reading it with the int
		// overload would throw.
		return settings.getString(type, defaultX);
	}
	
	public static void setGlobalValue(String type, int value) {
		SharedPreferences settings = ConfigManager.getInstance()
				.getContext()
				.getSharedPreferences("talroza",
						Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(type, value);
		editor.commit();
	}

	public static int getGlobalValue(String type, int defaultX) {
		SharedPreferences settings = ConfigManager.getInstance()
				.getContext()
				.getSharedPreferences("talroza",
						Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
		return settings.getInt(type, defaultX);
	}
	
	public static void setGlobalValue(String type, long value) {
		SharedPreferences settings = ConfigManager.getInstance()
				.getContext()
				.getSharedPreferences("talroza",
						Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(type, value);
		editor.commit();
	}

	public static long getGlobalValue(String type, long defaultX) {
		SharedPreferences settings = ConfigManager.getInstance()
				.getContext()
				.getSharedPreferences("talroza",
						Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
		return settings.getLong(type, defaultX);
	}

	public static String getGlobalValue(String type) {
		SharedPreferences settings = ConfigManager.getInstance()
				.getContext()
				.getSharedPreferences("talroza",
						Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
		// An absent key yields empty text. getCurrentPlanId and getLatestItemIndex depend on this,
		// since parsing it fails and they fall back to their defaults.
		return settings.getString(type, "");
	}
	
	/**
	 * 将value以分隔符形式记录到SharedPreference中（value不会重复存储）
	 * 
	 * @param type
	 * @param value
	 */
	public static void appendGlobalValue(String type, String value) {
		SharedPreferences settings = ConfigManager.getInstance()
				.getContext()
				.getSharedPreferences(
						"talroza",
						Context.MODE_PRIVATE	| Context.MODE_MULTI_PROCESS);
		String trunk = settings.getString(type, "");
		// Each value is wrapped in colons. "" plus "5" gives ":5:", and then adding "7" gives
		// ":5::7:". The check looks for the value with its colons, so "5" is not found in ":15:".
		if (!trunk.contains(":" + value + ":"))
			trunk = trunk + ":" + value + ":";

		SharedPreferences.Editor editor = settings.edit();
		editor.putString(type, trunk);
		editor.commit();
	}
	
	/**
	 * 当前学习计划ID, stored as text under SHAREDPREF_PLAN_ID like the server's answer. 0 when none
	 * is stored or it is not a number.
	 */
	public static int getCurrentPlanId(){
		try{
			// A missing key gives empty text, which parseInt rejects, so the method returns 0.
			return Integer.parseInt(getGlobalValue(SHAREDPREF_PLAN_ID));
		}catch(NumberFormatException ex){
			return 0;
		}
	}

	public static void setCurrentPlanId(int planId){
		// The id is saved as text, which keeps it readable by the String getter that
		// getCurrentPlanId parses.
		setGlobalValue(SHAREDPREF_PLAN_ID, String.valueOf(planId));
	}
	
	public static void setLatestItemIndex(int planid, int itemIdx){
		// The key is plain concatenation with no separator. User id "u1" and plan 12 give
		// "PLAN_ID_LATEST_u112", which is the same key as user "u11" with plan 2.
		setGlobalValue(SHAREDPREF_PLAN_STUDY_LATEST_KEY_PREFIX+UserAccount.getInstance().getUserId()+planid, String.valueOf(itemIdx));
	}
	
	public static String getStudyHistoryKey(int itemIndex){
		// The parts are passed in this order: the history prefix, the user id, "_" plus the stored
		// SHAREDPREF_DEFAULT_PLANID value, "_", then itemIndex. The plan comes from the stored
		// default, not from a parameter.
		return TkTextUtil.getAppendString(SHAREDPREF_PLAN_STUDY_HISTORY_KEY_PREFIX, UserAccount.getInstance().getUserId(),"_"+getGlobalValue(SHAREDPREF_DEFAULT_PLANID),"_",itemIndex);
	}
	
	public static int getLatestItemIndex(int planid){
		// The result is 1 when nothing is stored or the stored text is not an integer. Any
		// exception from Integer.valueOf is caught and leaves this default.
		int index = 1;
		String tmpstr = getGlobalValue(SHAREDPREF_PLAN_STUDY_LATEST_KEY_PREFIX+UserAccount.getInstance().getUserId()+planid);
		try{
			index = Integer.valueOf(tmpstr);
		}catch(Exception ex){}
		return index;
	}
	
	
}
