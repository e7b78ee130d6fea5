/*
 * A sign-in result bean with shell totals and the last sign-in time. toString prints only the two
 * counts.
 */
package com.talroza.wireless.beans;

public class SigninInfo extends BaseBean{
	public Integer totalBitCoin; //签到后，用户的所有贝壳
	public Integer increaseBitCoin; //签到获得的贝壳
	public String lastSigninTime; //上次签到的时间。格式：1402757462014，单位：毫秒
	
	@Override
	public String toString() {
		return totalBitCoin + " - " + increaseBitCoin;
	}
}
