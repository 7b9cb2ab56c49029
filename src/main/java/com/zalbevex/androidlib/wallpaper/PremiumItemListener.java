/*
 * Registered with the billing manager while the activity is resumed. Whenever an item is added, it
 * unlocks premium features only if "premium" is purchased; otherwise the state is left unchanged.
 */
package com.zalbevex.androidlib.wallpaper;

import android.util.Log;

import com.zalbevex.androidlib.billing.ItemAddedListener;

class PremiumItemListener implements ItemAddedListener {
    final WallpaperSettingsActivity settings;

    PremiumItemListener(WallpaperSettingsActivity settings1) {
        settings = settings1;
    }

    @Override
    public void onItemAdded() {
        Log.d("WallpaperSettings", "onItemAdded");
        if (settings.billing.isPurchased("premium")) {
            settings.updateUnlockState(true);
        }
    }
}
