/*
 * Adds a typed list to BaseBean; the list is package-private, so BeanFactory assigns it directly.
 */
package com.talroza.wireless.beans;

import java.util.List;

/**
 * 服务器返回的列表：data 数组解析为 list
 */
public class Bean<T> extends BaseBean {

	List<T> list;

	public List<T> getList() {
		return list;
	}
}
