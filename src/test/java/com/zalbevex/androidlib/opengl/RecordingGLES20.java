/*
 * Replaces ShadowGLES20's buffer upload, matrix uniform, draw and texture deletion calls with
 * recorders that keep their arguments in static fields, leaving every other GL call to the parent
 * shadow. Buffer uploads are told apart by target alone, and the reset hook empties the recorded
 * arrays and list between tests.
 */
package com.zalbevex.androidlib.opengl;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowGLES20;

/**
 * Robolectric's GLES20 shadow, also keeping what reaches the buffers, the last matrix uniform, the
 * last draw and the deleted textures.
 */
@Implements(GLES20.class)
public class RecordingGLES20 extends ShadowGLES20 {

    static float[] vertices;
    static short[] indices;
    static float[] matrix;
    static int drawnIndices;
    static int drawnMode;
    /**
     * Copy-on-write, so ids added from a finalizer thread while a test runs contains don't disturb
     * the read.
     */
    static List<Integer> deletedTextures = new CopyOnWriteArrayList<>();

    @Implementation
    protected static void glBufferData(int target, int size, Buffer data, int usage) {
        // size is in bytes: 4 per float for the array buffer, 2 per short for every other target,
        // which is taken to be the element buffer.
        if (target == GLES20.GL_ARRAY_BUFFER) {
            // Reading through duplicate() leaves the caller's buffer position where it was.
            vertices = new float[size / 4];
            ((FloatBuffer) data).duplicate().get(vertices);
        } else {
            indices = new short[size / 2];
            ((ShortBuffer) data).duplicate().get(indices);
        }
    }

    @Implementation
    protected static void glUniformMatrix4fv(int location, int count, boolean transpose, float[] value, int offset) {
        // Cloned so the caller reusing its array later can't change the recorded matrix; count and
        // offset are ignored, so only a single matrix from the array's start is meaningful.
        matrix = value.clone();
    }

    @Implementation
    protected static void glDrawElements(int mode, int count, int type, int offset) {
        drawnIndices = count;
        drawnMode = mode;
    }

    @Implementation
    protected static void glDeleteTextures(int n, int[] textures, int offset) {
        // Adds the n ids starting at offset, so a call deleting several textures records each one.
        for (int i = 0; i < n; i++) {
            deletedTextures.add(textures[offset + i]);
        }
    }

    /**
     * Robolectric calls this between tests.
     */
    @Resetter
    public static void reset() {
        vertices = null;
        indices = null;
        matrix = null;
        deletedTextures.clear();
    }
}
