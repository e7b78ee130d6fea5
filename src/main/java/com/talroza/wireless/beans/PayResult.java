/*
 * Parses a raw payment result and keeps only the resultStatus value; null input leaves it null.
 */
package com.talroza.wireless.beans;

/**
 * 支付宝支付的结果，形如 resultStatus={9000};memo={...};result={...}
 */
public class PayResult {

	private String resultStatus;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus")) {
				// For "resultStatus={9000}" the substring between "={" and the last "}" is "9000".
				resultStatus = part.substring(part.indexOf("={") + 2, part.lastIndexOf("}"));
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
