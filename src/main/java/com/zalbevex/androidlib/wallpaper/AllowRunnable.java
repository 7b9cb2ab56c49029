/*
 * Runs on the activity's handler after a license check allows use, and unlocks premium features.
 */
package com.zalbevex.androidlib.wallpaper;

class AllowRunnable implements Runnable {
    final LicenseCheckCallback callback;

    AllowRunnable(LicenseCheckCallback callback1) {
        callback = callback1;
    }

    @Override
    public void run() {
        callback.settings.updateUnlockState(true);
    }
}
