/*
 * Holds one forum post's text, image address and post time, with the time kept as a string.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;

public class ForumContent implements Serializable {
	
	private static final long serialVersionUID = -215142772089966636L;
	public String content;
	public String imageUrl;
	public String  postTime;
}
