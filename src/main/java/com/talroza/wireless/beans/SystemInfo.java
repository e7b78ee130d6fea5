/*
 * A bean holding a single text field returned by the server.
 */
package com.talroza.wireless.beans;

public class SystemInfo extends BaseBean{
	public String signinDesc;//签到接口返回描述，用AlertDialog显示进入签到页面的情况
}
