/*
 * Summarises one group of mistaken questions: category id, question count, checkpoint and question
 * type.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;

public class ErrorLibraryOutline implements Serializable{

	public int categoryId;
	public int count;//题目数量
	public String checkPoint;
	public String type;//题型
	
}
