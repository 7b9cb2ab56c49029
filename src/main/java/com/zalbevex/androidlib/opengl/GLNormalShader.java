package com.zalbevex.androidlib.opengl;

import android.opengl.GLES20;

import org.json.JSONException;
import org.json.JSONObject;

import com.zalbevex.androidlib.R;
import com.zalbevex.androidlib.util.GLResources;

/**
 * Shader on the normalenv sources that uploads a colour, a light position and a camera position on
 * each bind. It points the normal, specular and environment samplers at texture units 1, 2 and 3.
 * GLShader.bind activates unit i for texture slot i, so the JSON textures list must place those
 * maps at indexes 1 to 3.
 */
public class GLNormalShader extends GLShader {
	
	public static final String TAG = "GLNormalShader";
	
	float[] color = new float[]{1,0,1,1};
	/**
	 * Both positions start at the origin. setLightPos and setCameraPos copy three values into
	 * them.
	 */
	float[] lightPos = new float[]{0,0,0};
	float[] cameraPos = new float[]{0,0,0};
	
	/**
	 * All handles are set by getLocations during the super constructor. They have no initializers,
	 * so nothing resets them afterwards.
	 */
	int colorHandle,lightPosHandle,cameraPosHandle,normalMapHandle,specularMapHandle,envMapHandle;
	
	public GLNormalShader(JSONObject json, GLScene world) throws JSONException {
		super(json, world);
		
	}
	
	public void setColor(float[] color){
		System.arraycopy(color,0,this.color,0,4);				
	}
	
	@Override
	protected void getLocations(){
		super.getLocations();
		colorHandle = getUniformLocation("uColor");
		lightPosHandle = getUniformLocation("uLightPos");
		cameraPosHandle = getUniformLocation("uCameraPos");		
		normalMapHandle = getUniformLocation("sNormalMap");
		specularMapHandle = getUniformLocation("sSpecularMap");	
		envMapHandle = getUniformLocation("sEnvMap");
	}
	
	@Override
	public void bind(){
		super.bind();
		GLES20.glUniform4fv(colorHandle, 1, this.color, 0);
		GLES20.glUniform3fv(lightPosHandle, 1, lightPos, 0);
		GLES20.glUniform3fv(cameraPosHandle, 1, cameraPos, 0);
		// Samplers take texture unit numbers, not texture ids. Unit 1 holds texture slot 1, as
		// activated in super.bind.
		GLES20.glUniform1i(normalMapHandle, 1);
		GLES20.glUniform1i(specularMapHandle, 2);
		GLES20.glUniform1i(envMapHandle, 3);
	}
	
	@Override
	protected String getVertexSource() {
		return GLResources.readRawText(R.raw.shd_normalenv_vertex);		
	}

	@Override
	protected String getFragmentSource() {
		return GLResources.readRawText(R.raw.shd_normalenv_fragment);
	}
	
	public void setLightPos(float[] lightPos){
		System.arraycopy(lightPos,0,this.lightPos,0,3);
	}
	
	public void setCameraPos(float[] cameraPos){
		System.arraycopy(cameraPos,0,this.cameraPos,0,3);
	}
	
	
}
