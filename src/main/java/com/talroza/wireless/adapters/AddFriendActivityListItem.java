/*
 * Data holder for a list row: a title plus left and right picture resource ids.
 */
package com.talroza.wireless.adapters;

public class AddFriendActivityListItem {
	public String title;
	public int left_pic_res_id;
	public int right_pic_res_id;
}
