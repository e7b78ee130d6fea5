package com.talroza.wireless.utils;

import android.util.Log;

/**
 * Only the loge methods reach android.util.Log. log, logFile and writeFileToSD are empty, so debug
 * output is dropped whatever _DEBUG says.
 */
public class LogUtil {
	
	/**
	 * 记录日志的标志，标识应用的日志信息
	 */
	public static final String TAG="examprep";
	
	/**
	 * 是否开启调试模式
	 */
	public static final boolean _DEBUG= false;
	
	/**
	 * 调试日志（当前不做任何处理）
	 * @param msg 需要记录的日志信息
	 */
	public static void logFile(String msg) {
	}

	/**
	 * 调试日志（当前不做任何处理）
	 * @param msg 需要记录的日志信息
	 */
	public static void log(String msg) {
	}
	
	/**
	 * 调试日志（当前不做任何处理）
	 * @param tag 日志的标签
	 * @param msg 需要记录的日志信息
	 */
	public static void log(String tag,String msg) {
	}
	
	/**
	 * 记录错误的日志信息
	 * @param msg 需要记录的日志信息
	 */
	public static void loge(String msg){
		Log.e(TAG,msg);
		// Only this loge overload also forwards to writeFileToSD.
		writeFileToSD(msg);
	}

	/**
	 * 写日志到SD卡（当前不做任何处理）
	 * @param msg
	 */
	public static void writeFileToSD(String msg) {
	}
	
	/**
	 * 记录错误的日志信息
	 * @param msg 需要记录的日志信息
	 * @param ex 异常类
	 */
	public static void loge(String msg,Exception ex){
		Log.e(TAG,msg,ex);
	}
	
	/**
	 * 记录错误的日志信息
	 * @param tag 日志的标签
	 * @param msg 需要记录的日志信息
	 */
	public static void loge(String tag,String msg){
		Log.e(tag,msg);
	}
}
