package com.zalbevex.androidlib;

/**
 * The view ids the library's code looks up, read from R when the class loads.
 */
public class ViewIds {
    public static final int previewview = R.id.previewview;
    public static final int button_unlock = R.id.button_unlock;
    public static final int frame = R.id.frame;
    public static final int icon = R.id.icon;
    public static final int premium = R.id.premium;
    public static final int previewView = R.id.previewView;
    public static final int seekBar = R.id.seekBar;
    public static final int button_setwallpaper = R.id.button_setwallpaper;
    public static final int button_facebook = R.id.button_facebook;
}
