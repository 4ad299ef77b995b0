/*
 * Loads and shows interstitial and rewarded video ads from two networks, Facebook Audience Network
 * and Google AdMob, holding one ad object per network and kind. Each load method creates a fresh
 * ad object and attaches a listener. The listener reloads the ad after it is closed, or after a
 * failed load, up to three retries in a row, and it tracks request, success and fail analytics
 * events. Show methods try the network named first in the configured order and fall back to the
 * other one. VIP status, the last interstitial show time and the show interval live in
 * PreferenceHelper, so they persist beyond this object.
 */
package com.torlelix.oneline.service;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.torlelix.oneline.component.EventBus;
import com.torlelix.oneline.model.event.EventMessage;
import com.torlelix.oneline.model.bean.AdType;
import com.torlelix.oneline.util.AnalyticsEvents;
import com.torlelix.oneline.util.PreferenceHelper;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.List;

public class AdManager {

    public static String facebookInterstitialId = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
    public static String facebookRewardedId = "YOUR_FB_REWARDED_PLACEMENT_ID";
    public static String admobAppId ="YOUR_ADMOB_APP_ID";
    public static String admobInterstitialId = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
    public static String admobRewardedId = "YOUR_ADMOB_REWARDED_UNIT_ID";
    private InterstitialAd admobInterstitial;
    private RewardedVideoAd admobRewarded;
    private com.facebook.ads.InterstitialAd facebookInterstitial;
    private com.facebook.ads.RewardedVideoAd facebookRewarded;

    /**
     * Consecutive load failures per ad, reset to 0 on a successful load. A failure only triggers a
     * reload while the count is at most 3. So after four failures in a row, retries stop until a
     * later load succeeds.
     */
    private int facebookInterstitialFailCount = 0;
    private int facebookRewardedFailCount = 0;
    private int admobInterstitialFailCount = 0;
    private int admobRewardedFailCount = 0;

    /**
     * Network names whose first element, mapped through AdType.init, picks the network tried
     * first; while null, Facebook is tried first. An empty list would throw from get(0).
     */
    private List<String> interstitialOrder;
    private List<String> rewardedOrder;
    /**
     * Specific levels at which isAdLevel reports an ad, in addition to every level at or above the
     * threshold.
     */
    private List<Integer> adLevels;
    private AdRewardListener rewardListener;
    public Context context;

    public AdManager(Context context) {
        this.context = context;
    }

    /**
     * Rewarded ads are not loaded here; callers must call loadRewardedAds separately.
     */
    public void init() {
        loadFacebookInterstitial();
        loadAdmobInterstitial();
    }

