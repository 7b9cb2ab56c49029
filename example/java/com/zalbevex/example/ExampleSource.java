/*
 * Renders one animation full-screen for the settings preview. When the surface is created, it
 * reads the pending animation's name and loads that sprite sheet, either from a bundled raw
 * resource or from the downloaded descriptor. It then builds a video shader over the sheet through
 * a one-texture scene, and the viewport renderer draws that shader each frame. onSurfaceCreated
 * must run before onSurfaceChanged and onDrawFrame, which use the viewport it makes. setPaused
 * only suppresses drawing.
 */
package com.zalbevex.example;

import android.content.Context;
import android.opengl.GLES20;
import android.preference.PreferenceManager;

import com.zalbevex.androidlib.opengl.GLScene;
import com.zalbevex.androidlib.opengl.GLShader;
import com.zalbevex.androidlib.opengl.GLSpriteSheet;
import com.zalbevex.androidlib.opengl.ViewportRenderer;
import com.zalbevex.androidlib.preferences.ThemeManager;
import com.zalbevex.androidlib.wallpaper.WallpaperSource;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Draws the chosen animation's sprite sheet through a GLVideoShader on a view-filling plane.
 */
public class ExampleSource implements WallpaperSource {

    private final Context context;
    private GLSpriteSheet sheet;
    private GLShader shader;
    private ViewportRenderer viewport;
    private boolean paused;

    public ExampleSource(Context context) {
        this.context = context;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // With no pending choice saved, the bundled waves animation is shown.
        String name = PreferenceManager.getDefaultSharedPreferences(context).getString("anim_pending", "waves");
        ThemeManager themes = new ThemeManager(context);
        try {
            sheet = themes.isBundled(name) ? new GLSpriteSheet(name, name, true, 0)
                    : new GLSpriteSheet(name, themes.getAnimationFile(name), true, 0);
            GLScene scene = new GLScene();
            scene.addTexture(sheet);
            // The shader's one texture is named after the animation, the same name the sheet was
            // given above.
            JSONObject json = new JSONObject().put("type", "GLVideoShader").put("name", "video")
                    .put("textures", new JSONArray().put(new JSONObject().put("name", name)));
            shader = GLShader.fromJson(json, scene);
        } catch (Exception e) {
            // Any loading or JSON failure ends the surface setup, with the animation's name in the
            // message.
            throw new RuntimeException("can't load animation " + name, e);
        }
        viewport = new ViewportRenderer(context.getResources(), true, shader);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        viewport.setViewSize(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // The frame is cleared even while paused, so a paused preview shows only the clear colour.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (!paused) {
            viewport.render();
        }
    }

    public boolean isPaused() {
        return paused;
    }

    @Override
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Override
    public void destroy() {
        if (sheet != null) {
            sheet.release();
            shader.onDestroy();
        }
    }
}
