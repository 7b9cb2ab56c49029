/*
 * GLSurfaceView renderer extended with destroy and setPaused; ExampleSource implements both.
 */
package com.zalbevex.androidlib.wallpaper;

import android.opengl.GLSurfaceView;

/**
 * What an app draws: the settings screen's preview runs it through RendererDelegate.
 */
public interface WallpaperSource extends GLSurfaceView.Renderer {
    void destroy();

    void setPaused(boolean paused);
}
