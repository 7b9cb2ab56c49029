/*
 * Plays a sprite sheet as frames. On each bind it uploads a brightness value, then picks the atlas
 * entry from the global context value modulo the sheet's frame count. Three double parameters are
 * registered, and their channels are loaded from the optional "parms" JSON object with 1d passed
 * as the fallback.
 */
package com.zalbevex.androidlib.opengl;

import android.opengl.GLES20;

import org.json.JSONException;
import org.json.JSONObject;

import com.zalbevex.androidlib.R;
import com.zalbevex.androidlib.parm.GlobalContext;
import com.zalbevex.androidlib.parm.Parm;
import com.zalbevex.androidlib.util.GLResources;

public class GLVideoShader extends GLAtlasShader {

	private int brightnessHandle;

	public GLVideoShader(JSONObject json, GLScene world) throws JSONException {
		super(json, world);

		// value type 1: double
		addParm("brightness", new Parm(1));
		addParm("saturationA", new Parm(1));
		addParm("saturationB", new Parm(1));

		JSONObject jsonParms = json.optJSONObject("parms");
		loadChannels("brightness", jsonParms, 1d);
		loadChannels("saturationA", jsonParms, 1d);
		loadChannels("saturationB", jsonParms, 1d);
	}

	@Override
	public void bind() {
		super.bind();

		// Reads channel 0 of the brightness parm, which must hold a double.
		GLES20.glUniform1f(brightnessHandle, (float) getParm("brightness")
				.getDouble());

		GLSpriteSheet sheet = (GLSpriteSheet) getTexture(0);
		// super.bind has already uploaded the UVs with the previous index, so the index set here
		// is used on the next bind. The cast truncates before the modulo: value 24.7 with 10
		// frames gives 24 % 10 = 4. A frame count of 0 throws ArithmeticException.
		setAtlasIndex((int) GlobalContext.get().getValue()
				% sheet.getFrameCount());
	}

	@Override
	protected void getLocations() {
		super.getLocations();
		brightnessHandle = getUniformLocation("uBrightness");
	}

	@Override
	protected String getVertexSource() {
		return GLResources.readRawText(R.raw.shd_glvideoshader_vertex);
	}

	@Override
	protected String getFragmentSource() {
		return GLResources.readRawText(R.raw.shd_glvideoshader_fragment);
	}
}
