/*
 * Describes one voucher: a title, an amount, usage text, a validity flag, an expiry time and a
 * status code, with plain accessors.
 */
package com.talroza.wireless.beans;

/**
 * 代金券
 */
public class VoucherInfo {

	private String title;
	/**
	 * An int, so the amount holds whole units only.
	 */
	private int money;
	private String using;
	/**
	 * valid and status are stored separately and nothing keeps them in agreement; validTo is a
	 * long whose unit this class does not fix.
	 */
	private boolean valid;
	private long validTo;
	private int status; // 2为已使用

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public String getUsing() {
		return using;
	}

	public void setUsing(String using) {
		this.using = using;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public long getValidTo() {
		return validTo;
	}

	public void setValidTo(long validTo) {
		this.validTo = validTo;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
