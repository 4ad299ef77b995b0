/*
 * Decides which screen follows the splash. With a network it asks the presenter to load config and
 * starts in-app billing, whose setup queries the "one_week" purchase, stores the VIP flag in the
 * presenter's billing prefs and calls presenter.onBillingChecked. setEnabled, the SettingView
 * callback, then opens either the launch subscription screen or MainActivity and finishes the
 * splash. Without a network MainActivity opens after a short delay. Billing callbacks may arrive
 * after onDestroy, so they check presenter and billingHelper before acting.
 */
package com.torlelix.oneline.ui.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import io.reactivex.Flowable;

import com.orhanobut.logger.Logger;
import com.torlelix.oneline.R;
import com.torlelix.oneline.base.BaseActivity;
import com.torlelix.oneline.presenter.SplashPresenter;
import com.torlelix.oneline.presenter.view.SettingContract;
import com.torlelix.oneline.google.util.IabBroadcastReceiver;
import com.torlelix.oneline.google.util.IabHelper;
import com.torlelix.oneline.google.util.IabResult;
import com.torlelix.oneline.google.util.Inventory;
import com.torlelix.oneline.google.util.Purchase;
import com.torlelix.oneline.util.AnalyticsEvents;
import com.torlelix.oneline.util.NetworkUtils;
import com.torlelix.oneline.util.RxSchedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class SplashActivity extends BaseActivity<SplashPresenter> implements SettingContract.SettingView,
  IabBroadcastReceiver.IabBroadcastListener {
  IabHelper billingHelper;
  IabBroadcastReceiver broadcastReceiver;
  /**
   * Set in the setup callback before onBillingChecked is called, and read by setEnabled; stays
   * false if setup never finishes.
   */
  private boolean billingSupported;

  @Override
  protected void initViews() {
    getActivityComponent().inject(this);
  }

  @Override
  protected int getLayout() {
    return R.layout.activity_splash;
  }

  @Override
  protected void initData() {
    if (NetworkUtils.isNetworkAvailable(this)) {
      presenter.loadConfig("android:com.torlelix.oneline", 3);
      setupBilling();
    } else {
      goToMainAfterDelay();
      AnalyticsEvents.trackLaunchNoNetwork();
    }
    AnalyticsEvents.trackAppLaugh();
    AnalyticsEvents.trackVersion();
  }

  @Override
  public void setEnabled(boolean enabled) {
    // Example: enabled, billing up, not VIP and the subscription screen not yet shown opens
    // LaunchSubscriptionActivity; if any one fails, say the user is VIP, MainActivity opens
    // instead.
    if (enabled && billingSupported && !presenter.getBillingPrefs().isVip()
      && !presenter.getLaunchPrefs().isSubscriptionShown()) {
      startActivity(new Intent(this, LaunchSubscriptionActivity.class));
      AnalyticsEvents.trackLaunchType("ShowSubscription");
      // Marked right after starting it, so later launches take the MainActivity branch as long as
      // the launch prefs keep the mark.
      presenter.getLaunchPrefs().markSubscriptionShown();
    } else {
      startActivity(new Intent(this, MainActivity.class));
      AnalyticsEvents.trackLaunchType("ShowMainActivity");
    }
    finish();
    overridePendingTransition(0, 0);
  }

  @Override
  public void onBroadcastReceived() {
    // Received a broadcast notification that the inventory of items has changed
    Log.d(TAG, "Received broadcast notification. Querying inventory.");
    try {
      // Reuses inventoryListener, so a purchase change refreshes the VIP flag and calls
      // onBillingChecked again; if another billing call is running the exception is only printed.
      billingHelper.queryInventoryAsync(inventoryListener);
    } catch (IabHelper.IabAsyncInProgressException e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    if (broadcastReceiver != null) {
      unregisterReceiver(broadcastReceiver);
    }
    Log.d(TAG, "Destroying helper.");
    try {
      if (billingHelper != null) {
        billingHelper.dispose();
        billingHelper = null;
      }
    } catch (Throwable e) {
      e.printStackTrace();
    } finally {
      // Nulled here too so the helper is dropped even when dispose throws; the billing callbacks
      // test this field to ignore late results.
      billingHelper = null;
    }
  }

  private void goToMainAfterDelay() {
    // Both the tick and the error path open MainActivity, so the no-network launch always leaves
    // the splash after the 800 ms delay.
    Flowable.timer(800L, TimeUnit.MILLISECONDS).compose(RxSchedulers.<Long>applySchedulers())
      .subscribe(tick -> {
          startActivity(new Intent(SplashActivity.this, MainActivity.class));
          finish();
          overridePendingTransition(0, 0);
        },
        throwable -> {
          startActivity(new Intent(SplashActivity.this, MainActivity.class));
          finish();
          overridePendingTransition(0, 0);
        });
  }

  private void setupBilling() {
    String base64 = getResources().getString(R.string.google_base64);
    billingHelper = new IabHelper(this, base64);
    billingHelper.enableDebugLogging(true);
    Log.d(TAG, "Starting setup.");
    billingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
      @Override
      public void onIabSetupFinished(IabResult result) {
        Log.d(TAG, "Setup finished.");
        if (presenter == null) return;
        // A failed setup still calls onBillingChecked, with billingSupported false, so the launch
        // can go on.
        if (!result.isSuccess()) {
          Logger.d("Problem setting up in-app billing: " + result, new Object[0]);
          billingSupported = false;
          presenter.onBillingChecked();
          AnalyticsEvents.trackGooglePayInitStatus("Fail");
          return;
        }
        billingSupported = true;
        AnalyticsEvents.trackGooglePayInitStatus("Success");
        // The helper is null if onDestroy ran while setup was pending; the flow then continues
        // without querying inventory.
        if (billingHelper == null) {
          presenter.onBillingChecked();
          return;
        }
        broadcastReceiver = new IabBroadcastReceiver(SplashActivity.this);
        IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
        // Registered only after a successful setup, which is why onDestroy checks
        // broadcastReceiver for null.
        registerReceiver(broadcastReceiver, broadcastFilter);

        Log.d(TAG, "Setup successful. Querying inventory.");
        try {
          ArrayList<String> skuList = new ArrayList<String>();
          skuList.add("one_week");
          // If another async billing call is running, this query is skipped and this path does not
          // call onBillingChecked.
          billingHelper.queryInventoryAsync(true, skuList, null, inventoryListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
          e.printStackTrace();
          Logger.d("Error querying inventory. Another async operation in progress.", new Object[0]);
        }
      }
    });
  }

  IabHelper.OnQueryInventoryFinishedListener inventoryListener = new IabHelper.OnQueryInventoryFinishedListener() {
    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
      Log.d(TAG, "Query inventory finished.");
      if (presenter == null) return;
      if (billingHelper == null) return;
      // A failed query returns without touching the VIP flag or calling onBillingChecked.
      if (result.isFailure()) {
        Logger.d("Failed to query inventory: " + result, new Object[0]);
        return;
      }

      Log.d(TAG, "Query inventory was successful.");

      Purchase oneWeekSub = inventory.getPurchase("one_week");

      // VIP becomes true only when a "one_week" purchase exists and reports active; a missing or
      // inactive purchase sets it false.
      if (oneWeekSub != null && oneWeekSub.isActive()) {
        Log.d(TAG, "We have gas. onWeekSub");
        presenter.getBillingPrefs().setVip(true);
      } else
        presenter.getBillingPrefs().setVip(false);

      presenter.onBillingChecked();
    }
  };

  private static final String TAG = SplashActivity.class.getSimpleName();
}
