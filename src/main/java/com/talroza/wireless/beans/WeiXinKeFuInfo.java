/*
 * Serializable holder for a customer-service account and its vcode string, which the existing note
 * marks as a QR code.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;

/**
 * 微信客服
 */
public class WeiXinKeFuInfo implements Serializable {

	private String account;
	private String vcode; // 二维码

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getVcode() {
		return vcode;
	}

	public void setVcode(String vcode) {
		this.vcode = vcode;
	}
}
