/*
 * Receives the license checker's three outcomes and posts a matching runnable to the activity's
 * handler, so the toasts and unlock updates run on the thread that created that handler. The
 * handler must exist before a check starts.
 */
package com.zalbevex.androidlib.wallpaper;

import com.google.android.vending.licensing.LicenseCheckerCallback;

class LicenseCheckCallback implements LicenseCheckerCallback {
    final WallpaperSettingsActivity settings;

    LicenseCheckCallback(WallpaperSettingsActivity settings1) {
        this.settings = settings1;
    }

    @Override
    public void allow(int i) {
        settings.handler.post(new AllowRunnable(this));
    }

    @Override
    public void dontAllow(int i) {
        settings.handler.post(new DontAllowRunnable(this, i));
    }

    @Override
    public void applicationError(int i) {
        settings.handler.post(new ApplicationErrorRunnable(this, i));
    }
}
