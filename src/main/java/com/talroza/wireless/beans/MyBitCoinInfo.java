/*
 * Public coin figures; toString joins totalBitCoin and gainDesc, so 30 and null give "30 - null".
 */
package com.talroza.wireless.beans;

public class MyBitCoinInfo extends BaseBean {
	public int totalBitCoin;//总比特币数,
	public String gainDesc;//赚取比特币说明
	public String useDesc;//消耗比特币说明

	@Override
	public String toString() {
		return totalBitCoin + " - " + gainDesc;
	}
}
