/*
 * GLSurfaceView renderer that passes every GL callback to the current WallpaperSource, and does
 * nothing while there is none. start takes a source from the host only when none is held. stop
 * destroys the source and clears it, so the next start gets a new one from the host; setPaused is
 * ignored while stopped.
 */
package com.zalbevex.androidlib.wallpaper;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class RendererDelegate implements GLSurfaceView.Renderer {
  WallpaperSource delegate;
  
  final WallpaperSettingsActivity host;
  RendererDelegate(WallpaperSettingsActivity host)  {
    this.host = host;
  }

  @Override
  public void onDrawFrame(GL10 gl) {
    if(delegate != null) {
      delegate.onDrawFrame(gl);
    }
  }

  @Override
  public void onSurfaceChanged(GL10 gl, int width, int height) {
    if(delegate != null) {
      delegate.onSurfaceChanged(gl, width, height);
    }
  }

  @Override
  public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    if(delegate != null) {
      delegate.onSurfaceCreated(gl, config);
    }
  }

  public void start() {
    // Calling start twice keeps the first source rather than taking a second one.
    if(delegate == null)
      delegate = host.getWallpaperSource();
  }

  public void stop() {
    if(delegate != null) {
      delegate.destroy();
      // Clearing the field makes later draw and surface callbacks no-ops until start runs again.
      delegate = null;
    }
  }

  public void setPaused(boolean paused) {
    if(delegate != null) {
      delegate.setPaused(paused);
    }
  }
}
