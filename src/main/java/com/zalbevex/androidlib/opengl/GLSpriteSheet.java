/*
 * Loads a sprite atlas: a text description of each frame's name, texture slot and pixel rectangle,
 * plus one texture per slot. The description is parsed first because it sets frameSlots and
 * frameTextures, which the texture loaders loop over and fill; rectangles are normalized to 0..1
 * by the sheet size. Each constructor then optionally packs the frame values into a float data
 * texture, and always fills vertexData with the same eight values per frame. Textures come either
 * from raw resources named after baseName or from files beside the given file, as bitmaps in mode
 * 0 and as ETC1 otherwise. Loading creates GL textures, so it needs a current GL context.
 */
package com.zalbevex.androidlib.opengl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.HashMap;
import java.util.Map;

import com.zalbevex.androidlib.util.FloatTextureBuilder;
import com.zalbevex.androidlib.util.GLResources;

public class GLSpriteSheet extends GLTexture {

	/**
	 * Maps a frame name to its line order in the atlas; a repeated name keeps the later index.
	 */
	private Map frameIndexByName;

	private int frameCount;

	private int sheetWidth;

	private int sheetHeight;

	/**
	 * Eight floats per frame once buildVertexData runs: left U, top V, right U, bottom V, offset
	 * X, offset Y, width, height.
	 */
	public float[] vertexData;

	/**
	 * Texture slot that holds each frame; the largest value plus one becomes frameSlots.
	 */
	public int[] frameIds;

	public float[] leftU;

	public float[] rightU;

	public float[] topV;

	public float[] bottomV;

	/**
	 * Offsets are fractions of the frame's own width or height, not of the sheet.
	 */
	public float[] offsetX;

	public float[] offsetY;

	public float[] frameWidthU;

	public float[] frameHeightV;

	/**
	 * Name of the data texture made by buildAtlasTexture; it stays 0 when that texture is not
	 * built.
	 */
	public int textureId;

	public String baseName;

	/**
	 * One GL texture name per slot, allocated at the end of parseAtlas.
	 */
	public int[] frameTextures;

	private final int loadMode;

	public int frameSlots;
	
	public static final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
	
	static {
		// With inScaled false, decoded bitmaps keep the file's pixel size instead of being scaled
		// to screen density; loadFrameFiles decodes with these options.
		decodeOptions.inScaled = false;
	}

	/**
	 * Reads the atlas from the raw resource baseName and the slot textures from baseName0,
	 * baseName1 and so on. A missing atlas throws RuntimeException rather than IOException.
	 */
	public GLSpriteSheet(String name, String baseName, boolean createVertexBuffer, int mode) throws IOException {
		super(name);
		this.frameIndexByName = new HashMap();
		this.vertexData = new float[0];
		this.loadMode = mode;
		this.baseName = baseName;
		int txtResId = GLResources.getResourceId(baseName, "raw");
		if (txtResId == 0) throw new RuntimeException(String.format("Resource '%s' not found", baseName));
		// This order matters: parseAtlas sets frameSlots and frameTextures, which loadTextures
		// reads.
		this.parseAtlas(GLResources.getResources().openRawResource(txtResId));
		this.loadTextures();
		if (createVertexBuffer) this.buildAtlasTexture();
		this.buildVertexData();
	}

	private void loadTextures() throws IOException {
		// Slot i loads the raw resource baseName + i; a missing one throws before any later slot
		// is tried.
		for (int i = 0; i < this.frameSlots; i++) {
			String textureName = this.baseName + i;
			int resId = GLResources.getResourceId(textureName, "raw");
			if (resId == 0) throw new RuntimeException("couldn't load texture" + textureName);

			// mode 0 loads bitmaps, any other mode loads ETC1-compressed textures
			if (this.loadMode != 0) {
				InputStream stream = GLResources.getResources().openRawResource(resId);
				this.frameTextures[i] = GLResources.createEtc1Texture(stream, 0, GLES20.GL_TEXTURE_2D, GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_REPEAT, GLES20.GL_REPEAT);
				stream.close();
			}
			else {
				Bitmap texture = GLResources.loadBitmap(resId);
				this.frameTextures[i] = GLResources.createTextureWithOptions(texture, 0, GLES20.GL_TEXTURE_2D, false, GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_REPEAT, GLES20.GL_REPEAT);
			}
		}
	}

