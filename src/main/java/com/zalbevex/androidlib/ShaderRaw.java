package com.zalbevex.androidlib;

/**
 * The GLSL sources in res/raw, read from R when the class loads. Both normal shaders share one
 * vertex source.
 */
public class ShaderRaw {
    public static final int shd_basic_vertex = R.raw.shd_basic_vertex;
    public static final int shd_basic_fragment = R.raw.shd_basic_fragment;
    public static final int shd_blur_vertex = R.raw.shd_blur_vertex;
    public static final int shd_blur_fragment = R.raw.shd_blur_fragment;
    public static final int shd_constant_vertex = R.raw.shd_constant_vertex;
    public static final int shd_constant_fragment = R.raw.shd_constant_fragment;
    public static final int shd_normalenv_vertex = R.raw.shd_normalenv_vertex;
    public static final int shd_normalenv_fragment = R.raw.shd_normalenv_fragment;
    public static final int shd_normalworld_vertex = R.raw.shd_normalenv_vertex;
    public static final int shd_normalworld_fragment = R.raw.shd_normalworld_fragment;
    public static final int shd_glvideoshader_vertex = R.raw.shd_glvideoshader_vertex;
    public static final int shd_glvideoshader_fragment = R.raw.shd_glvideoshader_fragment;
}
