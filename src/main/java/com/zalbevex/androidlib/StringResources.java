package com.zalbevex.androidlib;

/**
 * The string resources the library's code names, read from R when the class loads.
 */
public class StringResources {
    public static final int cannot_connect_title = R.string.cannot_connect_title;
    public static final int cannot_connect_message = R.string.cannot_connect_message;
    public static final int help_url = R.string.help_url;
    public static final int learn_more = R.string.learn_more;
    public static final int facebook_url = R.string.facebook_url;
    public static final int animation_download_url = R.string.animation_download_url;
}
