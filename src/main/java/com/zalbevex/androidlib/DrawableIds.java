package com.zalbevex.androidlib;

/**
 * The drawables the library's code sets, read from R when the class loads.
 */
public class DrawableIds {
    public static final int tileborder_selected = R.drawable.tileborder_selected;
    public static final int tileborder_unselected = R.drawable.tileborder_unselected;
    public static final int ic_action_download = R.drawable.ic_action_download;
    public static final int ic_action_delete = R.drawable.ic_action_delete;
}
