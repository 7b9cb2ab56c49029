/*
 * Click handler for the unlock button in unlock type 1; a tap starts the purchase of the "premium"
 * item.
 */
package com.zalbevex.androidlib.wallpaper;

import android.view.View;

class UnlockClickListener implements View.OnClickListener {
    final WallpaperSettingsActivity settings;

    UnlockClickListener(WallpaperSettingsActivity activity) {
        settings = activity;
    }

    @Override
    public void onClick(View view) {
        settings.purchasePremium();
    }
}
