/*
 * Each operation turns both doubles into BigDecimal through Double.toString, so their shortest
 * decimal text is used rather than the binary value, and converts back with doubleValue.
 */
package com.velnonix.util;

import java.math.BigDecimal;

/**
 * Money sums and products in decimal, so that 0.1 + 0.2 gives 0.3 rather than 0.30000000000000004.
 */
public class MathUtil {

	public static double add(double v1, double v2) {
		return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
	}

	public static double subtract(double v1, double v2) {
		// For example, 0.3 minus 0.1 gives 0.2 here; plain double subtraction gives
		// 0.19999999999999998.
		return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2))).doubleValue();
	}

	public static double multiply(double v1, double v2) {
		return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
	}
}
