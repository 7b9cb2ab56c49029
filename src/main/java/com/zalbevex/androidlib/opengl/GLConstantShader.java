/*
 * Shader from the constant sources that uploads one RGBA colour to uColor on each bind. The colour
 * starts as {1,0,1,1} until setColor replaces it.
 */
package com.zalbevex.androidlib.opengl;

import android.opengl.GLES20;

import org.json.JSONException;
import org.json.JSONObject;

import com.zalbevex.androidlib.R;
import com.zalbevex.androidlib.util.GLResources;

public class GLConstantShader extends GLShader {
	
	/**
	 * The initializer runs after the super constructor, which has already linked the program and
	 * read colorHandle.
	 */
	float[] color = new float[]{1,0,1,1};
	
	int colorHandle;
	
	public GLConstantShader(String name,GLScene world,float[] color){
		// This GLShader constructor leaves textures null, so getTextureCount is 0 and bind binds
		// no textures.
		super(name,world);
		setColor(color);
	}
	
	public GLConstantShader(JSONObject json, GLScene world)
			throws JSONException {
		super(json, world);
	}
	
	public void setColor(float[] color){
		// Copies exactly four values, so later changes to the caller's array are not seen. A
		// shorter array throws an index exception.
		System.arraycopy(color,0,this.color,0,4);				
	}
	
	@Override
	protected void getLocations(){
		super.getLocations();
		colorHandle = getUniformLocation("uColor");
	}
	
	@Override
	public void bind(){
		super.bind();
		GLES20.glUniform4fv(colorHandle, 1, this.color, 0);		
	}
	
	@Override
	protected String getVertexSource() {
		return GLResources.readRawText(R.raw.shd_constant_vertex);		
	}

	@Override
	protected String getFragmentSource() {
		return GLResources.readRawText(R.raw.shd_constant_fragment);
	}
}
