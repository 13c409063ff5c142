/*
 * Stand-in for AndEngine (GLES1), which no registry serves: only the members this game calls.
 */
package org.anddev.andengine.util;

public class MathUtils {

	/** The smallest power of two at least as large as the value (1 for values below 2). */
	public static int nextPowerOfTwo(final int pValue) {
		int power = 1;
		while (power < pValue) {
			power <<= 1;
		}
		return power;
	}
}
