package com.zalbevex.androidlib;

/**
 * String ids that an app overrides, read from R when the class loads.
 */
public class StringIds {
    public static final int app_name = R.string.app_name;
}
