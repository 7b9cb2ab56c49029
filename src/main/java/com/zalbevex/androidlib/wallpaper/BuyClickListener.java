/*
 * Turns a click into an ACTION_VIEW intent for the store's details page of the stored package,
 * started from the settings activity it was built with.
 */
package com.zalbevex.androidlib.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the store page of the full version.
 */
class BuyClickListener implements View.OnClickListener {
    final WallpaperSettingsActivity settings;
    private final String packageName;

    BuyClickListener(WallpaperSettingsActivity activity, String packageName1) {
        settings = activity;
        packageName = packageName1;
    }

    @Override
    public void onClick(View view) {
        openStorePage(settings, packageName);
    }

    static void openStorePage(Context context, String packageName) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }
}
