/*
 * Runs a three-page intro that ends in a weekly subscription offer, and keeps the ad manager's VIP
 * flag in line with Google Play billing. initData fills the pager and then starts billing setup.
 * Once setup succeeds, a purchase-update receiver is registered and an inventory query runs, whose
 * listener sets VIP from whether an auto-renewing "one_week" purchase exists. The same inventory
 * listener serves the restore button and the broadcast, and it alone dismisses the loading dialog.
 * The subscribe button walks the pages and then starts the purchase flow, whose listener sets VIP
 * and opens the main screen; onDestroy nulls billingHelper, which makes both billing listeners
 * return early.
 */
package com.torlelix.oneline.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.analytics.logging.EventLogger;
import com.torlelix.oneline.R;
import com.torlelix.oneline.base.BaseActivity;
import com.torlelix.oneline.presenter.HomePresenter;
import com.torlelix.oneline.presenter.view.SimpleView;
import com.torlelix.oneline.component.EventBus;
import com.torlelix.oneline.util.AnalyticsEvents;
import com.torlelix.oneline.util.DebugFlags;
import com.torlelix.oneline.util.ScreenUtils;
import com.torlelix.oneline.google.util.IabBroadcastReceiver;
import com.torlelix.oneline.google.util.IabHelper;
import com.torlelix.oneline.google.util.IabResult;
import com.torlelix.oneline.google.util.Inventory;
import com.torlelix.oneline.google.util.Purchase;
import com.torlelix.oneline.ui.dialog.LoadingDialog;
import com.torlelix.oneline.ui.view.NoScrollViewPager;
import com.torlelix.oneline.ui.view.ScaleButtonView;

import java.util.ArrayList;

public class LaunchSubscriptionActivity extends BaseActivity<HomePresenter> implements SimpleView, IabBroadcastReceiver.IabBroadcastListener {
    private final static String logTag = LaunchSubscriptionActivity.class.getSimpleName();

    @BindView(R.id.viewPager)
    NoScrollViewPager viewPager;
    @BindView(R.id.titleTxt)
    TextView titleTxt;
    @BindView(R.id.termsServiceTxt)
    TextView termsServiceTxt;
    @BindView(R.id.privacyPolicyTxt)
    TextView privacyPolicyTxt;
    @BindView(R.id.subscriptionTxt)
    TextView subscriptionTxt;
    @BindView(R.id.imageView17)
    ImageView bottomImg;
    @BindView(R.id.imgClose)
    ImageView imgClose;
    @BindView(R.id.restoreBtn)
    Button restoreBtn;
    @BindView(R.id.imgTitle1)
    ImageView imgTitle1;
    @BindView(R.id.imgTitle2)
    ImageView imgTitle2;
    @BindView(R.id.imgTitle3)
    ImageView imgTitle3;
    @BindView(R.id.subBtn)
    ScaleButtonView subBtn;

    /**
     * Indexed like pageViews: onPageSelected shows pageTitles.get(position) for the view at
     * pageViews.get(position), so both lists need the same length and order.
     */
    private ArrayList<String> pageTitles;

    private ArrayList<View> pageViews;
    /**
     * Non-null only while a restore query is pending; onClick creates it only when null, and
     * inventoryListener dismisses and clears it.
     */
    private Dialog loadingDialog;

    IabBroadcastReceiver broadcastReceiver;
    IabHelper billingHelper;
    /**
     * Written by the setup callback and false until setup reports success; the restore and
     * purchase paths check it before calling the helper.
     */
    private boolean setupSucceeded;
    /**
     * Last successful query result, later passed to trackPurchase; it is still null if no query
     * has finished yet.
     */
    private Inventory inventory;

    @Override
    protected void initViews() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initData() {
        underlineLinks();
        setUpViewPager();
        // Setup is asynchronous, so until its callback sets setupSucceeded, restore and purchase
        // clicks start nothing on the billing side.
        setUpBilling();
        AnalyticsEvents.trackSubscriptionStatus("Show");
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_launch_subscription;
    }