	public GLSpriteSheet(String name, File baseFile, boolean createVertexBuffer, int mode) throws IOException {
		super(name);
		this.frameIndexByName = new HashMap();
		this.vertexData = new float[0];
		this.loadMode = mode;
		// Drops only the last extension, so sheet.atlas.txt gives sheet.atlas, and a name with no
		// dot stays whole.
		this.baseName = baseFile.getName().split("\\.(?=[^\\.]+$)")[0];
		// parseAtlas closes its reader at the end, which also closes this stream.
		this.parseAtlas(new FileInputStream(baseFile));
		this.loadFrameFiles(baseFile.getParentFile());
		if (createVertexBuffer) this.buildAtlasTexture();
		this.buildVertexData();
	}

	private void loadFrameFiles(File sheetDir) throws IOException {
		// Slot i is read from baseName + i with .pkm in ETC1 mode, or otherwise with .png and then
		// .jpg; a missing .jpg throws FileNotFoundException when it is opened.
		for (int i = 0; i < this.frameSlots; i++) {
			String fileName = this.baseName + i;
			// mode 0 loads png/jpg files, any other mode ETC1-compressed .pkm files
			if (this.loadMode != 0) {
				File etcFile = new File(sheetDir, fileName + ".pkm");

				if (!etcFile.exists()) throw new IOException(String.format("ETC1 Texture not found: '%s.pkm'", fileName));
				InputStream stream = new FileInputStream(etcFile);
				this.frameTextures[i] = GLResources.createEtc1Texture(stream, 0, GLES20.GL_TEXTURE_2D, GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_REPEAT, GLES20.GL_REPEAT);
				stream.close();
			}
			else {
				InputStream stream;

				File pngFile = new File(sheetDir, fileName + ".png");
				if (pngFile.exists()) stream = new FileInputStream(pngFile);
				else {
					File jpegFile = new File(sheetDir, fileName + ".jpg");
					stream = new FileInputStream(jpegFile);
				}
				Bitmap texture = BitmapFactory.decodeStream(stream, null, decodeOptions);
				stream.close();
				this.frameTextures[i] = GLResources.createTexture(texture, false);
			}
		}
	}

