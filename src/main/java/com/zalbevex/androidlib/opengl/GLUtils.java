/*
 * Static helpers over GLES20 that compile shaders, link programs, look up attribute and uniform
 * locations, set vertex attribute pointers and turn glGetError codes into exceptions. Compile and
 * link failures are logged and reported by returning 0, while failed location lookups throw. Every
 * call needs a current GL context on the calling thread.
 */
package com.zalbevex.androidlib.opengl;

import android.opengl.GLES20;
import android.util.Log;

public class GLUtils {

	private static final float[] scratchBuffer = new float[32];

	public static void checkGlError(String op) {
		// Reads one error flag per call; GL can hold several, so a later check may report an older
		// error.
		int error = GLES20.glGetError();
		if (error != GLES20.GL_NO_ERROR) {
			String errorName = errorName(error);
			throw new RuntimeException(op + ": glError " + error + " " + errorName);
		}
	}

	/**
	 * Codes not listed below map to UNKNOWN_ERROR.
	 */
	private static String errorName(int error) {
		String errorName;

		switch (error) {
		case GLES20.GL_INVALID_ENUM:
			errorName = "GL_INVALID_ENUM";
			break;
		case GLES20.GL_INVALID_VALUE:
			errorName = "GL_INVALID_VALUE";
			break;
		case GLES20.GL_INVALID_OPERATION:
			errorName = "GL_INVALID_OPERATION";
			break;
		case GLES20.GL_INVALID_FRAMEBUFFER_OPERATION:
			errorName = "GL_INVALID_FRAMEBUFFER_OPERATION";
			break;
		case GLES20.GL_OUT_OF_MEMORY:
			errorName = "OUT_OF_MEMORY";
			break;
		default:
			errorName = "UNKNOWN_ERROR";
		}

		return errorName;
	}

	public static int getAttribLocation(int program, String name) {
		int handle = GLES20.glGetAttribLocation(program, name);
		GLUtils.checkGlError("glGetAttribLocation " + name);
		// A result of -1 means the program has no active attribute of that name, for example one
		// the compiler dropped as unused.
		if (handle == -1) throw new RuntimeException("Could not get attrib location for " + name);
		return handle;
	}

	public static int getUniformLocation(int program, String name) {
		int handle = GLES20.glGetUniformLocation(program, name);
		GLUtils.checkGlError("glGetUniformLocation " + name);
		if (handle == -1) throw new RuntimeException("Could not get uniform location for " + name);
		return handle;
	}

	/**
	 * Stride and offset are in bytes; the offset is into the bound buffer.
	 */
	public static void setVertexAttrib(int handle, int size, int type, boolean normalized, int stride, int offset) {
		// Also enables the array, so each call leaves the attribute switched on.
		GLES20.glEnableVertexAttribArray(handle);
		GLES20.glVertexAttribPointer(handle, size, type, normalized, stride, offset);
	}

	/**
	 * Returns the shader name, or 0 when creation or compilation fails; a shader that fails to
	 * compile is deleted after its log is printed.
	 */
	public static int compileShader(int type, String shaderCode) {
		int shader = GLES20.glCreateShader(type);

		if (shader != 0) {
			GLES20.glShaderSource(shader, shaderCode);
			GLES20.glCompileShader(shader);
			int[] compiled = new int[1];
			GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
			if (compiled[0] == 0) {
				Log.e("GLMisc", "Could not compile " + (type == GLES20.GL_VERTEX_SHADER ? "vertex" : "fragment") + " shader:");
				Log.e("GLMisc", GLES20.glGetShaderInfoLog(shader));
				GLES20.glDeleteShader(shader);
				shader = 0;
			}
		}

		return shader;
	}

	/**
	 * Returns a linked program, or 0 if either compile or the link fails. A failed fragment
	 * compile also deletes the vertex shader, and a failed link deletes the program.
	 */
	public static int createProgram(String vertexSource, String fragmentSource) {
		int program = 0;
		int vertexShader = GLUtils.compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
		if (vertexShader != 0) {
			int pixelShader = GLUtils.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
			if (pixelShader != 0) {
				program = GLES20.glCreateProgram();
				if (program != 0) {
					GLES20.glAttachShader(program, vertexShader);
					// Attach errors throw here, unlike the compile and link paths, which return 0.
					GLUtils.checkGlError("glAttachShader");
					GLES20.glAttachShader(program, pixelShader);
					GLUtils.checkGlError("glAttachShader");
					GLES20.glLinkProgram(program);
					int[] linkStatus = new int[1];
					GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
					if (linkStatus[0] != GLES20.GL_TRUE) {
						Log.e("GLMisc", "Could not link program: ");
						Log.e("GLMisc", GLES20.glGetProgramInfoLog(program));
						GLES20.glDeleteProgram(program);
						program = 0;
					}
				}
			} else GLES20.glDeleteShader(vertexShader);
		}
		return program;
	}
}
