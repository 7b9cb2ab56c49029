/*
 * Pairs a name with a transform array; the depth comparator reads element 14 of that transform.
 */
package com.zalbevex.androidlib.opengl;

public class GLObject {
	private float[] transform;
	private String name;
	public String getName() {
		return name;
	}
	public float[] getTransform() {
		return transform;
	}
	public String toString() {
		return String.format("GLObject(name=%s)", getName());
	}
}