	/**
	 * Expected format: a skipped first line, the frame count, then the sheet's width and height,
	 * then one line per frame with name, slot, left, top, right, bottom, width, height, offsetX
	 * and offsetY in pixels, separated by whitespace. Fewer frame lines than the count make
	 * readLine return null, and the split then throws NullPointerException.
	 */
	private void parseAtlas(InputStream atlasStream) throws IOException {
		this.frameIndexByName.clear();
		InputStreamReader inputStreamReader = new InputStreamReader(atlasStream);
		LineNumberReader reader = new LineNumberReader(inputStreamReader);
		reader.readLine();

		this.frameCount = Integer.parseInt(reader.readLine());
		String[] line = reader.readLine().split("\\s+");
		this.sheetWidth = Integer.parseInt(line[0]);
		this.sheetHeight = Integer.parseInt(line[1]);
		this.frameIds = new int[this.frameCount];
		this.leftU = new float[this.frameCount];
		this.topV = new float[this.frameCount];
		this.rightU = new float[this.frameCount];
		this.bottomV = new float[this.frameCount];
		this.offsetX = new float[this.frameCount];
		this.offsetY = new float[this.frameCount];
		this.frameWidthU = new float[this.frameCount];
		this.frameHeightV = new float[this.frameCount];
		for (int i = 0; i < this.frameCount; i++) {
			String[] values = reader.readLine().split("\\s+");
			this.frameIndexByName.put(values[0], i);
			this.frameIds[i] = Integer.parseInt(values[1]);
			// Example: a left edge of 64 on a 256-wide sheet gives leftU 0.25.
			this.leftU[i] = Float.parseFloat(values[2]) / this.sheetWidth;
			this.topV[i] = Float.parseFloat(values[3]) / this.sheetHeight;
			this.rightU[i] = Float.parseFloat(values[4]) / this.sheetWidth;
			this.bottomV[i] = Float.parseFloat(values[5]) / this.sheetHeight;
			this.frameWidthU[i] = Float.parseFloat(values[6]) / this.sheetWidth;
			this.frameHeightV[i] = Float.parseFloat(values[7]) / this.sheetHeight;
			// The offset is divided again by the normalized frame width, so 8 px on a 32 px frame
			// gives 0.25 whatever the sheet size. A zero-width frame makes this infinite or NaN.
			this.offsetX[i] = Float.parseFloat(values[8]) / this.sheetWidth / this.frameWidthU[i];
			this.offsetY[i] = Float.parseFloat(values[9]) / this.sheetHeight / this.frameHeightV[i];
			// frameSlots only grows, so it ends as the largest slot plus one; slots 0, 0 and 2
			// give 3.
			if (this.frameIds[i] >= this.frameSlots) this.frameSlots = this.frameIds[i] + 1;
		}
		reader.close();
		// Allocated after the loop so that it covers every slot seen.
		this.frameTextures = new int[this.frameSlots];
	}

	private void buildAtlasTexture() {
		// Holds eight floats per frame; each array below is passed with its own offset 0..7 and a
		// stride of 8. Note that width and height come before the offsets here, unlike in
		// vertexData.
		FloatTextureBuilder builder = new FloatTextureBuilder(this.frameCount * 8, true);

		builder.putInterleaved(this.leftU, 0, 8);
		builder.putInterleaved(this.topV, 1, 8);
		builder.putInterleaved(this.rightU, 2, 8);
		builder.putInterleaved(this.bottomV, 3, 8);
		builder.putInterleaved(this.frameWidthU, 4, 8);
		builder.putInterleaved(this.frameHeightV, 5, 8);
		builder.putInterleaved(this.offsetX, 6, 8);
		builder.putInterleaved(this.offsetY, 7, 8);
		// GL_NEAREST makes each sample return one stored value instead of a blend of neighbors.
		this.textureId = GLResources.createDataTexture(builder.build(), false, GLES20.GL_NEAREST, GLES20.GL_NEAREST);
	}

	public void buildVertexData() {
		// Runs only once: an empty array means it has not been built, so later calls keep the
		// first result. With zero frames the array stays empty.
		if (this.vertexData.length == 0) {
			this.vertexData = new float[this.frameCount * 8];

			for (int i = 0; i < this.frameCount; i++) {
				int offset = i * 8;
				this.vertexData[offset++] = this.leftU[i];
				this.vertexData[offset++] = this.topV[i];
				this.vertexData[offset++] = this.rightU[i];
				this.vertexData[offset++] = this.bottomV[i];
				this.vertexData[offset++] = this.offsetX[i];
				this.vertexData[offset++] = this.offsetY[i];
				this.vertexData[offset++] = this.frameWidthU[i];
				this.vertexData[offset++] = this.frameHeightV[i];
			}
		}
	}

	public void bind() {
		// Binds only slot 0's texture.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.frameTextures[0]);
	}

	protected void finalize() throws Throwable {
		super.finalize();
	}

	public void release() {
		// Deletes every slot texture, and the data texture when one was made.
		GLES20.glDeleteTextures(this.frameSlots, this.frameTextures, 0);
		if (this.textureId != 0) GLES20.glDeleteTextures(1, new int[] { this.textureId }, 0);
	}

	public int getFrameCount() {
		return this.frameCount;
	}

}
