/*
 * Shader that requires a GLSpriteSheet as texture 0. Each bind uploads four vec2 values from the
 * sheet's vertexData into the uUVData uniform, starting at the entry chosen by setAtlasIndex.
 */
package com.zalbevex.androidlib.opengl;

import android.opengl.GLES20;

import org.json.JSONException;
import org.json.JSONObject;

public class GLAtlasShader extends GLShader {
	
	/**
	 * Filled by getLocations while the GLShader constructor is still running. The field has no
	 * initializer, so that value survives once super returns.
	 */
	private int uvDataHandle;
	
	private int atlasIndex;
	
	public GLAtlasShader(JSONObject json, GLScene world) throws JSONException{
		super(json,world);
		
		// The cast in bind relies on this check. getTexture(0) itself throws when the JSON gave no
		// textures.
		if(! GLSpriteSheet.class.isInstance(getTexture(0))){
			throw new RuntimeException("Texture 0 isn't a GLTextureAtlas.");
		}	
	}
	
	public void setAtlasIndex(int index){
		this.atlasIndex = index;
	}
	
	@Override
	public void bind(){
		super.bind();				
		
		// each atlas entry takes 8 floats (4 vec2)
		GLES20.glUniform2fv(uvDataHandle, 4, ((GLSpriteSheet)(getTexture(0))).vertexData, atlasIndex * 8);
	}
	
	@Override
	protected void getLocations(){
		super.getLocations();
		uvDataHandle = getUniformLocation("uUVData");
	}
	
	public int getUVDataHandle() {
		return uvDataHandle;
	}
}
