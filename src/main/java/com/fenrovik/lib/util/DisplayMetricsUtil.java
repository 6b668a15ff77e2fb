/*
 * Converts a dip length to pixels, e.g. 10 dip at 240 dpi gives 15.0.
 */
package com.fenrovik.lib.util;

public class DisplayMetricsUtil {

	public static double covertDipToPixel(double dipNum, int densityDpi){
		 return dipNum * densityDpi / 160;
	}
}
