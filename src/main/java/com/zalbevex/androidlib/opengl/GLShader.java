package com.zalbevex.androidlib.opengl;

import java.lang.reflect.Constructor;

import android.opengl.GLES20;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zalbevex.androidlib.R;
import com.zalbevex.androidlib.util.GLResources;

/**
 * A class which descibes a compiled OpenGL shader program
 * 
 */
public class GLShader extends ParameterHolder {

	/**
	 * Saves the linked OpenGL program id
	 */
	private int programId;

	/**
	 * The attrib names taken from the linked program
	 */
	private String[] attribNames;

	/**
	 * The attrib sizes taken from the linked program
	 */
	private int[] attribSizes;

	/**
	 * The attrib types taken from the linked program
	 */
	private int[] attribTypes;

	/**
	 * The attrib widths derived from the attrib types
	 */
	private int[] attribWidths;

	/**
	 * The attrib locations taken from the linked program
	 */
	private int[] attribLocations;

	/**
	 * The handle for 'uMVPMatrix'
	 */
	private int mvpMatrixHandle = -1;
	
	/**
	 * The handle for 'uOMatrix'
	 */
	private int oMatrixHandle = -1;

	/**
	 * The handle for 'aPosition'
	 */
	private int positionHandle = -1;

	/**
	 * The handle for 'aTextureCoord'
	 */
	private int uvHandle = -1;

	/**
	 * The name of the shader
	 */
	private final String name;

	/**
	 * The scene the shader belongs to
	 */
	private final GLScene world;

	/**
	 * The list of textures bound to the shader
	 */
	private GLTexture[] textures;

	/**
	 * Creates the shader
	 * 
	 * @param name
	 *            the name of the shader
	 */
	public GLShader(String name, GLScene world) {
		Log.d("GLShader", String.format("creating shader '%s'", name));
		this.name = name;
		this.world = world;
		// Runs while a subclass is still being constructed. Overridden source and location methods
		// therefore cannot rely on subclass field initializers. Their handle fields must have
		// none, or the values set here are overwritten.
		linkProgram(getVertexSource(), getFragmentSource());
	}

	public GLShader(String name, int textureCount, GLScene world) {
		this(name, world);
		// Assigned after linking. Shaders built with only a name keep a null list, so setTexture
		// on them fails.
		this.textures = new GLTexture[textureCount];
	}

	public GLShader(JSONObject json, GLScene world) throws JSONException {
		this(json.getString("name"), world);
		// Textures are resolved from the scene after linking. The "textures" array is required.
		loadTextures(json);

	}

