/*
 * Gives the system a wallpaper component to name; its plain Engine draws nothing of its own.
 */
package com.zalbevex.example;

import android.service.wallpaper.WallpaperService;

/**
 * The smallest wallpaper service: the library's launch activity previews it.
 */
public class ExampleWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new Engine();
    }
}
