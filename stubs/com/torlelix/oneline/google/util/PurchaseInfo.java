/* Stand-in for the Google Play in-app billing helper: not the real thing. It talks to no store,
 * checks no signature and answers unpaid; only a test hook can add a purchase. */
package com.torlelix.oneline.google.util;

/**
 * The store listing of one product: its item type ("inapp" or "subs") and its price.
 */
public class PurchaseInfo {

    private final String type;
    private final String price;
    private final long priceAmountMicros;
    private final String priceCurrencyCode;

    PurchaseInfo(String type, String price, long priceAmountMicros, String priceCurrencyCode) {
        this.type = type;
        this.price = price;
        this.priceAmountMicros = priceAmountMicros;
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getType() {
        return type;
    }

    /** The price as shown to the player, e.g. "$0.99". */
    public String getPrice() {
        return price;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }
}
