/*
 * Links one labelled day of a plan type to that day's plan definition.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;

public class PlanTotalDay implements Serializable{

	public int id;
	public String label;// 例子：第一天
	public PlanDefinition planDefination;// 每一天具体的内容
	public PlanType planType;
	
}
