/*
 * Callback BillingManager calls after recording a purchased item in its set.
 */
package com.zalbevex.androidlib.billing;

/**
 * Told each time the store reports an item bought.
 */
public interface ItemAddedListener {
    void onItemAdded();
}
