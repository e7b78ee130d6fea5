/*
 * Serializable holder for one timed session's state: a server timestamp, a validity flag, a
 * remaining-time count, several display strings, lists of Advs and CategoryInfo items and the
 * canSubmit flag. Values come in through the ten-argument constructor, or through the empty
 * constructor followed by setters. They go out only through plain getters, and the class does no
 * checking or conversion of its own.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;
import java.util.List;

public class Timepart implements Serializable {
	private long serverTime;
	private boolean valid;
	
	private int leftTime;
	
	private String alert;
	private String spend;
	private String welcome;
	private String canMessages;
	
	private List<Advs> advs;
	private List<CategoryInfo> categories;
	
	private boolean canSubmit;
	public Timepart() {
	}
	/**
	 * The argument order differs from the field order. advs comes before canSubmit and
	 * canMessages, and categories is last, so positional callers must follow this signature and
	 * not the field list.
	 */
	public Timepart(long serverTime, boolean valid, int leftTime, String alert,
			String spend, String welcome, List<Advs> advs, boolean canSubmit,
			String canMessages, List<CategoryInfo> categories) {
		super();
		this.serverTime = serverTime;
		this.valid = valid;
		this.leftTime = leftTime;
		this.alert = alert;
		this.spend = spend;
		this.welcome = welcome;
		// Both lists are kept by reference, so later changes the caller makes to them show through
		// getAdvs and getCategories.
		this.advs = advs;
		this.canSubmit = canSubmit;
		this.canMessages = canMessages;
		this.categories = categories;
	}
	
	public List<Advs> getAdvs() {
		return advs;
	}
	public String getAlert() {
		return alert;
	}
	public String getCanMessages() {
		return canMessages;
	}
	public List<CategoryInfo> getCategories() {
		return categories;
	}
	
	public int getLeftTime() {
		return leftTime;
	}
	public long getServerTime() {
		return serverTime;
	}
	public String getSpend() {
		return spend;
	}
	public String getWelcome() {
		return welcome;
	}
	public boolean isCanSubmit() {
		return canSubmit;
	}
	
	public boolean isValid() {
		return valid;
	}
	public void setAdvs(List<Advs> advs) {
		this.advs = advs;
	}
	public void setAlert(String alert) {
		this.alert = alert;
	}
	public void setCanMessages(String canMessages) {
		this.canMessages = canMessages;
	}
	public void setCanSubmit(boolean canSubmit) {
		this.canSubmit = canSubmit;
	}
	public void setCategories(List<CategoryInfo> categories) {
		this.categories = categories;
	}
	public void setLeftTime(int leftTime) {
		this.leftTime = leftTime;
	}
	public void setServerTime(long serverTime) {
		this.serverTime = serverTime;
	}
	public void setSpend(String spend) {
		this.spend = spend;
	}
	public void setValid(boolean valid) {
		this.valid = valid;
	}
	public void setWelcome(String welcome) {
		this.welcome = welcome;
	}
}
