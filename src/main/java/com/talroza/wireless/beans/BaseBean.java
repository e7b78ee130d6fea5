package com.talroza.wireless.beans;

/**
 * 服务器json返回对应的基类
 */
public abstract class BaseBean {

	/**
	 * Filled only by BeanFactory from the answer's success, messages and data; subclasses parsed
	 * from JSON leave them unset.
	 */
	boolean success;
	String msg;
	String content;

	/**
	 * Package-private, so only classes in this package can extend this base.
	 */
	BaseBean() {
	}

	public boolean isSuccess() {
		return success;
	}

	public String getMsg() {
		return msg;
	}

	public String getContent() {
		return content;
	}

}
