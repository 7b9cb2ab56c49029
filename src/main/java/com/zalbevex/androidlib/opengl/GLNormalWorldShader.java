/*
 * Shader that shares GLNormalShader's vertex source but uses the normalworld fragment source. It
 * uploads colour, light position and camera position, and has a single environment sampler.
 */
package com.zalbevex.androidlib.opengl;

import android.opengl.GLES20;

import org.json.JSONException;
import org.json.JSONObject;

import com.zalbevex.androidlib.R;
import com.zalbevex.androidlib.util.GLResources;

public class GLNormalWorldShader extends GLShader {

	public static final String TAG = "GLNormalShader";

	float[] color = new float[] { 1, 0, 1, 1 };
	float[] lightPos = new float[] { 0, 0, 0 };
	float[] cameraPos = new float[] { 0, 0, 0 };

	/**
	 * Set during the super constructor by getLocations. These fields have no initializers, so
	 * those values are kept.
	 */
	int colorHandle, lightPosHandle, cameraPosHandle, envMapHandle;

	public GLNormalWorldShader(JSONObject json, GLScene world)
			throws JSONException {
		super(json, world);

	}

	public void setColor(float[] color) {
		System.arraycopy(color, 0, this.color, 0, 4);
	}

	@Override
	protected void getLocations() {
		super.getLocations();
		
		colorHandle = getUniformLocation("uColor");
		lightPosHandle = getUniformLocation("uLightPos");
		cameraPosHandle = getUniformLocation("uCameraPos");
		
		envMapHandle = getUniformLocation("sEnvMap");
	}

	@Override
	public void bind() {
		super.bind();

		GLES20.glUniform4fv(colorHandle, 1, this.color, 0);
		GLES20.glUniform3fv(lightPosHandle, 1, lightPos, 0);
		GLES20.glUniform3fv(cameraPosHandle, 1, cameraPos, 0);
		// sEnvMap reads texture unit 1, so the environment map must be texture slot 1 in the JSON
		// textures list.
		GLES20.glUniform1i(envMapHandle, 1);
	}

	@Override
	protected String getVertexSource() {
		return GLResources.readRawText(R.raw.shd_normalenv_vertex);
	}

	@Override
	protected String getFragmentSource() {
		return GLResources.readRawText(R.raw.shd_normalworld_fragment);
	}

	public void setLightPos(float[] lightPos) {
		// Copies three values. The shader never holds the caller's array.
		System.arraycopy(lightPos, 0, this.lightPos, 0, 3);
	}

	public void setCameraPos(float[] cameraPos) {
		System.arraycopy(cameraPos, 0, this.cameraPos, 0, 3);
	}

}