    public void loadAdmobInterstitial()
    {
        // A new InterstitialAd replaces the previous one on each call, including the reload after
        // a close or a failure.
        admobInterstitial = new InterstitialAd(context);
        admobInterstitial.setAdUnitId(admobInterstitialId);
        admobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                admobInterstitialFailCount = 0;
                Logger.d("请求 admob 插屏  成功");
                AnalyticsEvents.trackEvent("Dev_Admob_Interstitial", "Success");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // Example: a first failure sets the count to 1 and reloads. The fourth failure in
                // a row sets it to 4 and stops retrying.
                admobInterstitialFailCount += 1;
                if(admobInterstitialFailCount <=3)
                {
                    loadAdmobInterstitial();
                }
                Logger.d("请求 admob 插屏  失败");
                AnalyticsEvents.trackEvent("Dev_Admob_Interstitial", "Fail");
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {
                // Reloads straight after a close, so the next show has a ready ad without another
                // init call.
                loadAdmobInterstitial();
                Logger.d("请求 admob 插屏  关闭");
            }
        });
        AdRequest request = new AdRequest.Builder().build();
        admobInterstitial.loadAd(request);
        AnalyticsEvents.trackEvent("Dev_Admob_Interstitial", "Request");
    }

    public void loadFacebookInterstitial() {
        facebookInterstitial = new com.facebook.ads.InterstitialAd(context, facebookInterstitialId);

        facebookInterstitial.setAdListener(new InterstitialAdListener() {

            @Override
            public void onInterstitialDismissed(Ad arg0) {
                // Same close-then-reload pattern as the AdMob interstitial.
                loadFacebookInterstitial();
                Logger.d("请求 FB 插屏  关闭");
            }

            @Override
            public void onError(Ad arg0, AdError arg1) {
                facebookInterstitialFailCount +=1;
                if(facebookInterstitialFailCount<=3){
                    loadFacebookInterstitial();
                }
                Logger.d("请求 FB 插屏  失败");
                AnalyticsEvents.trackEvent("Dev_FB_Interstitial", "Fail");
            }

            @Override
            public void onAdLoaded(Ad arg0) {
                facebookInterstitialFailCount = 0;
                Logger.d("请求 FB 插屏  成功");
                AnalyticsEvents.trackEvent("Dev_FB_Interstitial", "Success");
            }

            @Override
            public void onAdClicked(Ad arg0) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }
        });

        facebookInterstitial.loadAd();
        Logger.d("请求 FB 插屏 ");
        AnalyticsEvents.trackEvent("Dev_FB_Interstitial", "Request");
    }

    public Boolean showInterstitialIfDue() {
        if (isVip())
            return false;
        // The interval is stored in seconds and the last show time in milliseconds. With both
        // unset (0), elapsed is the current time and the ad is shown.
        long showIntervalTime = PreferenceHelper.getLong("AdshowIntervalTime", 0L);
        long logTime = PreferenceHelper.getLong("LogAdshowIntervalTime", 0L);
        long elapsed = System.currentTimeMillis() - logTime;
        // Example: interval 60 gives 60000 ms. If the last show was 30000 ms ago, this returns
        // false and logs the elapsed time.
        if (elapsed > showIntervalTime * 1000) {
            return showInterstitialByOrder();
        } else {
            Logger.d("广告时间没到：" + elapsed);
            return false;
        }
    }

    public Boolean showInterstitialByOrder() {
        if (isVip())
            return false;
        // Checks VIP again, so a direct call also skips ads for VIP users. The Facebook default
        // applies when no order was set.
        String firstNetwork = "Facebook";
        if (interstitialOrder != null) {
            firstNetwork = AdType.init(interstitialOrder.get(0));
        } else {
            Logger.d("广告顺序显示没有初始化");
        }
        if (firstNetwork == "Facebook") {
            if (showFacebookInterstitial()) {
                return true;
            } else {
                if (showAdmobInterstitial()) {
                    return true;
                } else {
                    return false;
                }
            }
        } else if (firstNetwork == "Admob") {
            if (showAdmobInterstitial()) {
                return true;
            } else {
                if (showFacebookInterstitial()) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        // Reached only when firstNetwork matches neither branch, and then no ad is shown.
        return false;
    }

    private boolean showAdmobInterstitial() {
        if (admobInterstitial != null && admobInterstitial.isLoaded()) {
            admobInterstitial.show();
            // Recording the show time here is what showInterstitialIfDue measures the interval
            // against; both interstitial show paths write it.
            PreferenceHelper.putLong("LogAdshowIntervalTime", System.currentTimeMillis());
            return true;
        } else {
            return false;
        }
    }

    private boolean showFacebookInterstitial() {
        if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
            facebookInterstitial.show();
            PreferenceHelper.putLong("LogAdshowIntervalTime", System.currentTimeMillis());
            return true;
        } else {
            return false;
        }
    }

    /**
     * Loads both networks at once, so isRewardedReady turns true when either one finishes.
     */
    public void loadRewardedAds() {
        loadFacebookRewarded();
        loadAdmobRewarded();
    }

    public Boolean isRewardedReady() {
        // Because && binds tighter than ||, this is true if either network's rewarded ad is
        // loaded.
        return facebookRewarded != null && facebookRewarded.isAdLoaded() || admobRewarded != null && admobRewarded.isLoaded();
    }

    /**
     * Same ordering and fallback as showInterstitialByOrder, but with no VIP check and no
     * show-time record.
     */
    public Boolean showRewardedByOrder() {
        String firstNetwork = "Facebook";
        if (rewardedOrder != null) {
            firstNetwork = AdType.init(rewardedOrder.get(0));
        } else {
            Logger.d("广告顺序显示没有初始化");
        }
        if (firstNetwork == "Facebook") {
            if (showFacebookRewarded()) {
                return true;
            } else {
                if (showAdmobRewarded()) {
                    return true;
                } else {
                    return false;
                }
            }
        } else if (firstNetwork == "Admob") {
            if (showAdmobRewarded()) {
                return true;
            } else {
                if (showFacebookRewarded()) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    private boolean showAdmobRewarded() {
        if (admobRewarded != null && admobRewarded.isLoaded()) {
            admobRewarded.show();

            return true;
        } else {
            return false;
        }
    }

    private boolean showFacebookRewarded() {
        if (facebookRewarded != null && facebookRewarded.isAdLoaded()) {
            facebookRewarded.show();
            return true;
        } else {
            return false;
        }
    }

    private void loadAdmobRewarded() {
        // AdMob's rewarded video object comes from MobileAds.getRewardedVideoAdInstance rather
        // than a constructor. The listener is set again on each reload.
        admobRewarded = MobileAds.getRewardedVideoAdInstance(context);
        admobRewarded.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                admobRewardedFailCount =0;
                Logger.d("请求 Admob 激励  成功");
                // Posts an EventMessage with code 4 on load. The Facebook path posts the same
                // code, so subscribers cannot tell which network became ready.
                EventBus.getInstance().post(new EventMessage(4));
                AnalyticsEvents.trackEvent("Dev_Admob_Rewarded", "Success");
            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                // Posts code 5 before reloading, and does so whether or not a reward was granted.
                EventBus.getInstance().post(new EventMessage(5));
                loadAdmobRewarded();
                Logger.d("请求 Admob 激励  关闭");
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                // AdMob grants the reward in onRewarded and Facebook in onRewardedVideoCompleted.
                // Both call the listener's onRewarded, but only when a listener is set.
                if (rewardListener != null) {
                    rewardListener.onRewarded();
                }
                Logger.d("请求 Admob 激励  看完视频");
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                admobRewardedFailCount+=1;
                if(admobRewardedFailCount<=3){
                    loadAdmobRewarded();
                }
                Logger.d("请求 Admob 激励  失败");
                AnalyticsEvents.trackEvent("Dev_Admob_Rewarded", "Fail");
            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });

        AdRequest request = new AdRequest.Builder().build();
        admobRewarded.loadAd(admobRewardedId, request);
        Logger.d("请求 Admob 激励  ");
        AnalyticsEvents.trackEvent("Dev_Admob_Rewarded", "Request");
    }

    private void loadFacebookRewarded() {
        facebookRewarded = new com.facebook.ads.RewardedVideoAd(context, facebookRewardedId);

        facebookRewarded.setAdListener(new com.facebook.ads.RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Rewarded video ad failed to load
                facebookRewardedFailCount+=1;
                if(facebookRewardedFailCount<=3){
                    loadFacebookRewarded();
                }

                Logger.d("请求 FB 激励  失败");
                AnalyticsEvents.trackEvent("Dev_FB_Rewarded", "Fail");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Rewarded video ad is loaded and ready to be displayed
                facebookRewardedFailCount=0;
                // Resets the failure count and posts the same code 4 as the AdMob rewarded load.
                EventBus.getInstance().post(new EventMessage(4));

                Logger.d("请求 FB 激励 成功");
                AnalyticsEvents.trackEvent("Dev_FB_Rewarded", "Success");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Rewarded video ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onRewardedVideoCompleted() {
                // Rewarded video played to the end
                if (rewardListener != null) {
                    rewardListener.onRewarded();
                }
                Logger.d("请求 FB 激励 看完");
            }

            @Override
            public void onRewardedVideoClosed() {
                EventBus.getInstance().post(new EventMessage(5));
                // Creates a new Facebook rewarded object on close, replacing the one just shown.
                loadFacebookRewarded();
                Logger.d("请求 FB 激励 关闭");
            }
        });
        facebookRewarded.loadAd();
        Logger.d("请求 FB 激励 ");
        AnalyticsEvents.trackEvent("Dev_FB_Rewarded", "Request");
    }

    public boolean isVip() {
        // Defaults to false when the preference has never been written.
        return PreferenceHelper.getBoolean("IsVIP", false);
    }

    public void setVip(boolean vip) {
        PreferenceHelper.putBoolean("IsVIP", vip);
    }

    public void setRewardListener(AdRewardListener listener) {
        rewardListener = listener;
    }

    public void setInterstitialOrder(List<String> order) {
        interstitialOrder = order;
    }

    public void setRewardedOrder(List<String> order) {
        rewardedOrder = order;
    }

    public void setAdLevels(List<Integer> adLevels) {
        this.adLevels = adLevels;
    }

    /**
     * Returns false when no levels are configured or the user is VIP. Otherwise it returns true
     * for any level at or above adLevel, or one listed in adLevels. Example with adLevels [3, 7]
     * and adLevel 10: level 12 gives true, 7 gives true, and 5 gives false.
     */
    public boolean isAdLevel(int level, int adLevel) {
        if (adLevels == null || adLevels.size() == 0)
            return false;
        if (isVip())
            return false;
        if (level >= adLevel)
            return true;
        for (Integer l : adLevels) {
            // Unboxes each Integer to compare by value; a null element would throw here.
            if (l == level) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called from either network's reward callback once the video counts as watched.
     */
    public interface AdRewardListener {
        public void onRewarded();
    }
}
