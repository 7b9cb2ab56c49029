package com.zalbevex.androidlib;

/**
 * The array resources the library's code names, read from R when the class loads.
 */
public class ArrayResources {
    public static final int premium_animations = R.array.premium_animations;
}
