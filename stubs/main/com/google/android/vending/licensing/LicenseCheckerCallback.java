package com.google.android.vending.licensing;

/**
 * Stand-in for the licensing library's callback, which no registry here serves.
 */
public interface LicenseCheckerCallback {
    void allow(int reason);

    void dontAllow(int reason);

    /**
     * The library's interface also declares ERROR_ constants, which this stub lacks.
     */
    void applicationError(int errorCode);
}
