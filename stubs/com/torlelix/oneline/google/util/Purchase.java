/* Stand-in for the Google Play in-app billing helper: not the real thing. It talks to no store,
 * checks no signature and answers unpaid; only a test hook can add a purchase. */
package com.torlelix.oneline.google.util;

/**
 * One owned product. It stays in the purchased state until it is consumed.
 */
public class Purchase {

    private final String itemType;
    private final String sku;
    private final boolean autoRenewing;
    private boolean consumed;

    Purchase(String itemType, String sku, boolean autoRenewing) {
        this.itemType = itemType;
        this.sku = sku;
        this.autoRenewing = autoRenewing;
    }

    public String getSku() {
        return sku;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }

    /** True while the purchase is in the purchased state, that is until it is consumed. */
    public boolean isActive() {
        return !consumed;
    }

    void markConsumed() {
        consumed = true;
    }

    @Override
    public String toString() {
        return "Purchase(type:" + itemType + ", sku:" + sku + ", autoRenewing:" + autoRenewing
                + ", active:" + isActive() + ")";
    }
}
