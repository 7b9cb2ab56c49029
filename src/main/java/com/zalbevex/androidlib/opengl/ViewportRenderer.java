/*
 * Draws a unit plane through an orthographic projection that, with fitToView, follows the view's
 * aspect ratio and an optional maximum size. render binds the shader, recomputes the projection,
 * uploads it as the MVP matrix and binds the plane's buffers and attributes, then draws. The
 * constructor creates the plane's GL buffers, so it needs a current context. setViewSize must run
 * before a fitted render, because zero sizes give a NaN aspect ratio.
 */
package com.zalbevex.androidlib.opengl;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.opengl.Matrix;

public class ViewportRenderer {

	private int viewWidth;

	private int viewHeight;

	private float[] projectionMatrix;

	private GLShader shader;

	private int maxSize;

	private GLMesh mesh;

	private boolean fitToView;

	public ViewportRenderer(Resources resources, boolean fitToView, GLShader shader) {
		this.projectionMatrix = new float[16];
		this.maxSize = 0;
		this.mesh = GLMesh.createPlane("plane", 1f, 1f);
		this.fitToView = fitToView;
		this.shader = shader;
		Matrix.orthoM(this.projectionMatrix, 0, -0.5f, 0.5f, -0.5f, 0.5f, 10f, -10f);
	}

	public void draw() {
		this.shader.bind();
		this.updateProjection();
		GLES20.glUniformMatrix4fv(this.shader.getMVPMatrixHandle(), 1, false, this.projectionMatrix, 0);
		this.mesh.bindIndexBuffer();
		this.mesh.bindVertexBuffer();
		this.mesh.bindAttribute(VertexAttribute.POSITION, this.shader.getPositionHandle());
		this.mesh.bindAttribute(VertexAttribute.UV, this.shader.getUVHandle());
	}

	public void setMaxSize(int size) {
		this.maxSize = size;
	}

	/**
	 * Without fitToView, the constructor's unit projection stays in place. For a 1000x500 view
	 * with no max size, the aspect ratio is 2, the clamped ratio 1 and the scale 1, so x spans
	 * -1..1 and y -0.5..0.5. For 500x1000, the ratio and clamp are both 0.5, so x spans -0.5..0.5
	 * and y -1..1, keeping the plane fully visible.
	 */
	public void updateProjection() {
		if (this.fitToView) {
			float viewAspectRatio = this.viewWidth / (float) this.viewHeight;
			float clampedAspectRatio = viewAspectRatio < 1f ? viewAspectRatio : 1f;

			int maxSize = this.maxSize;
			// A maxSize wider than the view is ignored. With maxSize 250 on 1000x500, the scale is
			// 500/250 = 2, so x spans -2..2 and the plane covers 250 pixels each way.
			if (this.maxSize > 0 && this.maxSize > this.viewWidth) {
				maxSize = 0;
			}

			float scale = maxSize > 0 ? Math.min(this.viewWidth, this.viewHeight) / (float) maxSize : 1f;

			Matrix.orthoM(this.projectionMatrix, 0, -scale * viewAspectRatio * 0.5f / clampedAspectRatio, scale * viewAspectRatio * 0.5f / clampedAspectRatio, -scale * 0.5f / clampedAspectRatio, scale * 0.5f / clampedAspectRatio, 10f, -10f);
		}
	}

	public void setViewSize(int width, int height) {
		this.viewWidth = width;
		this.viewHeight = height;
	}

	public void render() {
		this.draw();
		this.mesh.draw();
	}

}
