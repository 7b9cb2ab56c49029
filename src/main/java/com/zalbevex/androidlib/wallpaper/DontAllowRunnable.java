/*
 * Posted to the activity's handler when the license check denies use, carrying the policy response
 * code. A retry response keeps premium features unlocked and shows a "retrying later" toast; any
 * other code locks them and shows a warning toast.
 */
package com.zalbevex.androidlib.wallpaper;

import android.widget.Toast;

import com.google.android.vending.licensing.Policy;

class DontAllowRunnable implements Runnable {
    final LicenseCheckCallback callback;
    private final int responseCode;

    DontAllowRunnable(LicenseCheckCallback callback1, int responseCode1) {
        callback = callback1;
        responseCode = responseCode1;
    }

    @Override
    public void run() {
        if (responseCode == Policy.RETRY) {
            Toast.makeText(callback.settings.getApplicationContext(), "License check failed, retrying later.", Toast.LENGTH_LONG).show();
            callback.settings.updateUnlockState(true);
        } else {
            Toast.makeText(callback.settings.getApplicationContext(), "License check failed, disabling premium features.", Toast.LENGTH_LONG).show();
            callback.settings.updateUnlockState(false);
        }
    }
}
