package com.talroza.wireless.beans;

/**
 * 服务器json返回对应的基类
 */
public abstract class BaseBean {

	/**
	 * Package-private, so only classes in this package can extend this base.
	 */
	BaseBean() {
	}

}
