/*
 * Allocates a direct native-order float buffer sized in whole 16-byte texels and lets callers
 * scatter values into it at absolute positions.
 */
package com.zalbevex.androidlib.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Packs floats four to a texel for GLResources.createDataTexture, the row optionally padded to a
 * power-of-two number of texels.
 */
public class FloatTextureBuilder {

	private final FloatBuffer data;

	public FloatTextureBuilder(int floatCount, boolean powerOfTwo) {
		int texels = (floatCount + 3) / 4;
		if (powerOfTwo) {
			// For example, 20 floats give 5 texels, rounded to 8, and 16 floats give 4, which
			// stays 4. No floats gives 0 texels, raised to 1 by the max below.
			texels = Integer.highestOneBit(texels - 1) << 1;
		}
		data = ByteBuffer.allocateDirect(Math.max(texels, 1) * 16).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	/**
	 * Puts values[i] at offset + i * stride, e.g. offset 1 and stride 8 fill floats 1, 9, 17...
	 */
	public void putInterleaved(float[] values, int offset, int stride) {
		for (int i = 0; i < values.length; i++) {
			// Absolute puts leave the position unchanged; an index past the capacity throws
			// IndexOutOfBoundsException.
			data.put(offset + i * stride, values[i]);
		}
	}

	public FloatBuffer build() {
		data.position(0);
		return data;
	}
}
