/*
 * Data holder for one friend row: a picture address, a display title and a follow flag.
 */
package com.talroza.wireless.adapters;

public class AddFriendActivityFriendListItem {
	public String pic;
	public String title;
	public boolean followed;
}
