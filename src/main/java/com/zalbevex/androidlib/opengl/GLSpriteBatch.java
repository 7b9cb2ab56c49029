/*
 * Packs many quads into one mesh so they draw with a single call. Indices are built and uploaded
 * once at construction. updateSprites then rewrites every vertex from per-sprite position and size
 * arrays and uploads the vertex buffer again.
 */
package com.zalbevex.androidlib.opengl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GLSpriteBatch extends GLMesh {
	
	/**
	 * Unit quad template with five floats per corner, in the mesh's layout of position followed by
	 * UV.
	 */
	final float[] quadVertices = {
			-0.5f, -0.5f, 0f, 0f, 0f, // bottom left
			 0.5f, -0.5f, 0f, 1f, 0f, // bottom right
			-0.5f, 0.5f, 0f,  0f, 1f, // top left
			0.5f, 0.5f, 0f,   1f, 1f, // top right
	};
	
	// bottom left(0) -> bottom right(1) -> top left(2) -> top right(3)
	final short[] quadIndices = { 0, 1, 2, 1, 3, 2};

	final int quadVertexLength;
	
	private final int vertexStride;
	
	protected final int indicesPerQuad;

	private int spriteCount;

	protected List spriteNames;

	protected List spriteList;

	protected Map spriteMap;

	public GLSpriteBatch(int spriteCount) {
		// Each sprite takes 4 vertices and 6 indices, so 100 sprites use 400 and 600. Vertex
		// numbers are stored as shorts and drawn as unsigned shorts, so they must stay below
		// 65536.
		super("spriteBatch", spriteCount * 4, spriteCount * 6);
		
		this.quadVertexLength = quadVertices.length;
		this.vertexStride = 5;
		this.indicesPerQuad = 6;
		
		this.spriteNames = new ArrayList();
		this.spriteList = new ArrayList();
		this.spriteMap = new HashMap();

		// This must be set before buildIndices, which loops over it.
		this.spriteCount = spriteCount;
		
		this.buildIndices();
	}

	/**
	 * Each array needs at least spriteCount entries. Each corner is the center plus size times the
	 * template, so a sprite at x 2 with size 4 gets corners at x 0 and 4.
	 */
	public void updateSprites(float[] posX, float[] posY, float[] posZ, float[] sizes) {
		for (int spriteIndex = 0; spriteIndex < this.spriteCount; spriteIndex++) {
			for (int vertexIndex = 0; vertexIndex < 4; vertexIndex++) {
				int vertexStartIndex = this.vertexStride * vertexIndex;
				this.setVertex(spriteIndex * 4 + vertexIndex, 
					posX[spriteIndex] + sizes[spriteIndex] * this.quadVertices[vertexStartIndex], 
					posY[spriteIndex] + sizes[spriteIndex] * this.quadVertices[vertexStartIndex + 1], 
					posZ[spriteIndex] + sizes[spriteIndex] * this.quadVertices[vertexStartIndex + 2], 
					this.quadVertices[vertexStartIndex + 3], 
					this.quadVertices[vertexStartIndex + 4]);
			}
		}

		// A single upload covers all sprites, after the loop.
		this.uploadVertices();
	}
	
	protected void buildIndices() {
		for (int spriteIndex = 0; spriteIndex < this.spriteCount; spriteIndex++) {
			for (int i = 0; i < this.indicesPerQuad; i++) {
				// Example: sprite 1 gets indices 4, 5, 6, 5, 7, 6.
				this.setIndex(spriteIndex * this.indicesPerQuad + i, (short) (spriteIndex * 4 + this.quadIndices[i]));
			}
		}
		
		this.uploadIndices();
	}
}
