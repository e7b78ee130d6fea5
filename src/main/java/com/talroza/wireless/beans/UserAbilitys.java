/*
 * Serializable holder that pairs an integer ability value with three Degree objects: the current
 * one and its neighbours before and after.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;

/**
 * 返回该用户的能力值以及所在的三个段位的信息
 */
public class UserAbilitys implements Serializable {
	private int ability;
	private Degree degree;
	private Degree nextDegree;
	/**
	 * No constructor fills these, so each Degree stays null until its setter is called.
	 */
	private Degree prevDegree;
	public int getAbility() {
		return ability;
	}
	public Degree getDegree() {
		return degree;
	}
	public Degree getNextDegree() {
		return nextDegree;
	}
	public Degree getPrevDegree() {
		return prevDegree;
	}
	public void setAbility(int ability) {
		this.ability = ability;
	}
	public void setDegree(Degree degree) {
		this.degree = degree;
	}
	public void setNextDegree(Degree nextDegree) {
		this.nextDegree = nextDegree;
	}
	public void setPrevDegree(Degree prevDegree) {
		this.prevDegree = prevDegree;
	}
	
}
