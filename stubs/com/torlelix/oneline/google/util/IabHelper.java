/* Stand-in for the Google Play in-app billing helper: not the real thing. It talks to no store,
 * checks no signature and answers unpaid; only a test hook can add a purchase. */
package com.torlelix.oneline.google.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Setup always succeeds. Every query reports the store listings of coins_1..coins_5 ("inapp")
 * and one_week ("subs") in USD, and only the purchases a test has granted. A purchase flow
 * always ends unpaid. Every callback arrives later on the main thread, and none after dispose().
 */
public class IabHelper {

    static final int BILLING_RESPONSE_RESULT_OK = 0;
    static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    private static final String TAG = "IabHelper";
    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final String ITEM_TYPE_SUBS = "subs";

    /** Purchases owned, added only by grantPurchaseForTest. */
    private static final List<Purchase> ownedPurchases = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Kept as given; the stand-in verifies no signature with it. */
    private final String base64PublicKey;
    private boolean debugLogging;
    private int purchaseCoins;
    private int pendingRequestCode = -1;
    private volatile boolean disposed;

    public IabHelper(Context context, String base64PublicKey) {
        this.base64PublicKey = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        logDebug("Starting setup. The public key is kept but no signature is checked.");
        post(() -> listener.onIabSetupFinished(
                new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.")));
    }

    /** The number of coins the next coin purchase is for. */
    public void setPurchaseCoins(int coins) {
        purchaseCoins = coins;
    }

    public void launchPurchaseFlow(Activity activity, String sku, String itemType, List<String> oldSkus,
            final int requestCode, final OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        logDebug("Purchase flow for " + itemType + " " + sku + " (" + purchaseCoins + " coins): unpaid.");
        pendingRequestCode = requestCode;
        post(() -> {
            if (pendingRequestCode == requestCode) {
                pendingRequestCode = -1;
            }
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED,
                    "Purchase not completed: unpaid."), null);
        });
    }

    /** True when the result belongs to a pending purchase flow; that flow answers unpaid. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return !disposed && pendingRequestCode != -1 && requestCode == pendingRequestCode;
    }

    public void queryInventoryAsync(OnQueryInventoryFinishedListener listener)
            throws IabAsyncInProgressException {
        queryInventoryAsync(true, null, null, listener);
    }

    /**
     * The stand-in's catalogue is fixed, so the details of all six products are always reported,
     * whatever is asked for.
     */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreItemSkus,
            List<String> moreSubsSkus, final OnQueryInventoryFinishedListener listener)
            throws IabAsyncInProgressException {
        post(() -> listener.onQueryInventoryFinished(
                new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
                queryInventory()));
    }

    /** Removes an owned purchase and answers success; a purchase not owned answers a failure. */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener)
            throws IabAsyncInProgressException {
        boolean owned;
        synchronized (ownedPurchases) {
            owned = ownedPurchases.remove(purchase);
        }
        final IabResult result;
        if (owned) {
            purchase.markConsumed();
            result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku());
        } else {
            result = new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned: " + purchase);
        }
        post(() -> listener.onConsumeFinished(purchase, result));
    }

    /** After this no listener is called any more. */
    public void dispose() {
        disposed = true;
        pendingRequestCode = -1;
    }

    /** Test hook: the player owns sku from now on, until it is consumed or cleared. */
    public static void grantPurchaseForTest(String itemType, String sku, boolean autoRenewing) {
        synchronized (ownedPurchases) {
            ownedPurchases.add(new Purchase(itemType, sku, autoRenewing));
        }
    }

    /** Test hook: drops every purchase granted by grantPurchaseForTest. */
    public static void clearPurchasesForTest() {
        synchronized (ownedPurchases) {
            ownedPurchases.clear();
        }
    }

    private static Inventory queryInventory() {
        Inventory inventory = new Inventory();
        inventory.addPurchaseInfo("coins_1", new PurchaseInfo(ITEM_TYPE_INAPP, "$0.99", 990000L, "USD"));
        inventory.addPurchaseInfo("coins_2", new PurchaseInfo(ITEM_TYPE_INAPP, "$1.99", 1990000L, "USD"));
        inventory.addPurchaseInfo("coins_3", new PurchaseInfo(ITEM_TYPE_INAPP, "$4.99", 4990000L, "USD"));
        inventory.addPurchaseInfo("coins_4", new PurchaseInfo(ITEM_TYPE_INAPP, "$9.99", 9990000L, "USD"));
        inventory.addPurchaseInfo("coins_5", new PurchaseInfo(ITEM_TYPE_INAPP, "$19.99", 19990000L, "USD"));
        inventory.addPurchaseInfo("one_week", new PurchaseInfo(ITEM_TYPE_SUBS, "$2.99", 2990000L, "USD"));
        synchronized (ownedPurchases) {
            for (Purchase purchase : ownedPurchases) {
                inventory.addPurchase(purchase);
            }
        }
        return inventory;
    }

    private void post(final Runnable callback) {
        handler.post(() -> {
            if (!disposed) {
                callback.run();
            }
        });
    }

    private void logDebug(String message) {
        if (debugLogging) {
            Log.d(TAG, message);
        }
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnQueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /** Thrown by the async methods of the real helper while another one runs; never by this one. */
    public static class IabAsyncInProgressException extends Exception {
    }
}
