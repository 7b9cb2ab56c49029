/*
 * Callback BillingManager uses when connecting or starting a purchase fails.
 */
package com.zalbevex.androidlib.billing;

/**
 * Told when the store can't be reached.
 */
public interface CannotConnectListener {
    void onCannotConnect();
}
