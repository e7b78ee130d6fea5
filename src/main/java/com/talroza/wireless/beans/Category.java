/*
 * Category with public fields and a plans list that starts empty; toString returns label alone,
 * which is null until set.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class Category extends BaseBean implements Serializable {

	public int id;
	public String label;
	public String catalog;
	public ArrayList<Plan> plans = new ArrayList<Plan>();
	
	@Override
	public String toString() {
		return label;
	}

}
