package com.talroza.wireless.utils;

import java.math.BigDecimal;

/**
 * 精确的算术运算
 */
public class Arith {

	/**
	 * 四舍五入保留两位小数, which also drops float error (1 - 0.15f gives 0.85, not 0.8500000).
	 */
	public static float FloatRound(float value) {
		return new BigDecimal(Float.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
	}
}
