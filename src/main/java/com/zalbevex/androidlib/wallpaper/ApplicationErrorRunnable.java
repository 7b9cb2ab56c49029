/*
 * Posted to the activity's handler when the license checker reports an application error; it shows
 * the error code in a long toast, for example "License checking error: 3", and then locks premium
 * features.
 */
package com.zalbevex.androidlib.wallpaper;

import android.widget.Toast;

class ApplicationErrorRunnable implements Runnable {
    final LicenseCheckCallback callback;
    private final int errorCode;

    ApplicationErrorRunnable(LicenseCheckCallback callback1, int errorCode1) {
        callback = callback1;
        errorCode = errorCode1;
    }

    @Override
    public void run() {
        Toast.makeText(callback.settings.getApplicationContext(), String.format("License checking error: %d", new Object[] {
                        Integer.valueOf(errorCode)
                    }), Toast.LENGTH_LONG).show();
        callback.settings.updateUnlockState(false);
    }
}
