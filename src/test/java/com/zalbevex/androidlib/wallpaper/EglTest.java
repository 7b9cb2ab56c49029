/*
 * Tests the EGL config choosers and RetryingWindowSurfaceFactory against FakeEgl, a hand-written
 * EGL10 that reads its configs from the test's map. The map keeps insertion order, so choosers see
 * configs in the order a test adds them, and each config's sizes are read back by attribute.
 * surfaceAttempts lives in the test, not the fake, so the count survives the fresh FakeEgl each
 * egl() call returns.
 */
package com.zalbevex.androidlib.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import org.junit.Test;

public class EglTest {

    /** Each config's red, green, blue, alpha, depth and stencil sizes. */
    private final Map<EGLConfig, int[]> configs = new LinkedHashMap<>();
    /**
     * Incremented by every eglCreateWindowSurface call.
     */
    private int surfaceAttempts;

    @Test
    public void componentChooserTakesTheClosestColoursWithEnoughDepthAndStencil() {
        // A 565 config with no depth, added first.
        config(5, 6, 5, 0, 0, 0);
        EGLConfig rgba8 = config(8, 8, 8, 8, 24, 8);
        EGLConfig rgb565 = config(5, 6, 5, 0, 16, 0);

        // Asking for 8888 with no depth or stencil matches only rgba8's colours.
        assertSame(rgba8, new ComponentConfigChooser(8, 8, 8, 8, 0, 0).chooseConfig(egl(), null));
        // DepthConfigChooser(true) takes the 565 config that has depth, not the one listed first.
        assertSame(rgb565, new DepthConfigChooser(true).chooseConfig(egl(), null));
        // No config has 565 colours with stencil 8, so rgba8 wins: its depth 24 and stencil 8
        // cover the 16 and 8 asked for, which counts for more than exact colours.
        assertSame(rgba8, new ComponentConfigChooser(5, 6, 5, 0, 16, 8).chooseConfig(egl(), null));
        // No config reaches depth 32, so nothing is chosen.
        assertEquals("No config chosen", assertThrows(IllegalArgumentException.class,
                () -> new ComponentConfigChooser(5, 6, 5, 0, 32, 0).chooseConfig(egl(), null)).getMessage());

        // With no configs, eglChooseConfig reports a count of 0 and the chooser fails with a
        // different message.
        configs.clear();
        assertEquals("No configs match configSpec", assertThrows(IllegalArgumentException.class,
                () -> new DepthConfigChooser(false).chooseConfig(egl(), null)).getMessage());
    }

    @Test
    public void windowSurfaceIsRetriedUntilMade() {
        // Attempt 1 throws, 2 returns null, 3 returns a surface while eglGetError reports
        // EGL_BAD_NATIVE_WINDOW, so only attempt 4 counts as made.
        assertSame(SURFACE, new RetryingWindowSurfaceFactory().createWindowSurface(egl(), null, null, null));
        assertEquals(4, surfaceAttempts);
    }

    /**
     * Compared by identity, so assertSame proves the factory returned what eglCreateWindowSurface
     * gave.
     */
    private static final EGLSurface SURFACE = new EGLSurface() {
    };

    /**
     * Each anonymous config is a distinct key, and its sizes follow the order of FakeEgl's
     * attributes array.
     */
    private EGLConfig config(int... sizes) {
        EGLConfig config = new EGLConfig() {
        };
        configs.put(config, sizes);
        return config;
    }

    /**
     * A fresh fake each call; it shares configs and surfaceAttempts through the test instance.
     */
    private EGL10 egl() {
        return new FakeEgl();
    }

    /**
     * An EGL whose configs are the test's; its first window surface throws, its second is null and
     * its third fails with an EGL error.
     * (EGL10's own class init is native, so no proxy can stand in for it.)
     */
    private class FakeEgl implements EGL10 {
        /**
         * The result of the latest surface call, returned by eglGetError.
         */
        private int error = EGL_SUCCESS;
        private final int[] attributes = { EGL_RED_SIZE, EGL_GREEN_SIZE, EGL_BLUE_SIZE, EGL_ALPHA_SIZE, EGL_DEPTH_SIZE,
                EGL_STENCIL_SIZE };

        public boolean eglChooseConfig(EGLDisplay d, int[] spec, EGLConfig[] out, int size, int[] count) {
            // Callers may pass a null out to learn only the count; toArray fills out when it has
            // room for every config.
            if (out != null) {
                configs.keySet().toArray(out);
            }
            // The spec is ignored, so the count is always every config.
            count[0] = configs.size();
            return true;
        }

        public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig config, int attribute, int[] value) {
            // Finds the attribute's index and writes that config's size; attributes not listed
            // leave value as it was, and the call still returns true.
            for (int i = 0; i < attributes.length; i++) {
                if (attributes[i] == attribute) {
                    value[0] = configs.get(config)[i];
                }
            }
            return true;
        }

        public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object window, int[] attributes) {
            if (++surfaceAttempts == 1) {
                throw new IllegalStateException("no window yet");
            }
            // Set on each later attempt, so eglGetError describes only the latest one.
            error = surfaceAttempts == 3 ? EGL_BAD_NATIVE_WINDOW : EGL_SUCCESS;
            return surfaceAttempts == 2 ? null : SURFACE;
        }

        /**
         * Every other EGL call throws, so any call the code under test makes beyond these fails
         * the test.
         */
        public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object pixmap) { throw new UnsupportedOperationException(); }
        public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext share, int[] a) { throw new UnsupportedOperationException(); }
        public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] a) { throw new UnsupportedOperationException(); }
        public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object p, int[] a) { throw new UnsupportedOperationException(); }
        public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { throw new UnsupportedOperationException(); }
        public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { throw new UnsupportedOperationException(); }
        public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] c, int size, int[] n) { throw new UnsupportedOperationException(); }
        public EGLContext eglGetCurrentContext() { throw new UnsupportedOperationException(); }
        public EGLDisplay eglGetCurrentDisplay() { throw new UnsupportedOperationException(); }
        public EGLSurface eglGetCurrentSurface(int readdraw) { throw new UnsupportedOperationException(); }
        public EGLDisplay eglGetDisplay(Object display) { throw new UnsupportedOperationException(); }
        public int eglGetError() { return error; }
        public boolean eglInitialize(EGLDisplay d, int[] version) { throw new UnsupportedOperationException(); }
        public boolean eglMakeCurrent(EGLDisplay d, EGLSurface draw, EGLSurface read, EGLContext c) { throw new UnsupportedOperationException(); }
        public boolean eglQueryContext(EGLDisplay d, EGLContext c, int a, int[] v) { throw new UnsupportedOperationException(); }
        public String eglQueryString(EGLDisplay d, int name) { throw new UnsupportedOperationException(); }
        public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int a, int[] v) { throw new UnsupportedOperationException(); }
        public boolean eglReleaseThread() { throw new UnsupportedOperationException(); }
        public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { throw new UnsupportedOperationException(); }
        public boolean eglTerminate(EGLDisplay d) { throw new UnsupportedOperationException(); }
        public boolean eglWaitGL() { throw new UnsupportedOperationException(); }
        public boolean eglWaitNative(int engine, Object bindTarget) { throw new UnsupportedOperationException(); }
    }
}
