/*
 * Holds scene-wide state: an object array, a view matrix, a depth comparator and name-keyed
 * caches, of which only textures have accessors here. Construction also creates the scene's
 * DebugColorizer, whose shader is built against this scene.
 */
package com.zalbevex.androidlib.opengl;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class GLScene {

	private GLObject[] objects = new GLObject[0];

	float[] viewMatrix = new float[16];

	Comparator depthComparator = new DepthComparator(this);

	private final Map shaderCache = new HashMap();

	private final Map meshCache = new HashMap();

	private final Map textureCache = new HashMap();

	private final Map objectCache = new HashMap();

	private final Map programCache = new HashMap();

	private final DebugColorizer debugColorizer;

	public GLTexture getTexture(String resourceName) {
		// Returns null when no texture is registered under that name.
		return (GLTexture) this.textureCache.get(resourceName);
	}

	/**
	 * Registers the texture under its name, where shaders from JSON find it.
	 */
	public void addTexture(GLTexture texture) {
		// A second texture with the same name replaces the first.
		this.textureCache.put(texture.getName(), texture);
	}

	public GLScene() {
		this.debugColorizer = new DebugColorizer(this);
	}

	protected void finalize() throws Throwable {
		super.finalize();
	}

}