    @OnClick({R.id.subBtn, R.id.subscriptionTxt, R.id.privacyPolicyTxt, R.id.termsServiceTxt, R.id.restoreBtn, R.id.imgClose})
    public void onClick(View view) {
        // A repeated click on this view id within a second is dropped before the sound plays.
        if (DebugFlags.isRepeatClick(view.getId())) return;
        presenter.getSoundPlayer().playClick();
        if (view.getId() == R.id.imgClose) {
            AnalyticsEvents.trackSubscriptionStatus("Close");
            goToMainActivity();
        } else if (view.getId() == R.id.restoreBtn) {
            // Before setup succeeds, a restore click only plays the sound.
            if (!setupSucceeded) return;
            // The null check keeps a second restore click from stacking another dialog while the
            // first query is still pending.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this, R.style.loading_dialog);
                // Not cancelable, so it stays up until inventoryListener dismisses it.
                loadingDialog.setCancelable(false);
                loadingDialog.show();
            }
            try {
                ArrayList<String> moreSkus = new ArrayList<String>();
                moreSkus.add("one_week");
                // The result lands in inventoryListener, which sets VIP from an auto-renewing
                // "one_week" purchase if one is found.
                billingHelper.queryInventoryAsync(true, moreSkus, null, inventoryListener);
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
                // When the helper is busy with another async operation, the exception is logged
                // and no new query starts.
                EventLogger.error("Error querying inventory. Another async operation in progress.");
            }
        } else if (view.getId() == R.id.termsServiceTxt) {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("titleName", "Terms of Service");
            intent.putExtra("url", "https://app.example/terms-of-use");
            startActivity(intent);
        } else if (view.getId() == R.id.privacyPolicyTxt) {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("titleName", "Privacy Policy");
            intent.putExtra("url", "https://app.example/privacy-policy");
            startActivity(intent);
        } else if (view.getId() == R.id.subscriptionTxt) {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("titleName", "Subscription Info");
            intent.putExtra("url", "https://app.example/subscription");
            startActivity(intent);
        } else if (view.getId() == R.id.subBtn) {
            // The target page is current + 1: from page 0 a click gives 1 and shows page 1; from
            // page 1 it gives 2, shows page 2 if the pager has more than two child views, plays
            // the intro animations and relabels the button.
            int index = viewPager.getCurrentItem();
            index = index + 1;
            if (index < viewPager.getChildCount()) {
                viewPager.setCurrentItem(index, true);
            }
            // This is the only call to playIntroAnimations, so the close, restore and link views
            // become visible only once index reaches 2.
            if (index == 2) {
                playIntroAnimations();
                subBtn.setText("START NOW");
            }
            // Past the last page: start the weekly subscription purchase
            if (index == viewPager.getChildCount() + 1) {
                try {
                    // Without finished setup, the click is still tracked below but no flow starts;
                    // the flow's result comes back through onActivityResult, which hands it to
                    // billingHelper.
                    if (setupSucceeded)
                        billingHelper.launchPurchaseFlow(this, "one_week", "subs", null, 10000, purchaseListener, "");
                } catch (IabHelper.IabAsyncInProgressException e) {
                    EventLogger.error("Error launching purchase flow. Another async operation in progress.");
                    e.printStackTrace();
                }
                AnalyticsEvents.trackSubscriptionStatus("Click");
            }
        }
    }

    /**
     * Finishing after starting MainActivity drops this screen from the back stack, and
     * overridePendingTransition(0, 0) swaps the screens with no animation.
     */
    private void goToMainActivity() {
        startActivity(new Intent(LaunchSubscriptionActivity.this, MainActivity.class));
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Underlines the three legal-link texts by setting the underline flag on each text paint.
     */
    private void underlineLinks() {
        termsServiceTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacyPolicyTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        subscriptionTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Builds three image pages with one title each and wires an adapter that hands out these fixed
     * views instead of creating new ones.
     */
    private void setUpViewPager() {
        pageViews = new ArrayList<View>();
        pageTitles = new ArrayList<String>();
        pageTitles.add("Draw just one line");
        pageTitles.add("Waiting for you to challenge");
        pageTitles.add("PREMIUM MEMBERSHIP");

        ImageView pageView1 = new ImageView(this);
        pageView1.setImageResource(R.mipmap.img_page1);
        ImageView pageView2 = new ImageView(this);
        pageView2.setImageResource(R.mipmap.img_page2);
        ImageView pageView3 = new ImageView(this);
        pageView3.setImageResource(R.mipmap.img_page3);
        pageViews.add(pageView1);
        pageViews.add(pageView2);
        pageViews.add(pageView3);
        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removes the same instance instantiateItem added, so a page dropped from the
                // container can be added again later.
                container.removeView(pageViews.get(position));
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The view itself serves as the page key, which is why isViewFromObject compares
                // by identity; for example, position 1 adds and returns pageView2.
                container.addView(pageViews.get(position));
                return pageViews.get(position);
            }
        };

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The title follows the selected page; selecting position 2 shows the third title.
                titleTxt.setText(pageTitles.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewPager.setAdapter(adapter);
        viewPager.setScroll(false);
    }

    /**
     * Slides the bottom image, the title and three title images up by the same offset while fading
     * the images in, then reveals the close, restore and link views.
     */
    private void playIntroAnimations() {
        // The offset is negative, so each translationY animation moves its view up.
        int offset = ScreenUtils.dpToPx(this, -170.0F);

        long duration = 700;
        ObjectAnimator.ofFloat(bottomImg, "translationY", offset).setDuration(duration).start();
        ObjectAnimator.ofFloat(titleTxt, "translationY", offset).setDuration(duration).start();

        // ArgbEvaluator blends each color channel separately; interpolating the packed color as
        // one plain int would pass through unrelated colors.
        ObjectAnimator titleColorAnim = ObjectAnimator.ofInt(titleTxt, "textColor", Color.WHITE, getResources().getColor(R.color.colorMainBg));
        titleColorAnim.setDuration(duration);
        titleColorAnim.setEvaluator(new ArgbEvaluator());
        titleColorAnim.start();

        // Each title image moves for 700 ms while its alpha goes to 1; start delays of 0, 100 and
        // 200 ms and fade lengths of 100, 500 and 700 ms make the three appear one after another.
        ObjectAnimator animator = ObjectAnimator.ofFloat(imgTitle1, "translationY", offset).setDuration(duration);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(imgTitle1, "alpha", 1).setDuration(100);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator).with(alphaAnimator);
        animatorSet.start();

        animator = ObjectAnimator.ofFloat(imgTitle2, "translationY", offset).setDuration(duration);
        alphaAnimator = ObjectAnimator.ofFloat(imgTitle2, "alpha", 1).setDuration(500);
        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.play(animator).with(alphaAnimator);
        animatorSet2.setStartDelay(100);
        animatorSet2.start();

        animator = ObjectAnimator.ofFloat(imgTitle3, "translationY", offset).setDuration(duration);
        alphaAnimator = ObjectAnimator.ofFloat(imgTitle3, "alpha", 1).setDuration(700);
        AnimatorSet animatorSet3 = new AnimatorSet();
        animatorSet3.play(animator).with(alphaAnimator);
        animatorSet3.setStartDelay(200);
        animatorSet3.start();

        // These views are shown at once, while the animations above are still running.
        imgClose.setVisibility(View.VISIBLE);
        restoreBtn.setVisibility(View.VISIBLE);

        termsServiceTxt.setVisibility(View.VISIBLE);
        privacyPolicyTxt.setVisibility(View.VISIBLE);
        subscriptionTxt.setVisibility(View.VISIBLE);
    }

    IabHelper.OnIabPurchaseFinishedListener purchaseListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(logTag, "Purchase finished: " + result + ", purchase: " + purchase);

            // billingHelper is null after onDestroy, so a callback arriving after the screen is
            // destroyed does nothing.
            if (billingHelper == null) return;
            if (presenter == null) return;
            // On failure, the response code is tracked and the screen stays as it is.
            if (result.isFailure()) {
                AnalyticsEvents.trackSubscriptionStatus("Fail");
                AnalyticsEvents.trackPurchaseFailed(result.getResponse());
                EventLogger.error("Error purchasing: " + result);
                return;
            }

            Log.d(logTag, "Purchase successful.");

            // Only the "one_week" SKU turns VIP on and leaves the screen, while the value 3 is
            // posted on the event bus for any successful purchase.
            if (purchase.getSku().equals("one_week")) {
                Log.d(logTag, "Purchase is premium upgrade. Congratulating user.");
                presenter.getAdManager().setVip(true);
                AnalyticsEvents.trackSubscriptionStatus("Success");
                // inventory holds the last queried result and may still be null here.
                AnalyticsEvents.trackPurchase("one_week", inventory);
                goToMainActivity();
            }
            EventBus.getInstance().post(3);
        }
    };


    /**
     * Handles every inventory query: the one after setup, the ones from restore clicks and the
     * ones from purchase-update broadcasts.
     */
    IabHelper.OnQueryInventoryFinishedListener inventoryListener = new IabHelper.OnQueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory queriedInventory) {
            Log.d(logTag, "Query inventory finished.");
            // The dialog is dismissed before the other checks, so a failed query or one that
            // finishes after destruction never leaves the non-cancelable dialog up.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            if (billingHelper == null) return;

            if (result.isFailure()) {
                EventLogger.error("Failed to query inventory: " + result);
                return;
            }

            Log.d(logTag, "Query inventory was successful.");
            inventory = queriedInventory;
            // VIP follows the result both ways: an auto-renewing "one_week" purchase sets it to
            // true, and a missing or non-renewing one sets it to false, so a lapsed subscription
            // turns VIP off on the next query.
            Purchase gasPurchase = inventory.getPurchase("one_week");
            if (gasPurchase != null && gasPurchase.isAutoRenewing()) {
                Log.d(logTag, "We have gas. onWeekSub");
                presenter.getAdManager().setVip(true);
            } else {
                presenter.getAdManager().setVip(false);
            }
        }
    };

    /**
     * Builds the helper with the key string resource and starts asynchronous setup; every step
     * that needs a ready connection runs inside the setup callback.
     */
    private void setUpBilling() {
        billingHelper = new IabHelper(this, getResources().getString(R.string.google_base64));
        billingHelper.enableDebugLogging(true);
        Log.d(logTag, "Starting setup.");
        billingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                Log.d(logTag, "Setup finished.");

                if (!result.isSuccess()) {
                    EventLogger.error("Problem setting up in-app billing: " + result);
                    setupSucceeded = false;
                    return;
                }

                setupSucceeded = true;
                // A null helper here means the activity was destroyed while setup ran, so no
                // receiver is registered.
                if (billingHelper == null) return;

                // The receiver is registered only after setup succeeds, and onDestroy unregisters
                // it only when it is non-null, so registration and removal stay paired.
                broadcastReceiver = new IabBroadcastReceiver(LaunchSubscriptionActivity.this);
                IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                registerReceiver(broadcastReceiver, broadcastFilter);

                try {
                    ArrayList<String> moreSkus = new ArrayList<String>();
                    moreSkus.add("one_week");
                    // This first query sets VIP at launch from the stored subscription state.
                    billingHelper.queryInventoryAsync(true, moreSkus, null, inventoryListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    e.printStackTrace();
                    EventLogger.error("Error querying inventory. Another async operation in progress.");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // broadcastReceiver stays null when setup never succeeded, so unregistering is skipped in
        // that case.
        if (broadcastReceiver != null)
            unregisterReceiver(broadcastReceiver);

        Log.d(logTag, "Destroying helper.");
        try {
            // Errors from dispose are caught, and billingHelper is cleared in finally either way,
            // which is the signal the billing listeners check.
            if (billingHelper != null) {
                billingHelper.dispose();
                billingHelper = null;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            billingHelper = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(logTag, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        if (billingHelper == null) return;

        // The helper consumes results from its own purchase flow, and any other result goes to the
        // base class.
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d(logTag, "onActivityResult handled by IABUtil.");
        }
    }

    @Override
    public void onBroadcastReceived() {
        Log.d(logTag, "Received broadcast notification. Querying inventory.");
        try {
            // Runs when the purchase-update broadcast arrives and reuses inventoryListener so that
            // VIP follows the change; if the helper is busy, this refresh is dropped.
            billingHelper.queryInventoryAsync(inventoryListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
        }
    }
}
