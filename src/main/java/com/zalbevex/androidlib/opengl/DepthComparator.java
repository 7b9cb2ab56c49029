/*
 * Orders objects by element 14 of their transform array, smallest first; in a column-major 4x4
 * matrix that element is the Z translation. Arguments that are not GLObject instances throw
 * ClassCastException.
 */
package com.zalbevex.androidlib.opengl;

import java.util.Comparator;

class DepthComparator implements Comparator {

	final GLScene scene;

	DepthComparator(GLScene scene) {
		this.scene = scene;
	}

	public int compare(Object leftObj, Object rightObj) {
		return this.compareDepth((GLObject) leftObj, (GLObject) rightObj);
	}

	public int compareDepth(GLObject left, GLObject right) {
		return Float.compare(left.getTransform()[14], right.getTransform()[14]);
	}

}
