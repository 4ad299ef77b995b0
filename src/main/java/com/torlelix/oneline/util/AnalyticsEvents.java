/*
 * Static helpers that turn game, ad and purchase actions into named analytics events, all sent
 * through the AnalyticsTracker singleton. Most methods build an event name, optionally put one
 * parameter into a single-entry HashMap and call logEvent. trackPurchase instead reads price data
 * from the billing Inventory and calls logPurchase. Several methods reduce their input before
 * logging: levels become ten-wide buckets in the event name, times above 10 collapse to "10+", and
 * counts become "1" or "0" flags. The class keeps no state, so calls can come in any order.
 */
package com.torlelix.oneline.util;

import android.text.TextUtils;

import com.torlelix.oneline.google.util.Inventory;
import com.torlelix.oneline.google.util.PurchaseInfo;

import java.util.HashMap;

public class AnalyticsEvents {
    //    打开APP
//    app_laugh
    public static void trackAppLaugh() {
        // The literal string is what the tracker records, so editing its spelling changes which
        // event is counted.
        AnalyticsTracker.getInstance().logEvent(
                "app_laugh");
    }

    //    无网络启动app
//    app_lauch_nonetwork
    public static void trackLaunchNoNetwork() {
        AnalyticsTracker.getInstance().logEvent(
                "app_lauch_nonetwork");
    }

    //app服务器接口api调用总数
//app_request_config
    public static void trackRequestConfig() {
        AnalyticsTracker.getInstance().logEvent(
                "app_request_config");
    }

    //    请求接口成功
//    app_request_config_success
//    time(时间区间）
    public static void trackRequestConfigSuccess(long time) {
        // The time is sent as its decimal text up to 10 and grouped above that: 7 logs "7", 10
        // logs "10", 11 logs "10+"; negative values pass through unchanged.
        String timeStr = "" + time;
        if (time > 10) {
            timeStr = "10+";
        }
        // Capacity 1 because exactly one parameter is stored.
        HashMap<String, String> samples = new HashMap<>(1);
        samples.put("time", timeStr);
        AnalyticsTracker.getInstance().logEvent(
                "app_request_config_success", samples);
    }

    //    请求接口失败
//app_request_config_fail
    public static void trackRequestConfigFail() {
        AnalyticsTracker.getInstance().logEvent(
                "app_request_config_fail");
    }

    //            首页游戏入口
//    main_play_clicked
    public static void trackMainPlayClicked() {
        AnalyticsTracker.getInstance().logEvent(
                "main_play_clicked");
    }

    //            商店列表
//    map_storelist_clicked
    public static void trackStoreListClicked() {
        AnalyticsTracker.getInstance().logEvent(
                "map_storelist_clicked");
    }

    //            设置点击
//    map_setup_clicked
    public static void trackSetupClicked() {
        AnalyticsTracker.getInstance().logEvent(
                "map_setup_clicked");
    }

    public static void trackMapLevelClicked(int level) {
        // Rounds the level down to a multiple of ten: 37 gives 30 and 40 gives 40; Java's
        // remainder keeps the sign, so -3 gives 0.
        int newLevel = level - level % 10;
        // Level 37 yields "map_level30-40_click", while the exact level still goes into the
        // "level" parameter below.
        String eventName = "map_level" + newLevel + "-" + (newLevel + 10) + "_click";
        HashMap<String, String> samples = new HashMap<>(1);
        samples.put("level", String.valueOf(level));
        AnalyticsTracker.getInstance().logEvent(
                eventName, samples);
    }

    //    游戏页面-视频按钮点击(有视频（true)，无视频（false))
    public static void trackRewardVideoClicked(boolean hasVideo) {
        HashMap<String, String> samples = new HashMap<>(1);
        // String.valueOf turns the flag into "true" or "false".
        samples.put("hasvideo", String.valueOf(hasVideo));
        AnalyticsTracker.getInstance().logEvent(
                "gamepage_rewardvideo_clicked", samples);
    }

    //    游戏页面-回退按钮点击-个人游戏
//gamepage_reback_clicked
    public static void trackGameRebackClicked() {
        AnalyticsTracker.getInstance().logEvent(
                "gamepage_reback_clicked");
    }

    //    游戏页面-重设按钮点击-个人游戏
//gamepage_reset_clicked
    public static void trackGameResetClicked() {
        AnalyticsTracker.getInstance().logEvent(
                "gamepage_reset_clicked");
    }

    //    游戏页面-hint按钮点击-个人游戏
//（有hint（true),无hint(false))
//gamepage_hint_clicked
    public static void trackHintClicked(int hintCount) {
        // Only a flag is sent, never the count: 99 logs "0" and 100 logs "1".
        String hasHint = hintCount >= 100 ? "1" : "0";
        HashMap<String, String> samples = new HashMap<>(1);
        samples.put("hashint", hasHint);
        AnalyticsTracker.getInstance().logEvent(
                "gamepage_hint_clicked", samples);
    }