	/**
	 * Creates a shader of the class named by 'type' in the JSON object
	 */
	public static GLShader fromJson(JSONObject json, GLScene world) {

		// use class names if found, otherwise use default
		String name = json.optString("type", "GLShader");

		// A type without a dot is resolved in this package. The class needs a public (JSONObject,
		// GLScene) constructor, and failures are rethrown unchecked.
		Class<GLShader> clazz;

		try {
			if (name.indexOf('.') == -1) {
				clazz = (Class<GLShader>) Class.forName(GLShader.class
						.getPackage().getName() + "." + name);
			} else
				clazz = (Class<GLShader>) Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}

		try {
			Constructor<GLShader> ctor = clazz.getConstructor(JSONObject.class,
					GLScene.class);
			return ctor.newInstance(json, world);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Gets the name of the shader
	 * 
	 * @return the name of the shader
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * Returns true if the shader has linked successfully
	 * 
	 * @return true if the shader is valid
	 */
	public boolean isValid() {
		return programId != 0;
	}

	/**
	 * Compiles the shader source
	 * 
	 * @param vertexSource
	 *            the vertex shader source
	 * @param fragmentSource
	 *            the fragment shader source
	 */
	private void linkProgram(String vertexSource, String fragmentSource) {

		programId = GLUtils.createProgram(vertexSource, fragmentSource);

		GLUtils.checkGlError("createProgram");

		// Zero means linking failed. Locations and attribs are then left unset, and the attrib
		// getters other than getAttribCount must not be used.
		if (programId != 0) {

			useProgram();
			GLUtils.checkGlError("bind()");

			getLocations();
			initAttribs();
		}

	}

	/**
	 * Finds the handle for the shaders attribs and uniforms sets
	 */
	protected void getLocations() {
		mvpMatrixHandle = getUniformLocation("uMVPMatrix");
		oMatrixHandle = getUniformLocation("uOMatrix");
		positionHandle = getAttribLocation("aPosition");
		uvHandle = getAttribLocation("aTextureCoord");
	}

	protected String getVertexSource() {
		return GLResources.readRawText(R.raw.shd_basic_vertex);
	}

	protected String getFragmentSource() {
		return GLResources.readRawText(R.raw.shd_basic_fragment);
	}

	private void loadTextures(JSONObject json) throws JSONException {

		JSONArray textureArr = json.getJSONArray("textures");
		textures = new GLTexture[textureArr.length()];

		for (int i = 0; i < textureArr.length(); i++) {
			String textureName = textureArr.getJSONObject(i).getString("name");
			// An empty name leaves that slot null, and bind skips null slots.
			if (textureName.isEmpty()) {
				continue;
			}
			// Names must already be registered with the scene.
			GLTexture texture = this.world.getTexture(textureName);
			if (texture == null) {
				throw new RuntimeException("texture '" + textureName
						+ "' not found");
			}
			setTexture(i, texture);
		}
	}

	/**
	 * Gets the number of components of an attrib type given by an GLES type
	 * 
	 * @param type
	 *            the type
	 * @return the number of components of the type
	 */
	private int componentCount(int type) {
		// Matrices count all their elements, so MAT3 gives 9. Any other type throws.
		switch (type) {
		case GLES20.GL_FLOAT:
			return 1;
		case GLES20.GL_FLOAT_VEC2:
			return 2;
		case GLES20.GL_FLOAT_VEC3:
			return 3;
		case GLES20.GL_FLOAT_VEC4:
			return 4;
		case GLES20.GL_FLOAT_MAT2:
			return 4;
		case GLES20.GL_FLOAT_MAT3:
			return 9;
		case GLES20.GL_FLOAT_MAT4:
			return 16;
		default:
			throw new IllegalArgumentException(
					"'type' is not a valid GLES attribute type");
		}
	}

	/**
	 * Gets the attrib properties from the shader
	 */
	private void initAttribs() {

		int[] intBuffer = new int[1];

		GLES20.glGetProgramiv(programId, GLES20.GL_ACTIVE_ATTRIBUTES, intBuffer,
				0);

		int attribCount = intBuffer[0];

		attribNames = new String[attribCount];
		attribSizes = new int[attribCount];
		attribTypes = new int[attribCount];
		attribWidths = new int[attribCount];
		attribLocations = new int[attribCount];

		// each attrib name gets its own 64 byte slot in the buffer
		int[] length = new int[attribCount];
		// Slot i starts at byte i * 64, so attrib 2's name starts at byte 128 and is length[2]
		// bytes long.
		byte[] rawNameBytes = new byte[attribCount * 64];

		for (int i = 0; i < intBuffer[0]; i++) {

			GLES20.glGetActiveAttrib(programId, i, 64, length, i,
					attribSizes, i, attribTypes, i, rawNameBytes, i * 64);

			String s = new String(rawNameBytes);

			attribNames[i] = s.substring(i * 64, (i * 64 + length[i]));
			attribWidths[i] = componentCount(attribTypes[i]);

			attribLocations[i] = getAttribLocation(attribNames[i]);

			Log.d("GLShader", String.format(
					"%d name: %s, size: %d, type: %d, width: %d",
					attribLocations[i], attribNames[i], attribSizes[i],
					attribTypes[i], attribWidths[i]));
		}
	}

	/**
	 * Gets the number of attribs found for this shader
	 * 
	 * @return the number of attribs
	 */
	public int getAttribCount() {
		// The attrib arrays exist only after a successful link.
		return programId == 0 ? 0 : attribNames.length;
	}

	/**
	 * Gets the name of a shader attribute
	 * 
	 * @param index
	 *            the index of the attribute
	 * @return the attribute name
	 */
	public String getAttribName(int index) {
		return attribNames[index];
	}

	/**
	 * Gets the size of a shader attribute
	 * 
	 * @param index
	 *            the index of the attribute
	 * @return the number of entries in the attribute
	 */
	public int getAttribSize(int index) {
		return attribSizes[index];
	}

	/**
	 * Gets the number of components of an attribute
	 * 
	 * @param index
	 *            the index of the attribute
	 * @return the number of components in the attribute
	 */
	public int getAttribWidth(int index) {
		return attribWidths[index];
	}

	/**
	 * Gets the GLES20 attribute type
	 * 
	 * @param index
	 *            the index of the attribute
	 * @return the GLES20.TYPE_XXX attribute type
	 */
	public int getAttribType(int index) {
		return attribTypes[index];
	}

	/**
	 * Binds the shader program for use
	 */
	public void bind() {
		if (programId != 0) {
			useProgram();

			// Texture i goes to unit GL_TEXTURE0 + i. Subclass sampler uniforms rely on this
			// mapping.
			for (int i = 0; i < getTextureCount(); i++) {
				if (getTexture(i) != null) {
					GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
					getTexture(i).bind();
				}
			}

		}
	}

	private void useProgram() {
		if (programId == 0) {
			throw new RuntimeException("Trying to use uninitialized shader");
		}
		GLES20.glUseProgram(programId);
	}

	protected int getAttribLocation(String name) {
		return GLES20.glGetAttribLocation(programId, name);
	}

	/**
	 * Get attrib location by index
	 * 
	 * @param index
	 * @return location in shader
	 */
	protected int getAttribLocation(int index) {
		return attribLocations[index];
	}

	protected int getUniformLocation(String name) {
		return GLES20.glGetUniformLocation(programId, name);
	}

	/**
	 * Gets the handle for 'uMVPMatrix'
	 */
	public int getMVPMatrixHandle() {
		// The location stays -1 when the program has no such uniform.
		if (mvpMatrixHandle == -1) {
			throw new RuntimeException("uMVPMatrix is not available");
		}
		return mvpMatrixHandle;
	}
	
	/**
	 * May return -1 without throwing, unlike getMVPMatrixHandle.
	 */
	public int getOMatrixHandle(){
		return oMatrixHandle;
	}

	/**
	 * Checks if the shader has a position attrib
	 * 
	 * @return true if the position is available
	 */

	public boolean hasPosition() {
		return positionHandle != -1;
	}

	public int getPositionHandle() {
		if (!hasPosition()) {
			throw new RuntimeException("aPosition is not available");
		}
		return positionHandle;
	}

	/**
	 * Checks if the shader has a uv parameter
	 */
	public boolean hasUV() {
		return uvHandle != -1;
	}

	/**
	 * The handle for 'uvHandle' (aTextureCoord)
	 */
	public int getUVHandle() {
		if (!hasUV()) {
			throw new RuntimeException("aUV is not available");
		}
		return uvHandle;
	}

	/**
	 * Gets the textures bound to the shader
	 */
	public GLTexture[] getTextures() {
		return textures;
	}

	public int getTextureCount() {
		return textures == null ? 0 : textures.length;
	}

	public GLTexture getTexture(int index) {
		// A negative index is not checked here and fails on the array access instead.
		if (textures == null || index >= textures.length) {
			throw new RuntimeException(String.format(
					"Texture index %d is out of bounds (n = %d)", index,
					getTextureCount()));
		}
		return textures[index];
	}

	public void setTexture(int index, GLTexture newValue) {
		textures[index] = newValue;
	}

	/**
	 * Dispose of the shader program
	 */
	public void onDestroy() {
		// Clearing the id makes repeated calls do nothing.
		if (programId > 0) {
			GLES20.glDeleteProgram(programId);
			programId = 0;
		}
	}

	public GLScene getWorld() {
		return world;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		onDestroy();
	}

	@Override
	public String toString() {
		return String.format("GLShader(name=%s, id=%d)", getName(), programId);
	}
}
