/*
 * Plain serializable record of one wallet usage entry: an amount kept as float, a long ctime, a
 * usingway label and an int status, each read and written through a matching getter and setter
 * with no checks.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;

/**
 * 我的钱包的使用明细列表的对象
 */
public class CashDetailInfo implements Serializable{
	
	private float cash;
	private long ctime;
	private String usingway;
	private int status;
	public float getCash() {
		return cash;
	}
	public void setCash(float cash) {
		this.cash = cash;
	}
	public long getCtime() {
		return ctime;
	}
	public void setCtime(long ctime) {
		this.ctime = ctime;
	}
	public String getUsingway() {
		return usingway;
	}
	public void setUsingway(String usingway) {
		this.usingway = usingway;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	
	
}