    //    游戏页面-coins列表点击-个人游戏
//（有金币（true），无金币（false））
//gamepage_coinlist_clicked
    public static void trackCoinListClicked(int coins) {
        // Any positive coin count maps to "1"; zero and negative counts map to "0".
        String hasCoins = coins > 0 ? "1" : "0";
        HashMap<String, String> samples = new HashMap<>(1);
        samples.put("hascoins", hasCoins);
        AnalyticsTracker.getInstance().logEvent(
                "gamepage_coinlist_clicked", samples);
    }

    //    个人游戏-通关浮层弹起次数-个人游戏
//gamelevel_success_dialogshow
    public static void trackLevelSuccessDialogShown(boolean hasVideo) {
        HashMap<String, String> samples = new HashMap<>(1);
        samples.put("hasvideo", String.valueOf(hasVideo));
        AnalyticsTracker.getInstance().logEvent(
                "gamelevel_success_dialogshow", samples);
    }

    //    个人游戏-通关浮层next点击-个人游戏
//gamelevel_success_nextclick
    public static void trackLevelSuccessNextClicked() {
        AnalyticsTracker.getInstance().logEvent(
                "gamelevel_success_nextclick");
    }

    public static void trackGameSuccessLevel(int level) {
        // Uses the same ten-wide bucketing as trackMapLevelClicked but without the click suffix:
        // level 125 logs "gamesuccess_level120-130" with level "125".
        int newLevel = level - level % 10;
        String eventName = "gamesuccess_level" + newLevel + "-" + (newLevel + 10);
        HashMap<String, String> samples = new HashMap<>(1);
        samples.put("level", String.valueOf(level));
        AnalyticsTracker.getInstance().logEvent(
                eventName, samples);
    }

    //    游戏页面-视频点击-个人游戏
//rewardvideo_show_gamepageclick
    public static void trackRewardVideoGamePageClicked() {
        AnalyticsTracker.getInstance().logEvent(
                "rewardvideo_show_gamepageclick");
    }

    //    个人游戏-视频点击-通关
//rewardvideo_show_gamesucessclick
    public static void trackRewardVideoGameSuccessClicked() {
        AnalyticsTracker.getInstance().logEvent(
                "rewardvideo_show_gamesucessclick");
    }

    //    商店-打开视频-每日领取金币
//rewardvideo_show_dailyreward
    public static void trackRewardVideoDailyReward() {
        AnalyticsTracker.getInstance().logEvent(
                "rewardvideo_show_dailyreward");
    }

    //    商店-金币列表关闭-弹视频
//rewardvideo_show_coinlistclose_show
    public static void trackRewardVideoCoinListShown() {
        AnalyticsTracker.getInstance().logEvent(
                "rewardvideo_show_coinlistclose_show");
    }

    //    商店-金币列表关闭-点击
//rewardvideo_show_coinlistclose_click
    public static void trackRewardVideoCoinListClosed() {
        AnalyticsTracker.getInstance().logEvent(
                "rewardvideo_show_coinlistclose_click");
    }


    //奖励视频有无
//rewardvideo_status_gamesuccess
    public static void trackRewardVideoStatusGameSuccess(boolean hasVideo) {
        HashMap<String, String> samples = new HashMap<>(1);
        samples.put("hasvideo", String.valueOf(hasVideo));
        AnalyticsTracker.getInstance().logEvent(
                "rewardvideo_status_gamesuccess", samples);
    }

    //    插屏广告展示
//Interstitial_ad_show
    public static void trackInterstitialShown() {
        HashMap<String, String> samples = new HashMap<>(1);
        // The place value is a fixed literal, so callers cannot pass a different placement.
        samples.put("place", "NewGamePlay");
        AnalyticsTracker.getInstance().logEvent(
                "Interstitial_ad_show", samples);
    }

    //    （1）点击付费弹窗（个人游戏地图商店所有主题切换）purchase_dailog_show_mappage
    public static void trackPurchaseDialogMapShown() {
        AnalyticsTracker.getInstance().logEvent(
                "purchase_dailog_show_mappage");
    }

    //    （2）点击付费弹窗（个人游戏切换主题）purchase_dailog_show_gamepage
    public static void trackPurchaseDialogGameShown() {
        AnalyticsTracker.getInstance().logEvent(
                "purchase_dailog_show_gamepage");
    }

    //（3）点击付费弹窗（hint不足）purchase_dailog_show_hint
    public static void trackPurchaseDialogHintShown() {
        AnalyticsTracker.getInstance().logEvent(
                "purchase_dailog_show_hint");
    }

