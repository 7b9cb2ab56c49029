/*
 * Keeps a CPU copy of interleaved vertex floats and 16-bit indices, mirrors them into direct
 * buffers, and uploads them to two GL buffer objects for drawing. Attributes are registered in
 * order with addAttribute, and each one takes the floats after the previous one inside a vertex.
 * setVertex, setPosition and setUV write only the CPU array through those offsets; nothing reaches
 * the GPU until uploadVertices or uploadIndices runs. The constructor calls glGenBuffers, so it
 * needs a current GL context. Drawing requires bindIndexBuffer, bindVertexBuffer and bindAttribute
 * before draw.
 */
package com.zalbevex.androidlib.opengl;

import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.HashMap;
import java.util.Map;

public class GLMesh {

	/**
	 * Vertex stride in floats; both public constructors fix it at 5, which is P (3) plus texture0
	 * (2).
	 */
	private int floatsPerVertex = 5;

	private final String name;

	private float[] vertexData;

	private short[] indexData;

	private FloatBuffer vertexBuffer;

	private ShortBuffer indexBuffer;

	/**
	 * Float offset of each attribute inside one vertex, indexed by registration order.
	 */
	private int attributeOffsets[];

	private int attributeSizes[];

	private final int vertexBufferId;

	private final int indexBufferId;

	/**
	 * Maps an attribute name to its registration index; its size is the next free index.
	 */
	private Map attributeIndices;

	private int primitiveMode;

	private final int indexCount;

	private final int vertexCount;

	/**
	 * Registration index of the attribute named P, or -1 until it is added; setPosition and
	 * bindAttribute index with it.
	 */
	private int positionAttr = -1;

	private int uvAttr = -1;

	/**
	 * Sizes the CPU arrays and direct buffers from the counts, at 4 bytes per float and 2 per
	 * short, in native byte order; 4 vertices of 5 floats give an 80-byte vertex buffer.
	 */
	private GLMesh(String name, int vertexCount, int indexCount, int numAttributes, int floatsPerVertex, int primitiveMode) {
		this.name = name;
		this.floatsPerVertex = floatsPerVertex;
		this.vertexCount = vertexCount;
		this.indexCount = indexCount;
		this.primitiveMode = primitiveMode;

		this.vertexData = new float[this.vertexCount * this.floatsPerVertex];
		this.indexData = new short[this.indexCount];

		this.vertexBuffer = ByteBuffer.allocateDirect(this.vertexCount * this.floatsPerVertex * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		this.indexBuffer = ByteBuffer.allocateDirect(this.indexCount * 2).order(ByteOrder.nativeOrder()).asShortBuffer();

		int[] bufferIds = new int[2];
		GLES20.glGenBuffers(2, bufferIds, 0);
		// The first generated name serves the indices and the second the vertices.
		this.indexBufferId = bufferIds[0];
		this.vertexBufferId = bufferIds[1];
		Log.d("GLMesh", String.format("mesh index buffer: %d", this.indexBufferId));
		Log.d("GLMesh", String.format("mesh vertex buffer: %d", this.vertexBufferId));

		// numAttributes caps how many addAttribute calls fit; one more runs past the end of these
		// arrays.
		this.attributeOffsets = new int[numAttributes];
		this.attributeIndices = new HashMap();
		this.attributeSizes = new int[numAttributes];
	}

	public GLMesh(String name, int vertexCount, int indexCount) {
		// Registers P and texture0, but uploads nothing; the caller fills and uploads the data.
		this(name, vertexCount, indexCount, 2, 5, GLES20.GL_TRIANGLES);
		this.addDefaultAttributes();
	}

	public GLMesh(String name, int vertexCount, int indexCount, int primitiveMode) {
		this(name, vertexCount, indexCount, 2, 5, primitiveMode);
		this.addDefaultAttributes();
	}

	/**
	 * Builds a 4-vertex, 6-index quad centered on the origin in the XY plane, with UVs running 0
	 * to 1 across it, and uploads both buffers at once; a width of 2 gives X from -1 to 1.
	 */
	public static GLMesh createPlane(String name, float width, float height) {
		GLMesh planeMesh = new GLMesh(name, 4, 6, GLES20.GL_TRIANGLES);

		planeMesh.setVertex(0, -0.5f * width, -0.5f * height, 0f, 0f, 0f);
		planeMesh.setVertex(1, 0.5f * width, -0.5f * height, 0f, 1f, 0f);
		planeMesh.setVertex(2, -0.5f * width, 0.5f * height, 0f, 0f, 1f);
		planeMesh.setVertex(3, 0.5f * width, 0.5f * height, 0f, 1f, 1f);
		// Triangles 0-1-2 and 1-3-2, both counter-clockwise, share the diagonal from vertex 1 to 2.
		planeMesh.setIndex(0, (short) 0);
		planeMesh.setIndex(1, (short) 1);
		planeMesh.setIndex(2, (short) 2);
		planeMesh.setIndex(3, (short) 1);
		planeMesh.setIndex(4, (short) 3);
		planeMesh.setIndex(5, (short) 2);
		planeMesh.uploadIndices();
		planeMesh.uploadVertices();

		return planeMesh;
	}

	public void setIndex(int offset, short value) {
		this.indexData[offset] = value;
	}

	/**
	 * The offset is the sum of the earlier sizes, so after P (size 3) texture0 starts at float 3.
	 * A duplicate name throws before anything is stored.
	 */
	public int addAttribute(String name, int size) {
		int offset = this.attributeIndices.size();
		if (this.attributeIndices.containsKey(name)) throw new IllegalArgumentException(String.format("Attribute '%s' already exists", name));

		this.attributeIndices.put(name, offset);
		if (offset == 0) this.attributeOffsets[offset] = 0;
		else this.attributeOffsets[offset] = this.attributeOffsets[offset - 1] + this.attributeSizes[offset - 1];
		this.attributeSizes[offset] = size;

		// Only these two names are tracked for setPosition, setUV and bindAttribute.
		if (name.equals("P")) this.positionAttr = offset;
		if (name.equals("texture0")) this.uvAttr = offset;

		return offset;
	}

	public void addDefaultAttributes() {
		this.addAttribute("P", 3);
		this.addAttribute("texture0", 2);
	}

	public void setVertex(int vertIndex, float positionX, float positionY, float positionZ, float u, float v) {
		this.setPosition(vertIndex, positionX, positionY, positionZ);
		this.setUV(vertIndex, u, v);
	}

	public void setPosition(int vertIndex, float positionX, float positionY, float positionZ) {
		this.writeAttribute(this.positionAttr, vertIndex, new float[] { positionX, positionY, positionZ });
	}

	public void setUV(int vertIndex, float u, float v) {
		this.writeAttribute(this.uvAttr, vertIndex, new float[] { u, v });
	}

	/**
	 * Copies attributeSizes[attribute] floats to vertex * stride + offset, so vertex 2's UV lands
	 * at 2*5+3 = 13; data shorter than that size throws.
	 */
	public void writeAttribute(int attribute, int vertex, float[] data) {
		System.arraycopy(data, 0, this.vertexData, vertex * this.floatsPerVertex + this.attributeOffsets[attribute], this.attributeSizes[attribute]);
	}

	public void bindIndexBuffer() {
		GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, this.indexBufferId);
	}

