/* Stand-in for the Google Play in-app billing helper: not the real thing. It talks to no store,
 * checks no signature and answers unpaid; only a test hook can add a purchase. */
package com.torlelix.oneline.google.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes a "purchases updated" broadcast on to its listener, which then queries the inventory.
 */
public class IabBroadcastReceiver extends BroadcastReceiver {

    public interface IabBroadcastListener {
        void onBroadcastReceived();
    }

    private final IabBroadcastListener listener;

    public IabBroadcastReceiver(IabBroadcastListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onBroadcastReceived();
        }
    }
}
