package com.zalbevex.androidlib.wallpaper;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

class RetryingWindowSurfaceFactory implements GLSurfaceView.EGLWindowSurfaceFactory {

	@Override
	public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow) {
		EGLSurface eglSurface = null;
		// Keeps retrying every 10 ms until the surface can be created.
		do {
		  try {
          // Exceptions and a failed creation (EGL_NO_SURFACE, which sets an EGL error) count as a
          // null result, so the loop exits only once a surface exists; it never gives up.
          eglSurface = egl.eglCreateWindowSurface(display, config, nativeWindow, null);
          if (egl.eglGetError() != EGL10.EGL_SUCCESS) eglSurface = null;
        } catch(Throwable t) {
          eglSurface = null;
        }
        
			if(eglSurface == null)
				try {
					// Interruption is swallowed and retrying continues.
					Thread.sleep(10L);
				} catch (InterruptedException e) {}
		} while (eglSurface == null);
		return eglSurface;
	}

	@Override
	public void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface) {
		egl.eglDestroySurface(display, surface);
	}

}