	public void bindVertexBuffer() {
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.vertexBufferId);
	}

	public void uploadIndices() {
		// Rewinds before the put so it writes from the start, and after it so glBufferData reads
		// from the start.
		this.indexBuffer.position(0);
		this.indexBuffer.put(this.indexData).position(0);
		// Binds the element buffer itself, which replaces whatever was bound there.
		this.bindIndexBuffer();
		// The size is the full capacity in bytes, indexCount * 2, so the whole array is sent each
		// time.
		GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, this.indexBuffer.capacity() * 2, this.indexBuffer, GLES20.GL_STATIC_DRAW);
	}

	/**
	 * Same rewind, bind and whole-buffer upload as uploadIndices: vertexCount * floatsPerVertex *
	 * 4 bytes.
	 */
	public void uploadVertices() {
		this.vertexBuffer.position(0);
		this.vertexBuffer.put(this.vertexData).position(0);
		this.bindVertexBuffer();
		GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, this.floatsPerVertex * 4 * this.vertexCount, this.vertexBuffer, GLES20.GL_STATIC_DRAW);
	}

	/**
	 * Points the shader attribute at the array buffer that is currently bound, so bindVertexBuffer
	 * must come first. Offsets are converted to bytes, which gives UV an offset of 12 with the
	 * default layout.
	 */
	public void bindAttribute(VertexAttribute attr, int handle) {
		if (attr == VertexAttribute.POSITION) GLUtils.setVertexAttrib(handle, 3, GLES20.GL_FLOAT, false, this.floatsPerVertex * 4, this.attributeOffsets[this.positionAttr] * 4);
		else if (attr == VertexAttribute.UV) GLUtils.setVertexAttrib(handle, 2, GLES20.GL_FLOAT, false, this.floatsPerVertex * 4, this.attributeOffsets[this.uvAttr] * 4);
	}
	
	/**
	 * Draws indexCount unsigned shorts from offset 0 of the bound element buffer, so
	 * bindIndexBuffer must come first.
	 */
	public void draw() {
		GLES20.glDrawElements(this.primitiveMode, this.indexBuffer.capacity(), GLES20.GL_UNSIGNED_SHORT, 0);
	}

}
