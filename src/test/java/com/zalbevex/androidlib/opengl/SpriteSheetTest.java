/*
 * Loads GLSpriteSheet from a raw resource and from a descriptor file with numbered frame images
 * beside it, under RecordingGLES20 so release can be checked against the deleted texture ids.
 * Checks cover the frame count, image slots, per-frame table, texture ids, and the messages for a
 * missing resource or missing ETC1 files.
 */
package com.zalbevex.androidlib.opengl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.zalbevex.androidlib.util.GLResources;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingGLES20.class)
public class SpriteSheetTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Runs before each test, so both sheets are built with GLResources initialised.
     */
    @Before
    public void initResources() {
        GLResources.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void rawSheetBuildsItsFrameTableAndDataTexture() throws Exception {
        GLSpriteSheet sheet = new GLSpriteSheet("waves", "waves", true, 0);
        assertEquals(2, sheet.getFrameCount());
        assertEquals(1, sheet.frameSlots);
        // Sixteen floats of frame table for the two frames.
        assertArrayEquals(new float[] { 0, 0, 0.5f, 1, 0, 0, 0.5f, 1, 0.5f, 0, 1, 1, 0, 0, 0.5f, 1 }, sheet.vertexData, 0);
        // One image holds both frames, so there is one frame texture; the sheet built with true
        // also gets a separate textureId.
        assertTrue(sheet.frameTextures[0] > 0);
        assertTrue(sheet.textureId > 0);

        // release must delete both the frame texture and the textureId.
        sheet.release();
        assertTrue(RecordingGLES20.deletedTextures.contains(sheet.frameTextures[0]));
        assertTrue(RecordingGLES20.deletedTextures.contains(sheet.textureId));
        assertEquals("Resource 'nothing' not found",
                assertThrows(RuntimeException.class, () -> new GLSpriteSheet("x", "nothing", false, 0)).getMessage());
    }

    @Test
    public void fileSheetLoadsTheFramesBesideIt() throws Exception {
        File descriptor = folder.newFile("hero.sheet.txt");
        // A descriptor naming the sheet, its frame count and a size of 64 by 32, then one line per
        // frame; frame b is the one whose table entries are checked, each coming out at 0.25.
        Files.writeString(descriptor.toPath(), "hero\n2\n64 32\na 0 0 0 32 32 32 32 0 0\nb 2 32 0 48 32 16 32 4 8\n");
        // The same example image is copied under indexes 0 to 2, one as a jpg, and frameSlots
        // counts all three.
        File png = new File("example/res/raw/waves0.png");
        for (String frame : new String[] { "hero.sheet0.png", "hero.sheet1.jpg", "hero.sheet2.png" }) {
            Files.copy(png.toPath(), new File(folder.getRoot(), frame).toPath());
        }

        GLSpriteSheet sheet = new GLSpriteSheet("hero", descriptor, false, 0);
        assertEquals(3, sheet.frameSlots);
        assertEquals(0.25f, sheet.offsetX[1], 1e-6);
        assertEquals(0.25f, sheet.offsetY[1], 1e-6);
        assertEquals(0.25f, sheet.frameWidthU[1], 1e-6);
        assertTrue(sheet.frameTextures[0] > 0 && sheet.frameTextures[1] > 0 && sheet.frameTextures[2] > 0);
        // Built with false, this sheet ends with textureId 0.
        assertEquals(0, sheet.textureId);

        // The last argument 1 makes the sheet look for .pkm files named after the frames, and none
        // exist here.
        assertEquals("ETC1 Texture not found: 'hero.sheet0.pkm'",
                assertThrows(IOException.class, () -> new GLSpriteSheet("hero", descriptor, false, 1)).getMessage());
    }
}
