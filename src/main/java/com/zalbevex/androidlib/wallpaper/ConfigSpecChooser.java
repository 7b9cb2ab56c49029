/*
 * Base EGL config chooser. It asks EGL for every config that meets configSpec, then has the
 * subclass pick one. It throws IllegalArgumentException when none match or when the subclass
 * returns null.
 */
package com.zalbevex.androidlib.wallpaper;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

abstract class ConfigSpecChooser implements GLSurfaceView.EGLConfigChooser {
  public ConfigSpecChooser(int[] configSpec) {
    this.configSpec = configSpec;
  }

  @Override
  public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
    int[] num_config = new int[1];
    // The first call passes no array and only gets the match count, which sizes the array filled
    // by the second call.
    egl.eglChooseConfig(display, configSpec, null, 0, num_config);

    int numConfigs = num_config[0];

    if (numConfigs <= 0) {
      throw new IllegalArgumentException("No configs match configSpec");
    }

    EGLConfig[] configs = new EGLConfig[numConfigs];
    egl.eglChooseConfig(display, configSpec, configs, numConfigs, num_config);
    EGLConfig config = chooseConfig(egl, display, configs);
    if (config == null) {
      throw new IllegalArgumentException("No config chosen");
    }
    return config;
  }

  abstract EGLConfig chooseConfig(EGL10 egl, EGLDisplay display,
      EGLConfig[] configs);

  /**
   * Attribute and value pairs ending in EGL_NONE, as eglChooseConfig expects.
   */
  protected int[] configSpec;
}
