/*
 * One day on a share chart: a date string and two floats named w and q, with plain getters and
 * setters.
 */
package com.talroza.wireless.beans;

/**
 * 分享图中的一天
 */
public class ShareCalsInfo {

	private String date;
	private float w;
	private float q;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public float getW() {
		return w;
	}

	public void setW(float w) {
		this.w = w;
	}

	public float getQ() {
		return q;
	}

	public void setQ(float q) {
		this.q = q;
	}
}
