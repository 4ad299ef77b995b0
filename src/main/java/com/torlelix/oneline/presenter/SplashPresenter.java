/*
 * Drives start-up from the splash screen. loadConfig fetches the remote config off the main
 * thread, and either answer starts the ad loads and marks the config side done. onBillingChecked
 * marks the other side. The two may arrive in either order, and whichever comes second lets
 * moveOnWhenAnswered call setEnabled. Config values go into AdManager's static ids, its order and
 * level settings, and preferences, so they outlast this screen. detachView disposes the request
 * and drops the view.
 */
package com.torlelix.oneline.presenter;

import com.orhanobut.logger.Logger;
import com.torlelix.oneline.base.BaseMvpView;
import com.torlelix.oneline.model.bean.ConfigDataBean;
import com.torlelix.oneline.model.remote.MapDownloader;
import com.torlelix.oneline.presenter.view.SettingContract;
import com.torlelix.oneline.service.AdManager;
import com.torlelix.oneline.service.GameDataManager;
import com.torlelix.oneline.service.SoundManager;
import com.torlelix.oneline.util.AnalyticsEvents;
import com.torlelix.oneline.util.PreferenceHelper;
import com.torlelix.oneline.util.RxSchedulers;

import io.reactivex.disposables.Disposable;

/**
 * Loads the remote config and applies it. Once both the config request and the billing check
 * have answered, the view moves on, with the config's show_launch_subscription; a failed request
 * counts as an answer that shows no offer.
 */
public class SplashPresenter implements SettingContract.SettingPresenter {

    private final MapDownloader mapDownloader;
    private final GameDataManager gameDataManager;
    private final AdManager adManager;
    private SettingContract.SettingView view;
    /**
     * Disposing it in detachView stops a late answer from reaching either callback.
     */
    private Disposable disposable;
    /**
     * Both flags are only ever set to true, so one presenter gates a single start-up.
     */
    private boolean configAnswered;
    private boolean billingAnswered;
    /**
     * Stays false when the request fails or the config has no ext.
     */
    private boolean showLaunchSubscription;

    public SplashPresenter(MapDownloader mapDownloader, GameDataManager gameDataManager,
                           SoundManager soundManager, AdManager adManager) {
        this.mapDownloader = mapDownloader;
        this.gameDataManager = gameDataManager;
        this.adManager = adManager;
    }

    @Override
    public void attachView(BaseMvpView view) {
        this.view = (SettingContract.SettingView) view;
    }

    @Override
    public void detachView() {
        view = null;
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public AdManager getBillingPrefs() {
        return adManager;
    }

    public GameDataManager getLaunchPrefs() {
        return gameDataManager;
    }

    public void loadConfig(String appId, int type) {
        AnalyticsEvents.trackRequestConfig();
        // Start of the timing reported on success, in whole seconds by integer division: 2500 ms
        // reports 2.
        final long start = System.currentTimeMillis();
        disposable = mapDownloader.loadConfig(appId, type)
                .compose(RxSchedulers.<ConfigDataBean>applySchedulers())
                .subscribe(config -> {
                    // Applied first, so the ids and orders are in place when loadAds starts its
                    // requests.
                    applyConfig(config);
                    loadAds();
                    AnalyticsEvents.trackRequestConfigSuccess((System.currentTimeMillis() - start) / 1000);
                    configAnswered = true;
                    moveOnWhenAnswered();
                }, throwable -> {
                    Logger.d("request config failed: " + throwable);
                    AnalyticsEvents.trackRequestConfigFail();
                    // On failure the ads still load, with whatever ids AdManager already holds.
                    loadAds();
                    configAnswered = true;
                    moveOnWhenAnswered();
                });
    }

    /**
     * Requests the interstitials and the rewarded videos with the ids the config gave, or the
     * defaults when it gave none.
     */
    private void loadAds() {
        adManager.init();
        adManager.loadRewardedAds();
    }

    public void onBillingChecked() {
        billingAnswered = true;
        moveOnWhenAnswered();
    }

    private void moveOnWhenAnswered() {
        // A call while no view is attached does nothing, and attachView does not repeat it.
        if (configAnswered && billingAnswered && view != null) {
            view.setEnabled(showLaunchSubscription);
        }
    }

    private void applyConfig(ConfigDataBean config) {
        ConfigDataBean.ExtBean ext = config.getExt();
        // A config without ext changes nothing, and showLaunchSubscription stays false.
        if (ext == null) {
            return;
        }
        // Each id is replaced only when given; a missing one keeps AdManager's current value.
        if (ext.getFb_interstitial_id() != null) {
            AdManager.facebookInterstitialId = ext.getFb_interstitial_id();
        }
        if (ext.getFb_reworded_id() != null) {
            AdManager.facebookRewardedId = ext.getFb_reworded_id();
        }
        if (ext.getAdmob_app_id() != null) {
            AdManager.admobAppId = ext.getAdmob_app_id();
        }
        if (ext.getAdmob_interstitial_id() != null) {
            AdManager.admobInterstitialId = ext.getAdmob_interstitial_id();
        }
        if (ext.getAdmob_reworded_id() != null) {
            AdManager.admobRewardedId = ext.getAdmob_reworded_id();
        }
        // Unlike the ids, the orders and levels are passed on as they come, null included.
        adManager.setInterstitialOrder(ext.getAdplatform_interstitial_sorts());
        adManager.setRewardedOrder(ext.getAdplatform_reworded_sorts());
        adManager.setAdLevels(ext.getSubscription_level());
        // Always written, unlike the lock-up level below.
        PreferenceHelper.putLong("AdshowIntervalTime", ext.getAdshow_interval_time());
        // Only a positive value overwrites the stored lock-up level; 0 or less keeps the old one.
        if (ext.getLockUpLevel() > 0) {
            PreferenceHelper.putInt("LockUpLevel", ext.getLockUpLevel());
        }
        showLaunchSubscription = ext.isShow_launch_subscription();
    }
}
