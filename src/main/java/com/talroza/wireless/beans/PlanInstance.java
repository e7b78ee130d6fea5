/*
 * Links an id, a User and a PlanDefinition with a markedIndexes string and the last plan item
 * index, through getters and setters.
 */
package com.talroza.wireless.beans;

public class PlanInstance extends BaseBean {

	private int id;
	private User user;
	private PlanDefinition planDefinition;
	private String markedIndexes;
	private int lastPlanItemIndex;
	
	/**
	 * Private, so code outside the class can only create instances reflectively; when it runs,
	 * lastPlanItemIndex starts at 1 rather than 0.
	 */
	private PlanInstance() {
		setLastPlanItemIndex(1);
	}

	public int getId() {
		return id;
	}

	public int getLastPlanItemIndex() {
		return lastPlanItemIndex;
	}

	public String getMarkedIndexes() {
		return markedIndexes;
	}
	
	public PlanDefinition getPlanDefinition() {
		return planDefinition;
	}
	
	public User getUser() {
		return user;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public void setLastPlanItemIndex(int lastPlanItemIndex) {
		this.lastPlanItemIndex = lastPlanItemIndex;
	}
	
	public void setMarkedIndexes(String markedIndexes) {
		this.markedIndexes = markedIndexes;
	}
	
	public void setPlanDefinition(PlanDefinition planDefinition) {
		this.planDefinition = planDefinition;
	}
	
	public void setUser(User user) {
		this.user = user;
	}
	
}
