/* Stand-in for the Google Play in-app billing helper: not the real thing. It talks to no store,
 * checks no signature and answers unpaid; only a test hook can add a purchase. */
package com.torlelix.oneline.google.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The result of an inventory query: the store listings and the purchases owned, by sku.
 */
public class Inventory {

    private final Map<String, PurchaseInfo> purchaseInfos = new HashMap<>();
    private final Map<String, Purchase> purchases = new HashMap<>();

    Inventory() {
    }

    /** The owned purchase of sku, or null when it is not owned. */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    /** The store listing (price details) of sku, or null when it was not listed. */
    public PurchaseInfo getPurchaseInfo(String sku) {
        return purchaseInfos.get(sku);
    }

    void addPurchaseInfo(String sku, PurchaseInfo info) {
        purchaseInfos.put(sku, info);
    }

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }
}
