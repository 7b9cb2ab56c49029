package com.zalbevex.androidlib;

/**
 * The layouts the library inflates, read from R when the class loads.
 */
public class LayoutIds {
    public static final int selectanimation_gridtile = R.layout.selectanimation_gridtile;
    public static final int hueselectview = R.layout.hueselectview;
    public static final int preference_share = R.layout.preference_share;
}
