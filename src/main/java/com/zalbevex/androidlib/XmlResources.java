package com.zalbevex.androidlib;

/**
 * The preference XML the library adds to every settings screen, read from R when the class loads.
 */
public class XmlResources {
    public static final int settings_share = R.xml.settings_share;
}
