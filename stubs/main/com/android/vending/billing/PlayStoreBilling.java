package com.android.vending.billing;

/**
 * Stand-in for the Play Store's in-app billing service, which is not rebuilt here. It answers
 * unpaid: nothing is owned and a purchase stays unanswered. Only a test's own call marks an item
 * bought (reported to the connected client) or makes the store unreachable.
 */
public final class PlayStoreBilling {

    /** The billing client the store reports bought items to. */
    public interface Client {
        void onPurchased(String sku);
    }

    private static boolean reachable = true;
    private static Client client;
    private static String lastRequested;

    /** Returns false when the store can't be reached. */
    public static boolean connect(Client newClient) {
        if (reachable) {
            client = newClient;
            lastRequested = null;
        }
        return reachable;
    }

    public static void disconnect(Client oldClient) {
        if (client == oldClient) {
            client = null;
        }
    }

    /** Takes the request and leaves it unanswered; returns false when the store can't be reached. */
    public static boolean purchase(String sku) {
        lastRequested = sku;
        return reachable;
    }

    /** For tests: the item the connected client's last purchase asked for. */
    public static String lastRequested() {
        return lastRequested;
    }

    /** For tests: the store is reachable or not from the next call on. */
    public static void setReachable(boolean isReachable) {
        reachable = isReachable;
    }

    /** For tests: the item is bought, and the connected client is told. */
    public static void markBought(String sku) {
        if (client != null) {
            client.onPurchased(sku);
        }
    }
}
