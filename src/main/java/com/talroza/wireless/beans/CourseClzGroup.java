/*
 * Contact details for one class group, all as strings: a name, a weixin value, a qqGroup value and
 * the matching weixin2vc and qqGroup2vc values. CourseClzInfos holds two fields of this same type,
 * clzGroup and clzMaster, so a change to this class affects both.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;

/**
 * 服务器接口返回数据对象：clzGroup,clzMaster都是这个
 */
public class CourseClzGroup implements Serializable {

	private String name;
	private String weixin;
	private String weixin2vc;
	private String qqGroup;
	private String qqGroup2vc;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getWeixin() {
		return weixin;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

	public String getWeixin2vc() {
		return weixin2vc;
	}

	public void setWeixin2vc(String weixin2vc) {
		this.weixin2vc = weixin2vc;
	}

	public String getQqGroup() {
		return qqGroup;
	}

	public void setQqGroup(String qqGroup) {
		this.qqGroup = qqGroup;
	}

	public String getQqGroup2vc() {
		return qqGroup2vc;
	}

	public void setQqGroup2vc(String qqGroup2vc) {
		this.qqGroup2vc = qqGroup2vc;
	}
}
