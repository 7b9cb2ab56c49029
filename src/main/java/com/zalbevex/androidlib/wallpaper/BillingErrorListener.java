/*
 * Called by the billing manager when it cannot connect; it builds the activity's help dialog with
 * the cannot-connect title and message and shows it at once.
 */
package com.zalbevex.androidlib.wallpaper;

import com.zalbevex.androidlib.R;
import com.zalbevex.androidlib.billing.CannotConnectListener;

class BillingErrorListener implements CannotConnectListener {
    final WallpaperSettingsActivity settings;

    BillingErrorListener(WallpaperSettingsActivity activity) {
        settings = activity;
    }

    @Override
    public void onCannotConnect() {
        settings.createHelpDialog(R.string.cannot_connect_title, R.string.cannot_connect_message).show();
    }
}
