/*
 * Passes objects between screens by reference instead of serializing them. The object goes into a
 * static map under a new numeric id, and only that id is written into the Intent or Bundle.
 * Reading the id back removes the map entry, so each stored object can be fetched once and a
 * second read returns null.
 */
package com.talroza.wireless.utils;

import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;

/**
 * 间接存储intent中数据
 */
public class TkIntentUtil {

	private static final String KEY_INTENT_DATA = "key_intent_data";
	/**
	 * Ids start at 1 and only grow, so -1 can never be a real id and marks an absent extra.
	 */
	private static final long NO_VALUE = -1;
	/**
	 * 当前所分配最新的key值
	 */
	private static long lastId = 0;
	/**
	 * 暂时保存引用的Map
	 */
	private static HashMap<Object, Object> dataMap = new HashMap<Object, Object>();

	/**
	 * intent中存放数据
	 * 
	 * @param intent
	 * @param obj
	 */
	public static void putData(Intent intent, Object obj) {
		putData(intent, KEY_INTENT_DATA, obj);
	}

	/**
	 * intent中取数据
	 * 
	 * @param intent
	 * @return 取出的数据，没有时为null
	 */
	public static Object getData(Intent intent) {
		return getData(intent, KEY_INTENT_DATA);
	}

	/**
	 * intent中存放数据
	 * 
	 * @param intent
	 * @param key
	 * @param obj
	 */
	public static synchronized void putData(Intent intent, String key, Object obj) {
		if (key != null && obj != null) {
			// Synchronized so the id increment and the map store stay paired. For example, the
			// first put writes extra 1 and maps 1 to obj. A null key or a null object stores
			// nothing.
			lastId++;
			intent.putExtra(key, lastId);
			storeData(lastId, obj);
		}
	}

	/**
	 * intent中取数据
	 * 
	 * @param intent
	 * @param key
	 * @return 取出的数据，没有时为null
	 */
	public static Object getData(Intent intent, String key) {
		Object obj = null;
		if (key != null) {
			long dataId = intent.getLongExtra(key, NO_VALUE);
			if (dataId != NO_VALUE) {
				// The primitive id is boxed to Long, which matches the Long key that putData
				// stored.
				obj = removeData(dataId);
			}
		}
		return obj;
	}

	/**
	 * bundle中存放数据
	 * 
	 * @param bundle
	 * @param key
	 * @param obj
	 */
	public static synchronized void putData(Bundle bundle, String key, Object obj) {
		if (key != null && obj != null) {
			lastId++;
			bundle.putLong(key, lastId);
			storeData(lastId, obj);
		}
	}

	/**
	 * bundle中取数据
	 * 
	 * @param bundle
	 * @param key
	 * @return 取出的数据，没有时为null
	 */
	public static Object getData(Bundle bundle, String key) {
		Object obj = null;
		if (key != null) {
			long dataId = bundle.getLong(key, NO_VALUE);
			if (dataId != NO_VALUE) {
				obj = removeData(dataId);
			}
		}
		return obj;
	}

	private static void storeData(Object key, Object value) {
		if (key != null && value != null) {
			dataMap.put(key, value);
		}
	}

	private static Object removeData(Object key) {
		Object value = null;
		if (key != null) {
			value = dataMap.remove(key);
		}
		return value;
	}

}
