/*
 * Static gateway from GL code to the app's resources. init stores the application context, and the
 * readers use it to open raw text, look up ids and decode bitmaps. Each create method makes a
 * texture object, binds it, sets its filters and wrap modes, and uploads pixels. These calls need
 * a current GL context on the calling thread and leave the new texture bound to its target.
 */
package com.zalbevex.androidlib.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.ETC1Util;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.FloatBuffer;

import com.zalbevex.androidlib.opengl.GLSpriteSheet;

/**
 * Resources of the app that the GL classes read, and the textures made from them. init must run
 * before any other call; each create method returns the new texture's id.
 */
public class GLResources {

	/**
	 * Null until init; every resource reader throws NullPointerException before then.
	 */
	private static Context context;

	public static void init(Context appContext) {
		context = appContext;
	}

	public static Resources getResources() {
		return context.getResources();
	}

	public static String readRawText(int resId) {
		InputStream stream = getResources().openRawResource(resId);
		try {
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int read;
			while ((read = stream.read(buffer)) != -1) {
				text.write(buffer, 0, read);
			}
			stream.close();
			// The whole resource is collected before decoding, so UTF-8 characters split across
			// reads come out whole.
			return text.toString("UTF-8");
		} catch (IOException e) {
			// Read failures surface as unchecked exceptions, so callers need no handling.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns the id of the app's resource of that name and type, 0 if there is none.
	 */
	public static int getResourceId(String name, String type) {
		return getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static Bitmap loadBitmap(int resId) {
		return BitmapFactory.decodeResource(getResources(), resId, GLSpriteSheet.decodeOptions);
	}

	public static int createTexture(Bitmap bitmap, boolean mipmap) {
		// Uses level 0 of a 2D texture, linear filtering and edge clamping in both directions.
		return createTextureWithOptions(bitmap, 0, GLES20.GL_TEXTURE_2D, mipmap, GLES20.GL_LINEAR, GLES20.GL_LINEAR,
				GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE);
	}

	public static int createTextureWithOptions(Bitmap bitmap, int level, int target, boolean mipmap, int minFilter,
			int magFilter, int wrapS, int wrapT) {
		int textureId = newTexture(target, minFilter, magFilter, wrapS, wrapT);
		// The upload targets whatever is bound, so it must follow newTexture, which bound the new
		// id.
		GLUtils.texImage2D(target, level, bitmap, 0);
		if (mipmap) {
			GLES20.glGenerateMipmap(target);
		}
		return textureId;
	}

	/**
	 * Uploads a PKM stream; where the GPU lacks ETC1, ETC1Util decodes it to RGB 565 first.
	 */
	public static int createEtc1Texture(InputStream stream, int level, int target, int minFilter, int magFilter,
			int wrapS, int wrapT) throws IOException {
		int textureId = newTexture(target, minFilter, magFilter, wrapS, wrapT);
		ETC1Util.loadTexture(target, level, 0, GLES20.GL_RGB, GLES20.GL_UNSIGNED_SHORT_5_6_5, stream);
		return textureId;
	}

	/**
	 * Makes a one-row RGBA float texture, four floats a texel, from FloatTextureBuilder.build.
	 */
	public static int createDataTexture(FloatBuffer data, boolean mipmap, int minFilter, int magFilter) {
		int textureId = newTexture(GLES20.GL_TEXTURE_2D, minFilter, magFilter, GLES20.GL_CLAMP_TO_EDGE,
				GLES20.GL_CLAMP_TO_EDGE);
		// Width is the float capacity over four, one texel per four floats, and height is 1.
		// FloatTextureBuilder.build returns the buffer at position 0, where the upload starts
		// reading.
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, data.capacity() / 4, 1, 0, GLES20.GL_RGBA,
				GLES20.GL_FLOAT, data);
		if (mipmap) {
			GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
		}
		return textureId;
	}

	private static int newTexture(int target, int minFilter, int magFilter, int wrapS, int wrapT) {
		int[] ids = new int[1];
		GLES20.glGenTextures(1, ids, 0);
		// Binding before the parameter calls makes them, and the caller's later upload, apply to
		// this new texture.
		GLES20.glBindTexture(target, ids[0]);
		GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, minFilter);
		GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, magFilter);
		GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, wrapS);
		GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, wrapT);
		return ids[0];
	}
}
