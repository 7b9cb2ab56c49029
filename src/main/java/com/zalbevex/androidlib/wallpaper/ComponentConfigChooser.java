/*
 * Picks an EGL config for a GLSurfaceView from the configs that eglChooseConfig returns for the
 * requested component sizes. Depth and stencil are minimums, and configs below them are skipped.
 * Among the rest, it picks the one whose red, green, blue and alpha sizes have the smallest summed
 * absolute difference from the r_ fields.
 */
package com.zalbevex.androidlib.wallpaper;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/** 
 * Chooses an egl config that most closely matches the specs stipulated.
 */
public class ComponentConfigChooser extends ConfigSpecChooser {
  public ComponentConfigChooser(int r, int g, int b, int a, int depth,
      int stencil) {
    super(new int[] { EGL10.EGL_RED_SIZE, r, EGL10.EGL_GREEN_SIZE, g,
        EGL10.EGL_BLUE_SIZE, b, EGL10.EGL_ALPHA_SIZE, a,
        EGL10.EGL_DEPTH_SIZE, depth, EGL10.EGL_STENCIL_SIZE, stencil,
        EGL10.EGL_NONE });
    r_red = r;
    r_green = g;
    r_blue = b;
    r_alpha = a;
    r_depth = depth;
    r_stencil = stencil;
  }

  protected int r_red;
  protected int r_green;
  protected int r_blue;
  protected int r_alpha;
  protected int r_depth;
  protected int r_stencil;

  @Override
  public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display,
      EGLConfig[] configs) {
    EGLConfig closestConf = null;
    // The start value works as a cap: only a config with distance below 1000 can be chosen; if
    // none qualifies, the result is null and ConfigSpecChooser throws.
    int closestDiff = 1000;
    for (EGLConfig config : configs) {
      int depth = getConfigAttrib(egl, display, config,
          EGL10.EGL_DEPTH_SIZE, 0);
      int stencil = getConfigAttrib(egl, display, config,
          EGL10.EGL_STENCIL_SIZE, 0);
      if ((depth >= r_depth)
          && (stencil >= r_stencil)) {
        int r = getConfigAttrib(egl, display, config,
            EGL10.EGL_RED_SIZE, 0);
        int g = getConfigAttrib(egl, display, config,
            EGL10.EGL_GREEN_SIZE, 0);
        int b = getConfigAttrib(egl, display, config,
            EGL10.EGL_BLUE_SIZE, 0);
        int a = getConfigAttrib(egl, display, config,
            EGL10.EGL_ALPHA_SIZE, 0);
        // Example: wanting 5-6-5-0, a config of 8-8-8-8 scores 3+2+3+8=16 and an exact 5-6-5-0
        // scores 0; because the test is strict, the first of two equal scores wins.
        int distance = Math.abs(r-r_red)+Math.abs(g-r_green)+Math.abs(b-r_blue)+Math.abs(a-r_alpha);
        if(distance < closestDiff) {
          closestConf = config;
          closestDiff =distance;
        }
      }
    }
    return closestConf;
  }

  private int getConfigAttrib(EGL10 egl, EGLDisplay display,
      EGLConfig config, int attribute, int defaultValue) {
    // A single-element buffer reused for every query; the value is read at once, before the next
    // call writes over it.
    return egl.eglGetConfigAttrib(display, config, attribute, r_value) ? r_value[0] : defaultValue;
  }

  private int[] r_value = new int[1];
}
