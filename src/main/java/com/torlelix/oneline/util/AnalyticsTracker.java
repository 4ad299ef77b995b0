/*
 * One shared instance passes event names, with or without string parameters, straight to
 * EventLogger; purchases go out as an event named purchase.
 */
package com.torlelix.oneline.util;

import com.analytics.logging.EventLogger;

import java.util.HashMap;

/**
 * Sends the app's analytics events through the analytics SDK (EventLogger).
 */
public class AnalyticsTracker {

    private static final AnalyticsTracker instance = new AnalyticsTracker();

    public static AnalyticsTracker getInstance() {
        return instance;
    }

    public void logEvent(String event) {
        EventLogger.logEvent(event);
    }

    public void logEvent(String event, HashMap<String, String> params) {
        EventLogger.logEvent(event, params);
    }

    /**
     * Sends five string parameters. The amount goes as its micros number in text, so a price held
     * as 990000 micros sends "990000".
     */
    public void logPurchase(String price, long priceAmountMicros, String currencyCode, String type, String sku) {
        HashMap<String, String> params = new HashMap<>(5);
        params.put("price", price);
        params.put("micros", String.valueOf(priceAmountMicros));
        params.put("currency", currencyCode);
        params.put("type", type);
        params.put("sku", sku);
        EventLogger.logEvent("purchase", params);
    }
}
