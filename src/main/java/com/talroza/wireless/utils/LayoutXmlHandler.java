/*
 * Handles SAX events for a layout template file and builds a LayoutTemplate. A template element
 * starts a new template, and a rect element starts a new Rect. Text inside id, count, divide,
 * height, left, top, right and bottom elements is parsed as an integer and stored according to the
 * most recent start tag. Height and rect edges are scaled from the file's units to the screen
 * width. The divide element must come before any of those values, because scale divides by
 * divider, which starts at 0. A rect is appended to the list when it closes.
 */
package com.talroza.wireless.utils;

import android.content.Context;
import android.graphics.Rect;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class LayoutXmlHandler extends DefaultHandler {
	private static final String TEMPLATE_TAG = "template";
	private static final String ID_TAG = "id";
	private static final String COUNT_TAG = "count";
	private static final String DIVIDE_TAG = "divide";
	private static final String HEIGHT_TAG = "height";
	private static final String RECT_TAG = "rect";
	private static final String LEFT_TAG = "left";
	private static final String TOP_TAG = "top";
	private static final String RIGHT_TAG = "right";
	private static final String BOTTOM_TAG = "bottom";

	private LayoutTemplate layoutTemplate;
	private Rect currentRect;
	private int screenWidth;
	private String currentElement;
	private int divider;

	public LayoutXmlHandler(Context context) {
		screenWidth = PhoneInfo.getScreenWidth();
	}

	/**
	 * Multiplying before dividing keeps precision in integer math. For example, screen width 720,
	 * divide 360 and a value of 180 give 720*180/360 = 360.
	 */
	private int scale(int src) {
		return screenWidth * src / divider;
	}

	@Override
	public void startDocument() {
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		if (TEMPLATE_TAG.equals(localName)) {
			layoutTemplate = new LayoutTemplate();
		}

		if (RECT_TAG.equals(localName)) {
			currentRect = new Rect();
		}

		// characters dispatches on this field, so text is always attributed to the most recently
		// opened element.
		this.currentElement = localName;
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		String tmp = new String(ch, start, length);
		if (currentElement.equals(ID_TAG)) {
			layoutTemplate.id = Integer.valueOf(tmp);
		} else if (currentElement.equals(COUNT_TAG)) {
			layoutTemplate.count = Integer.valueOf(tmp);
		} else if (currentElement.equals(DIVIDE_TAG)) {
			divider = Integer.valueOf(tmp);
		} else if (currentElement.equals(HEIGHT_TAG)) {
			layoutTemplate.height = scale(Integer.valueOf(tmp));
		} else if (currentElement.equals(LEFT_TAG) && currentRect != null) {
			currentRect.left = scale(Integer.valueOf(tmp));
		} else if (currentElement.equals(TOP_TAG) && currentRect != null) {
			currentRect.top = scale(Integer.valueOf(tmp));
		} else if (currentElement.equals(RIGHT_TAG) && currentRect != null) {
			currentRect.right = scale(Integer.valueOf(tmp));
		} else if (currentElement.equals(BOTTOM_TAG) && currentRect != null) {
			currentRect.bottom = scale(Integer.valueOf(tmp));
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (RECT_TAG.equals(localName) && currentRect != null) {
			layoutTemplate.rectList.add(currentRect);
			currentRect = null;
		}
		// Clearing the field after each end tag means whitespace between elements matches no tag
		// and is ignored, instead of being parsed as the previous element's value.
		currentElement = "";
	}

	public LayoutTemplate getLayoutTemplate() {
		return layoutTemplate;
	}

}
