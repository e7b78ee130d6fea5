/*
 * Holds a user's ability value together with the earned badge list and the degree reached, as a
 * plain Serializable bean filled through its setters.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;
import java.util.List;

public class Ability implements Serializable{

	private int ability;
	private List<Badge> badges;
	private Degree degree;

	
	public int getAbility() {
		return ability;
	}
	public List<Badge> getBadges() {
		return badges;
	}
	public Degree getDegree() {
		return degree;
	}
	public void setAbility(int ability) {
		this.ability = ability;
	}
	/**
	 * Keeps the caller's list reference as given, not a copy.
	 */
	public void setBadges(List<Badge> badges) {
		this.badges = badges;
	}
	public void setDegree(Degree degree) {
		this.degree = degree;
	}
	
}
