/*
 * Keeps one store connection per process and the set of items bought through it. getInstance makes
 * the shared client, which connects at once. The store calls back onPurchased, which records the
 * item and tells every ItemAddedListener, while connection failures go to the single
 * CannotConnectListener. destroy disconnects and clears the shared instance, so the next
 * getInstance connects again with an empty purchase set.
 */
package com.zalbevex.androidlib.billing;

import android.content.Context;

import com.android.vending.billing.PlayStoreBilling;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The library's billing client: one per process until destroy(). It connects to the store when
 * made, and records the items the store reports bought.
 */
public class BillingManager implements PlayStoreBilling.Client {

    private static BillingManager instance;

    /**
     * Fixed at construction: a failed connection is not retried until destroy and a new
     * getInstance.
     */
    private final boolean connected;
    private final Set<String> purchased = new HashSet<String>();
    private final List<ItemAddedListener> itemAddedListeners = new ArrayList<ItemAddedListener>();
    private CannotConnectListener cannotConnectListener;

    private BillingManager() {
        connected = PlayStoreBilling.connect(this);
    }

    public static BillingManager getInstance(Context context) {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    /**
     * The listener is told at once when the connection has already failed.
     */
    public void setCannotConnectListener(CannotConnectListener listener) {
        cannotConnectListener = listener;
        if (!connected) {
            listener.onCannotConnect();
        }
    }

    public void addItemAddedListener(ItemAddedListener listener) {
        itemAddedListeners.add(listener);
    }

    public void removeItemAddedListener(ItemAddedListener listener) {
        itemAddedListeners.remove(listener);
    }

    public void purchase(String sku) {
        // With no listener set, a failed or unconnected purchase does nothing visible.
        if ((!connected || !PlayStoreBilling.purchase(sku)) && cannotConnectListener != null) {
            cannotConnectListener.onCannotConnect();
        }
    }

    public boolean isPurchased(String sku) {
        return purchased.contains(sku);
    }

    @Override
    public void onPurchased(String sku) {
        // A repeated sku leaves the set as it was but still notifies the listeners.
        purchased.add(sku);
        // Iterates a copy, so a listener may remove itself while being told.
        for (ItemAddedListener listener : new ArrayList<ItemAddedListener>(itemAddedListeners)) {
            listener.onItemAdded();
        }
    }

    public void destroy() {
        PlayStoreBilling.disconnect(this);
        instance = null;
    }
}
