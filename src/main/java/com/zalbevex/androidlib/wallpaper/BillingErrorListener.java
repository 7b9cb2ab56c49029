package com.zalbevex.androidlib.wallpaper;

import com.zalbevex.androidlib.StringResources;
import com.zalbevex.androidlib.billing.CannotConnectListener;

class BillingErrorListener implements CannotConnectListener {
    final WallpaperSettingsActivity settings;

    BillingErrorListener(WallpaperSettingsActivity activity) {
        settings = activity;
    }

    @Override
    public void onCannotConnect() {
        settings.createHelpDialog(StringResources.cannot_connect_title, StringResources.cannot_connect_message).show();
    }
}
