/*
 * Holds one coupon: an integer amount and a validTo time as a long; it is Serializable, so it can
 * be passed in an Intent extra or Bundle.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;

/**
 * 优惠券
 */
public class CouponInfo implements Serializable {

	private int money;
	private long validTo;

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public long getValidTo() {
		return validTo;
	}

	public void setValidTo(long validTo) {
		this.validTo = validTo;
	}
}
