/*
 * Holds one constant-color shader built against a scene, and recolors it from a DebugColor by
 * mapping each value to an opaque RGBA array.
 */
package com.zalbevex.androidlib.opengl;

public class DebugColorizer {

	public DebugColor color;

	public GLConstantShader shader;

	private final GLScene scene;

	DebugColorizer(GLScene scene) {
		this.scene = scene;
		this.shader = new GLConstantShader("debugShader", this.scene, new float[] { 1f, 0, 0, 1f });
		// The shader is created red, and this call switches it to white, so every new colorizer
		// ends up white.
		this.setColor(DebugColor.WHITE);
	}

	public void setColor(DebugColor color) {
		this.color = color;
		switch (this.color) {
		case RED:
			this.shader.setColor(new float[] { 1f, 0, 0, 1f });
			break;
		case GREEN:
			this.shader.setColor(new float[] { 0, 1f, 0, 1f });
			break;
		case WHITE:
		default:
			this.shader.setColor(new float[] { 1f, 1f, 1f, 1f });
		}
	}
}
