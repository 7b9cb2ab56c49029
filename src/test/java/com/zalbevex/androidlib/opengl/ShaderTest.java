/*
 * Builds shaders from JSON against a scene holding the raw sprite sheet "waves" and a texture
 * "normals" with id 7, and checks that each type resolves its class, sources, textures and video
 * parms, and that bad types and textures fail. The json helper writes an object whose type and
 * name are the class name and whose textures list refers to scene textures by name, which fromJson
 * resolves in order into slots 0, 1 and so on. It also checks DebugColorizer's colour and the
 * scene's depth ordering.
 */
package com.zalbevex.androidlib.opengl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.zalbevex.androidlib.util.GLResources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShaderTest {

    private GLScene scene;
    private GLSpriteSheet sheet;

    /**
     * Runs before each test, so every test gets its own scene; GLResources is initialised before
     * the sheet is built from its resource.
     */
    @Before
    public void sceneWithTextures() throws Exception {
        GLResources.init(RuntimeEnvironment.getApplication());
        scene = new GLScene();
        sheet = new GLSpriteSheet("waves", "waves", true, 0);
        scene.addTexture(sheet);
        scene.addTexture(new GLTexture("normals", 7));
    }

    @Test
    public void eachTypeLinksItsOwnSourcesAndTakesItsTexturesFromTheScene() throws Exception {
        // Each pair is a simple class name for the JSON type and a uniform name that type's
        // fragment source must contain.
        String[][] typesAndUniforms = { { "GLShader", "sTexture" }, { "GLConstantShader", "uColor" },
                { "GLBlurShader", "uDir" }, { "GLNormalShader", "sSpecularMap" }, { "GLNormalWorldShader", "sEnvMap" },
                { "GLAtlasShader", "sTexture" }, { "GLVideoShader", "uBrightness" } };
        for (String[] typeAndUniform : typesAndUniforms) {
            // The same three texture names go to every type, so slot 0 is always the sheet, which
            // also passes GLAtlasShader's check that slot 0 is a GLTextureAtlas.
            GLShader shader = GLShader.fromJson(json(typeAndUniform[0], "waves", "normals", ""), scene);
            assertEquals(typeAndUniform[0], shader.getClass().getSimpleName());
            assertTrue(shader.isValid());
            assertTrue(shader.getFragmentSource().contains(typeAndUniform[1]));
            assertSame(sheet, shader.getTexture(0));
            assertSame(scene.getTexture("normals"), shader.getTexture(1));
            // Slot 2 stays empty.
            assertNull(shader.getTexture(2));
            // Bind runs under Robolectric's default GLES20 shadow just to show it doesn't throw
            // for any type.
            shader.bind();
        }
        // Only the video type's vertex source is checked, for uUVData, here with a single texture.
        assertTrue(GLShader.fromJson(json("GLVideoShader", "waves"), scene).getVertexSource().contains("uUVData"));
    }

    @Test
    public void videoParmsComeFromJsonChannelsOrDefaults() throws Exception {
        // valueType 1 accepts doubles, as ParmTest shows.
        JSONObject channel = new JSONObject().put("type", "ValueChannel").put("valueType", 1).put("value", 0.25);
        GLShader withChannel = GLShader.fromJson(
                json("GLVideoShader", "waves").put("parms", new JSONObject().put("brightness", channel)), scene);
        assertEquals(0.25, withChannel.getParm("brightness").getDouble(), 0);
        // Parms absent from the JSON keep a default of 1.0, as does brightness when there is no
        // parms object at all.
        assertEquals(1.0, withChannel.getParm("saturationA").getDouble(), 0);
        assertEquals(1.0, GLShader.fromJson(json("GLVideoShader", "waves"), scene).getParm("brightness").getDouble(), 0);
    }

    @Test
    public void unknownTypeOrTextureThrows() throws Exception {
        RuntimeException unknownType = assertThrows(RuntimeException.class,
                () -> GLShader.fromJson(json("GLNoSuchShader"), scene));
        // An unknown type surfaces as a ClassNotFoundException one cause down.
        assertTrue(unknownType.getCause() instanceof ClassNotFoundException);

        RuntimeException unknownTexture = assertThrows(RuntimeException.class,
                () -> GLShader.fromJson(json("GLShader", "nothing"), scene));
        // Texture lookups fail two causes deep, so fromJson wraps the lookup's exception twice
        // before it leaves.
        assertEquals("texture 'nothing' not found", unknownTexture.getCause().getCause().getMessage());

        RuntimeException notASheet = assertThrows(RuntimeException.class,
                () -> GLShader.fromJson(json("GLAtlasShader", "normals"), scene));
        // "normals" is a plain GLTexture, so GLAtlasShader rejects it in slot 0, with the same
        // double wrapping.
        assertEquals("Texture 0 isn't a GLTextureAtlas.", notASheet.getCause().getCause().getMessage());
    }

    @Test
    public void debugColorizerStartsWhiteAndSetsItsShadersColour() {
        DebugColorizer colorizer = new DebugColorizer(scene);
        // The shader's color array is read directly as RGBA; the colorizer starts at opaque white.
        assertArrayEquals(new float[] { 1, 1, 1, 1 }, colorizer.shader.color, 0);
        colorizer.setColor(DebugColor.GREEN);
        assertArrayEquals(new float[] { 0, 1, 0, 1 }, colorizer.shader.color, 0);
        colorizer.setColor(DebugColor.RED);
        assertArrayEquals(new float[] { 1, 0, 0, 1 }, colorizer.shader.color, 0);
    }

    @Test
    public void depthComparatorOrdersObjectsByZ() {
        List<GLObject> objects = new ArrayList<>(Arrays.asList(at(3), at(-1), at(2)));
        // The comparator orders by transform entry 14, the z translation of a column-major matrix,
        // ascending: 3, -1, 2 sorts to -1, 2, 3.
        objects.sort(scene.depthComparator);
        assertEquals(-1f, objects.get(0).getTransform()[14], 0);
        assertEquals(2f, objects.get(1).getTransform()[14], 0);
        assertEquals(3f, objects.get(2).getTransform()[14], 0);
    }

    private static JSONObject json(String type, String... textures) throws Exception {
        JSONArray textureList = new JSONArray();
        for (String texture : textures) {
            textureList.put(new JSONObject().put("name", texture));
        }
        return new JSONObject().put("type", type).put("name", type).put("textures", textureList);
    }

    /**
     * A GLObject whose transform is all zero but for entry 14, the only entry these checks look
     * at.
     */
    private static GLObject at(float z) {
        float[] transform = new float[16];
        transform[14] = z;
        return new GLObject() {
            @Override
            public float[] getTransform() {
                return transform;
            }
        };
    }
}
