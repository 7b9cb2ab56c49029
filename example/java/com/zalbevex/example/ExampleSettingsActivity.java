/*
 * Plugs the example into the library's settings screen by supplying three things through overrides
 * the base activity calls: the renderer the preview runs, the preference XML and the screen
 * layout.
 */
package com.zalbevex.example;

import com.zalbevex.androidlib.wallpaper.WallpaperSettingsActivity;
import com.zalbevex.androidlib.wallpaper.WallpaperSource;

/**
 * The example's settings screen: its preferences, its layout and what its preview draws. It keeps
 * the library's default unlock type, 1 (in-app premium).
 */
public class ExampleSettingsActivity extends WallpaperSettingsActivity {

    @Override
    protected WallpaperSource getWallpaperSource() {
        return new ExampleSource(this);
    }

    @Override
    protected int getPreferencesResource() {
        return R.xml.preferences;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.settings;
    }
}
