/*
 * Turns JSON text into beans or bean lists with fastjson, logging and swallowing any parse
 * exception.
 */
package com.talroza.wireless.beans;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.utils.LogUtil;

import java.util.List;

public class GsonBeanFactory {

	public static <T> T getBean(String json, Class<T> T) {
		// Stays null when parsing throws, so callers must check the result for null rather than
		// catch an exception.
		T bean = null;
		try {
			bean = JSON.parseObject(json, T);	
		} catch (Exception e) {
			LogUtil.loge("GsonBeanFactory e = " + e.toString());
		}
		return bean;
	}
	
	public static <T> List<T> getBeanList(String json, Class<T> T) {
		List<T> beans = null;
		try {
			beans = JSON.parseArray(json, T);
		} catch (Exception e) {
			LogUtil.loge("GsonBeanFactory e = " + e.toString());
		}
		return beans;
		
	}
	
}
