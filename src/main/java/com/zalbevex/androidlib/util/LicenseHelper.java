/*
 * Static holder for a LicenseChecker: init makes it, checkLicense runs an access check with the
 * callback, and destroy drops it.
 */
package com.zalbevex.androidlib.util;

import android.content.Context;

import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;

/**
 * Holds the app's licence checker between init and destroy.
 */
public class LicenseHelper {

	private static LicenseChecker checker;

	public static void init(Context context, String publicKey) {
		checker = new LicenseChecker(context, publicKey);
	}

	public static void checkLicense(LicenseCheckerCallback callback) {
		// Before init or after destroy, checker is null and this throws NullPointerException.
		checker.checkAccess(callback);
	}

	public static void destroy() {
		checker = null;
	}
}
