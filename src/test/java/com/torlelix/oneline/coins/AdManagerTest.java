/*
 * Checks AdManager's decisions directly through ads(): isAdLevel against a lock level, the
 * interstitial interval kept in PreferenceHelper, the order in which Admob and Facebook are tried
 * for interstitial and rewarded ads, and how many failed requests each loader makes. No fill is
 * switched on through the MobileAds and AdSettings test flags. Results are read from the analytics
 * events counted after a mark.
 */
package com.torlelix.oneline.coins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.MobileAds;
import com.torlelix.oneline.service.AdManager;
import com.torlelix.oneline.util.PreferenceHelper;

import java.util.Arrays;

import org.junit.Test;

/**
 * AdManager's rules, on the app's AdManager with the ad stand-ins: which levels are ad levels,
 * when an interstitial is due, the network order with its fallback, and the retry limit.
 */
public class AdManagerTest extends CoinsTestCase {

    @Test
    public void adLevelsAreTheListedOnesAndAllFromTheLockLevelButNoneForAVip() {
        AdManager ads = ads();
        // Before any list is set, even level 50, above lock level 10, is no ad level.
        assertFalse(ads.isAdLevel(50, 10));
        ads.setAdLevels(Arrays.asList(3, 7));
        // 3 and 7 come from the list, 10 and 11 from the lock level.
        for (int level : new int[]{3, 7, 10, 11}) {
            assertTrue("level " + level, ads.isAdLevel(level, 10));
        }
        // 5 is neither listed nor at least 10.
        assertFalse(ads.isAdLevel(5, 10));
        ads.setVip(true);
        assertFalse(ads.isAdLevel(11, 10));
    }

    @Test
    public void interstitialIsDueOnlyOnceTheIntervalHasPassedAndNeverForAVip() {
        AdManager ads = ads();
        idle();
        // An interval of 30 against offsets of 20000 and 31000 ms: shown 20 s ago is not due, 31 s
        // ago is.
        PreferenceHelper.putLong("AdshowIntervalTime", 30);
        PreferenceHelper.putLong("LogAdshowIntervalTime", System.currentTimeMillis() - 20000);
        assertFalse(ads.showInterstitialIfDue());
        PreferenceHelper.putLong("LogAdshowIntervalTime", System.currentTimeMillis() - 31000);
        assertTrue(ads.showInterstitialIfDue());
        idle();
        // The show records its time, so straight after it nothing is due.
        assertFalse("the show restarts the interval", ads.showInterstitialIfDue());

        // A last-show time of 0 would be due, but VIP blocks both show calls.
        PreferenceHelper.putLong("LogAdshowIntervalTime", 0);
        ads.setVip(true);
        assertFalse(ads.showInterstitialIfDue());
        assertFalse(ads.showInterstitialByOrder());
    }

    @Test
    public void theFirstNetworkOfTheOrderShowsAndTheOtherStandsInWhenItHasNothing() {
        AdManager ads = ads();
        idle();
        // Both orders try Admob first.
        ads.setInterstitialOrder(Arrays.asList("Admob", "Facebook"));
        ads.setRewardedOrder(Arrays.asList("Admob", "Facebook"));
        markEvents();
        assertTrue(ads.showInterstitialByOrder());
        assertTrue(ads.showRewardedByOrder());
        idle();
        // A shown ad is loaded again once it closes.
        assertEquals(1, eventsSinceMark("Dev_Admob_Interstitial", "Request"));
        assertEquals(1, eventsSinceMark("Dev_Admob_Rewarded", "Request"));
        // Admob filled both, so Facebook was never requested.
        assertEquals(0, eventsSinceMark("Dev_FB_Interstitial", "Request") + eventsSinceMark("Dev_FB_Rewarded", "Request"));

        // Admob is reloaded with no fill, so both show calls fall through to Facebook, which is
        // then requested once again.
        MobileAds.setNoFillForTest(true);
        ads.loadAdmobInterstitial();
        ads.loadRewardedAds();
        idle();
        markEvents();
        assertTrue(ads.showInterstitialByOrder());
        assertTrue(ads.showRewardedByOrder());
        idle();
        assertEquals(1, eventsSinceMark("Dev_FB_Interstitial", "Request"));
        assertEquals(1, eventsSinceMark("Dev_FB_Rewarded", "Request"));

        // With neither network holding an ad, both show calls return false.
        AdSettings.setNoFillForTest(true);
        ads.loadFacebookInterstitial();
        ads.loadRewardedAds();
        idle();
        assertFalse(ads.showInterstitialByOrder());
        assertFalse(ads.showRewardedByOrder());
    }

    @Test
    public void eachLoaderStopsAfterFourRequestsInARowWithNoFill() {
        AdManager ads = ads();
        idle();
        MobileAds.setNoFillForTest(true);
        AdSettings.setNoFillForTest(true);
        markEvents();
        // init and loadRewardedAds start all four loaders; with no fill each makes 4 requests and
        // logs 4 failures, and then stops.
        ads.init();
        ads.loadRewardedAds();
        idle();
        for (String loader : new String[]{"Dev_Admob_Interstitial", "Dev_FB_Interstitial", "Dev_Admob_Rewarded", "Dev_FB_Rewarded"}) {
            assertEquals(loader, 4, eventsSinceMark(loader, "Request"));
            assertEquals(loader, 4, eventsSinceMark(loader, "Fail"));
        }
        assertFalse(ads.isRewardedReady());
    }
}
