/*
 * Parses a server reply with fastjson. fill copies success, messages and the data text into a
 * BaseBean, and getHuatiList then parses that data text as a HuatiInfo array. Parse errors are
 * logged, not thrown, so each method returns a bean even for broken input.
 */
package com.talroza.wireless.beans;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talroza.wireless.utils.LogUtil;

/**
 * 把服务器的回答（{"success":..,"messages":..,"data":..}）解析为 BaseBean
 */
public class BeanFactory {

	/**
	 * data 为话题数组。解析失败时 list 为 null，success 为 false。
	 */
	public static Bean<HuatiInfo> getHuatiList(String json) {
		Bean<HuatiInfo> bean = new Bean<HuatiInfo>();
		fill(bean, json);
		try {
			bean.list = JSON.parseArray(bean.content, HuatiInfo.class);
		} catch (Exception e) {
			LogUtil.loge("BeanFactory e = " + e.toString());
		}
		return bean;
	}

	/**
	 * content 为 data 的原文。
	 */
	public static BaseBean getValue(String json) {
		Bean<Object> bean = new Bean<Object>();
		fill(bean, json);
		return bean;
	}

	private static void fill(BaseBean bean, String json) {
		try {
			JSONObject object = JSON.parseObject(json);
			// getBooleanValue gives false when "success" is missing, so a reply without it reads
			// as a failure.
			bean.success = object.getBooleanValue("success");
			bean.msg = object.getString("messages");
			bean.content = object.getString("data");
		} catch (Exception e) {
			LogUtil.loge("BeanFactory e = " + e.toString());
		}
	}
}
