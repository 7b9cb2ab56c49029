/*
 * Builds Android colour-matrix filters; hueFilter rotates hue while grey stays grey.
 */
package com.zalbevex.androidlib.util;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;

public class ColorUtil {

	/**
	 * Turns every hue by the given degrees around the grey axis, keeping luminance.
	 */
	public static ColorFilter hueFilter(int degrees) {
		double radians = Math.toRadians(degrees);
		float cos = (float) Math.cos(radians);
		float sin = (float) Math.sin(radians);
		float lumR = 0.213f;
		float lumG = 0.715f;
		float lumB = 0.072f;
		// Rows give the R, G, B and A outputs over inputs R, G, B, A and an offset. Since lumR +
		// lumG + lumB is 1, every colour row sums to 1 at any angle, so grey pixels are unchanged.
		// At 0 degrees cos is 1 and sin is 0, giving the identity.
		return new ColorMatrixColorFilter(new float[] {
				lumR + cos * (1 - lumR) - sin * lumR, lumG - cos * lumG - sin * lumG, lumB - cos * lumB + sin * (1 - lumB), 0, 0,
				lumR - cos * lumR + sin * 0.143f, lumG + cos * (1 - lumG) + sin * 0.140f, lumB - cos * lumB - sin * 0.283f, 0, 0,
				lumR - cos * lumR - sin * (1 - lumR), lumG - cos * lumG + sin * lumG, lumB + cos * (1 - lumB) + sin * lumB, 0, 0,
				0, 0, 0, 1, 0 });
	}
}
