/*
 * Holds one parsed layout template: its id, its cell count, its height scaled to the screen, and
 * the scaled cell rectangles in document order.
 */
package com.talroza.wireless.utils;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class LayoutTemplate {
	public int id;
	public int count;
	public int height;
	public List<Rect> rectList = new ArrayList<Rect>();
}
