/*
 * Holds process-wide static int values that any code can read and write; each one starts at 0.
 */
package com.talroza.wireless.common;

public class GlobalVariable {
	public static int index;
	public static int sCurrentPlanId;
	public static int sCurrentPlanItemClassId;
	public static int sCurrentPlanItemClassTabIndex;
	public static int sCurrentPlanItemId;
	public static int sCurrentPlanItemIndex;
	public static int sWordCount;
}
