/*
 * Checks what the mesh, sprite batch, viewport and texture code hands to GL, by running it under
 * RecordingGLES20 and reading the shadow's static fields right after each call. Each assertion
 * sees only the latest upload, matrix or draw, since the shadow overwrites those fields on every
 * call, while deleted texture ids build up in a shared list.
 */
package com.zalbevex.androidlib.opengl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.opengl.GLES20;

import com.zalbevex.androidlib.util.GLResources;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingGLES20.class)
public class MeshTest {

    @Test
    public void planeUploadsItsVerticesAndIndices() {
        GLMesh.createPlane("plane", 2f, 3f).draw();
        // Five floats per vertex, x, y, z, u, v: the 2 by 3 plane is centred on the origin, so x
        // runs from -1 to 1 and y from -1.5 to 1.5, with corners ordered bottom-left,
        // bottom-right, top-left, top-right.
        assertArrayEquals(new float[] { -1, -1.5f, 0, 0, 0, 1, -1.5f, 0, 1, 0, -1, 1.5f, 0, 0, 1, 1, 1.5f, 0, 1, 1 },
                RecordingGLES20.vertices, 0);
        // two separate triangles, both counter-clockwise
        assertArrayEquals(new short[] { 0, 1, 2, 1, 3, 2 }, RecordingGLES20.indices);
        assertEquals(GLES20.GL_TRIANGLES, RecordingGLES20.drawnMode);
    }

    @Test
    public void spriteBatchScalesAndPlacesAQuadPerSprite() {
        GLSpriteBatch batch = new GLSpriteBatch(2);
        // The constructor alone uploads the indices: the plane's six repeated per sprite, with the
        // second sprite's shifted by four so it uses vertices 4 to 7.
        assertArrayEquals(new short[] { 0, 1, 2, 1, 3, 2, 4, 5, 6, 5, 7, 6 }, RecordingGLES20.indices);

        // Per-sprite x, y, z and size, as the vertex checks bear out: each sprite has four
        // five-float vertices, so sprite 1 starts at float 20; placed at (10, 0) with z 1 and size
        // 2, its corners lie at 10 ± 1 and 0 ± 1, giving 9, -1, 1 with uv 0, 0 first and 11, 1, 1
        // with uv 1, 1 last.
        batch.updateSprites(new float[] { 0, 10 }, new float[] { 0, 0 }, new float[] { 0, 1 }, new float[] { 1, 2 });
        assertArrayEquals(new float[] { -0.5f, -0.5f, 0, 0, 0 }, Arrays.copyOfRange(RecordingGLES20.vertices, 0, 5), 0);
        assertArrayEquals(new float[] { 9, -1, 1, 0, 0 }, Arrays.copyOfRange(RecordingGLES20.vertices, 20, 25), 0);
        assertArrayEquals(new float[] { 11, 1, 1, 1, 1 }, Arrays.copyOfRange(RecordingGLES20.vertices, 35, 40), 0);
    }

    @Test
    public void viewportFitsItsProjectionToTheViewAndDraws() {
        GLResources.init(RuntimeEnvironment.getApplication());
        ViewportRenderer viewport = new ViewportRenderer(RuntimeEnvironment.getApplication().getResources(), true,
                new GLShader("plain", new GLScene()));
        viewport.setViewSize(1080, 1920);
        viewport.setMaxSize(540);
        viewport.render();
        // Entries 0 and 5 are the x and y scales; y is x times 1080/1920 = 0.5625, and the 540
        // cap, half the view's width, halves both against the uncapped 2 and 1.125 below.
        assertEquals(1f, RecordingGLES20.matrix[0], 1e-5);
        assertEquals(0.5625f, RecordingGLES20.matrix[5], 1e-5);
        // Six indices, one quad of two triangles.
        assertEquals(6, RecordingGLES20.drawnIndices);

        // a maximum wider than the view is ignored
        viewport.setMaxSize(2000);
        viewport.render();
        assertEquals(2f, RecordingGLES20.matrix[0], 1e-5);
        assertEquals(1.125f, RecordingGLES20.matrix[5], 1e-5);
    }

    @Test
    public void texturesReleaseOnlyTheirGlIds() {
        new GLTexture("none").release();
        new GLTexture("seven", 7).release();
        // finalizers of other tests' textures may delete theirs meanwhile
        assertTrue(RecordingGLES20.deletedTextures.contains(7));
        // The texture made without an id must not pass -1 to glDeleteTextures.
        assertFalse(RecordingGLES20.deletedTextures.contains(-1));
    }
}
