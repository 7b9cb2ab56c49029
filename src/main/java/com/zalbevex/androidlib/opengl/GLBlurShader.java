/*
 * Shader built from the blur sources that passes one integer, set with setDir, to the uDir uniform
 * on every bind.
 */
package com.zalbevex.androidlib.opengl;

import android.opengl.GLES20;

import org.json.JSONException;
import org.json.JSONObject;

import com.zalbevex.androidlib.R;
import com.zalbevex.androidlib.util.GLResources;

public class GLBlurShader extends GLShader {
	
	public static final String TAG = "GLBlurShader";
	
	/**
	 * dir stays 0 until setDir is called. dirHandle is set during the super constructor and has no
	 * initializer that could overwrite it.
	 */
	private int dirHandle,dir;
	
	public GLBlurShader(JSONObject json, GLScene world) throws JSONException {
		super(json, world);
	}
	
	public GLBlurShader(String name, GLScene world){
		// Creates zero texture slots, so bind activates no textures.
		super(name,0,world);
	}
	
	@Override
	protected void getLocations(){
		super.getLocations();		
		dirHandle = getUniformLocation("uDir");
	}	
	
	@Override
	public void bind() {
		super.bind();
		GLES20.glUniform1i(dirHandle, dir);
	}
	
	@Override
	protected String getVertexSource() {
		return GLResources.readRawText(R.raw.shd_blur_vertex);
	}

	@Override
	protected String getFragmentSource() {
		return GLResources.readRawText(R.raw.shd_blur_fragment);
	}
	
	public void setDir(int dir){
		this.dir = dir;				
	}
}
