/*
 * Wraps a GL texture name together with a label. bind targets GL_TEXTURE_2D, and release deletes
 * the name only when it is positive. The one-argument constructor stores -1, so such a texture has
 * nothing to delete.
 */
package com.zalbevex.androidlib.opengl;

import android.opengl.GLES20;
import android.util.Log;

public class GLTexture {

	private final int id;

	private final String name;

	public GLTexture(String name) {
		this(name, -1);
	}

	public GLTexture(String name, int id) {
		Log.d("GLTexture", String.format("creating texture '%s', id: %d", name, id));
		this.name = name;
		this.id = id;
	}

	public String getName() {
		return this.name;
	}

	public int getId() {
		return this.id;
	}

	public void bind() {
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.id);
	}

	public void release() {
		if (this.id > 0) {
			GLES20.glDeleteTextures(1, new int[] { this.id }, 0);
			Log.d("GLTexture", String.format("releasing texture %d", this.id));
		}
	}

	protected void finalize() throws Throwable {
		super.finalize();
		// release is virtual, so a subclass override runs here.
		this.release();
	}

	public String toString() {
		return String.format("GLTexture(name=%s, id=%d)", this.getName(), this.getId());
	}

}