    //（4）游戏内付费弹窗-buy按钮点击purchase_dailog_buybutton_click
    public static void trackPurchaseBuyClicked(int coins) {
        HashMap<String, String> samples = new HashMap<>(1);
        // Unlike trackCoinListClicked, this and the purchase methods below send the raw coin count
        // under "freecoins", not a 1/0 flag.
        samples.put("freecoins", String.valueOf(coins));
        AnalyticsTracker.getInstance().logEvent(
                "purchase_dailog_buybutton_click", samples);
    }

    //（5）购买取消（仅游戏内付费弹窗）purchase_dailogp_cancel
//freecoins (有无free金币)
    public static void trackPurchaseCancelled(int coins) {
        HashMap<String, String> samples = new HashMap<>(1);
        samples.put("freecoins", String.valueOf(coins));
        AnalyticsTracker.getInstance().logEvent(
                "purchase_dailogp_cancel", samples);
    }

    //（6）购买失败purchase_dailog_fail
//freecoins(有无free金币)
    public static void trackPurchaseFailed(int coins) {
        HashMap<String, String> samples = new HashMap<>(1);
        samples.put("freecoins", String.valueOf(coins));
        AnalyticsTracker.getInstance().logEvent(
                "purchase_dailog_fail", samples);
    }

    //（7）购买成功purchase_dailog_sucess
//freecoins(有无free金币)
    public static void trackPurchaseSucceeded(int coins) {
        HashMap<String, String> samples = new HashMap<>(1);
        samples.put("freecoins", String.valueOf(coins));
        AnalyticsTracker.getInstance().logEvent(
                "purchase_dailog_sucess", samples);
    }

    //    首次领取金币dailog框金币多领取
//firstlogin_dailog_get
    public static void trackFirstLoginDialogGet() {
        AnalyticsTracker.getInstance().logEvent(
                "firstlogin_dailog_get");
    }

    //    每日登录领取奖励点击dailyreward_dailog_get
    public static void trackDailyRewardDialogGet() {
        AnalyticsTracker.getInstance().logEvent(
                "dailyreward_dailog_get");
    }

    public static void trackEvent(String event, String value) {
        HashMap<String, String> samples = new HashMap<>(1);
        // The event name doubles as the parameter key, so trackEvent("a", "b") logs event "a" with
        // the map {a=b}.
        samples.put(event, value);
        AnalyticsTracker.getInstance().logEvent(
                event, samples);
    }

    public static void trackPurchase(String sku, Inventory inventory) {
        // Returns without logging when there is no inventory, or when the inventory has no
        // purchase info for the sku.
        if (inventory == null) {
            return;
        }
        PurchaseInfo purchase = inventory.getPurchaseInfo(sku);
        if (purchase == null) {
            return;
        }
        // Passes the price text, the micro-unit amount, the currency code and the purchase type
        // from PurchaseInfo, plus the fixed label "coins_1" whatever the sku.
        AnalyticsTracker.getInstance().logPurchase(purchase.getPrice(), purchase.getPriceAmountMicros(),
                purchase.getPriceCurrencyCode(), purchase.getType(), "coins_1");
    }

    public static void trackLaunchType(String value) {
        HashMap<String, String> samples = new HashMap<>(1);
        // This method and the three status methods below share the parameter key "Value" and
        // differ only in event name.
        samples.put("Value", value);
        AnalyticsTracker.getInstance().logEvent(
                "Show_Launch_Tye", samples);
    }

    public static void trackSubscriptionStatus(String value) {
        HashMap<String, String> samples = new HashMap<>(1);
        samples.put("Value", value);
        AnalyticsTracker.getInstance().logEvent(
                "Subsrciption_Status", samples);
    }

    public static void trackSubscriptionDialogStatus(String value) {
        HashMap<String, String> samples = new HashMap<>(1);
        samples.put("Value", value);
        AnalyticsTracker.getInstance().logEvent(
                "Subsrciption_Dialog_Status", samples);
    }

    public static void trackGooglePayInitStatus(String value) {
        HashMap<String, String> samples = new HashMap<>(1);
        samples.put("Value", value);
        AnalyticsTracker.getInstance().logEvent(
                "Init_GooglePay_Status", samples);
    }

    public static void trackVersion() {
        // The event name is a literal and is not read from the build.
        AnalyticsTracker.getInstance().logEvent(
                "Version_1.6");
    }

    public static void trackSubscriptionFail(String purchaseToken) {
        // TextUtils.isEmpty is true for null and for "", so both skip logging; otherwise the whole
        // token is sent as "Value".
        if (TextUtils.isEmpty(purchaseToken))
            return;
        HashMap<String, String> samples = new HashMap<>(1);
        samples.put("Value", purchaseToken);
        AnalyticsTracker.getInstance().logEvent(
                "Subscription_Fail", samples);
    }
}
