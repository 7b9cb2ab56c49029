/*
 * Names the two vertex attributes that GLMesh can point a shader handle at.
 */
package com.zalbevex.androidlib.opengl;

public enum VertexAttribute {
	POSITION, UV
}
