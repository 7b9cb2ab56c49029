package com.google.android.vending.licensing;

import android.content.Context;

/**
 * Stand-in for the licensing library's checker, which no registry here serves, and for the
 * licensing server behind it, which can't be reached: every check is refused as not licensed.
 */
public class LicenseChecker {

    public LicenseChecker(Context context, String publicKey) {
        // neither is used: no answer but a refusal can come
    }

    public void checkAccess(LicenseCheckerCallback callback) {
        // Refuses at once, unlike the library's checker, which asks the licensing service and
        // answers later.
        callback.dontAllow(Policy.NOT_LICENSED);
    }
}
