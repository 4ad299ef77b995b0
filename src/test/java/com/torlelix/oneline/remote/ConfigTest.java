/*
 * Checks that the app fetches its remote config from the test server and acts on it. Each test
 * starts the server and sets its config answer or error code. It then opens SplashActivity, waits
 * for it to finish, and reads the results from PreferenceHelper, AdManager's static ids and
 * private fields, and the events EventLogger keeps in memory. newEvents compares the recent events
 * with a snapshot taken before the screen starts, so only that run's events count; StartTest
 * reuses it. The last test sends a request through the app's own OkHttpClient to read the server's
 * Cache-Control header.
 */
package com.torlelix.oneline.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.analytics.logging.EventLogger;
import com.torlelix.oneline.AppTestCase;
import com.torlelix.oneline.service.AdManager;
import com.torlelix.oneline.ui.activity.MainActivity;
import com.torlelix.oneline.ui.activity.SplashActivity;
import com.torlelix.oneline.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import server.GameServer;

public class ConfigTest extends AppTestCase {

    /**
     * Config answer for the first test: ad ids with a cfg- prefix so the asserts can tell them
     * from any others, an ad interval of 45, ad levels 4 and 9, and a lock level of 20. The
     * replace in the first test only works while this text contains exactly ', "lockUpLevel": 20'.
     */
    private static final String CONFIG = "{\"fb_interstitial_id\": \"cfg-fb-inter\", \"fb_reworded_id\": \"cfg-fb-reward\","
            + " \"admob_app_id\": \"cfg-admob-app\", \"admob_interstitial_id\": \"cfg-admob-inter\","
            + " \"admob_reworded_id\": \"cfg-admob-reward\", \"adshow_interval_time\": 45,"
            + " \"adplatform_interstitial_sorts\": [\"Admob\", \"Facebook\"],"
            + " \"adplatform_reworded_sorts\": [\"Admob\", \"Facebook\"], \"subscription_level\": [4, 9],"
            + " \"show_launch_subscription\": true, \"lockUpLevel\": 20}";

    @Test
    public void splashAppliesTheServersConfig() throws Exception {
        GameServer server = startServer();
        // A config without lockUpLevel leaves the levels unlocked.
        server.setConfigJson(CONFIG.replace(", \"lockUpLevel\": 20", ""));
        runUntil("the splash to move on", start(SplashActivity.class)::isFinishing);
        // 1000 is also the default passed here, so the assert holds both when the key was never
        // written and when it was written as 1000.
        assertEquals(1000, PreferenceHelper.getInt("LockUpLevel", 1000));

        server.setConfigJson(CONFIG);
        // Snapshot taken before the second splash starts, so events from the first run are not
        // counted.
        List<EventLogger.Event> before = EventLogger.recentEvents();
        runUntil("the splash to move on", start(SplashActivity.class)::isFinishing);
        List<String> events = newEvents(before);
        // The event list is the failure message, so a failing run shows what was logged.
        assertTrue(events.toString(), events.contains("app_request_config") && events.contains("app_request_config_success"));

        assertEquals("cfg-fb-inter", AdManager.facebookInterstitialId);
        assertEquals("cfg-fb-reward", AdManager.facebookRewardedId);
        assertEquals("cfg-admob-app", AdManager.admobAppId);
        assertEquals("cfg-admob-inter", AdManager.admobInterstitialId);
        assertEquals("cfg-admob-reward", AdManager.admobRewardedId);
        assertEquals(45L, PreferenceHelper.getLong("AdshowIntervalTime", 0L));
        // Default 0 here, so 20 can only come from the stored value.
        assertEquals(20, PreferenceHelper.getInt("LockUpLevel", 0));
        AdManager ads = app().getAppComponent().getAdManager();
        // With subscription_level [4, 9], levels 4 and 9 are ad levels and level 5, between them,
        // is not; the second argument is the same 1000 in each call.
        assertTrue(ads.isAdLevel(4, 1000) && ads.isAdLevel(9, 1000));
        assertFalse(ads.isAdLevel(5, 1000));

        // The ads in use were requested with the config's ids.
        assertEquals("InterstitialAd(cfg-admob-inter)", adInUse(ads, "admobInterstitial"));
        assertEquals("RewardedVideoAd(cfg-fb-reward)", adInUse(ads, "facebookRewarded"));
    }

    @Test
    public void splashMovesOnWhenTheConfigAnswersWithAnErrorCode() throws Exception {
        // A 503 answer with a body must count as a failed request and still lead on to
        // MainActivity.
        startServer().setConfigError(503, "maintenance");
        List<EventLogger.Event> before = EventLogger.recentEvents();
        SplashActivity splash = start(SplashActivity.class);
        runUntil("the splash to move on", splash::isFinishing);
        List<String> events = newEvents(before);
        assertTrue(events.toString(), events.contains("app_request_config_fail"));
        // The failure path must not also report success.
        assertFalse(events.toString(), events.contains("app_request_config_success"));
        follow(splash, MainActivity.class);
    }

    @Test
    public void responsesCarryTheCachePolicy() throws Exception {
        GameServer server = startServer();
        // Reads the component's private okHttpClientProvider field by reflection, so the request
        // uses a client from the app's own provider rather than a fresh one.
        Provider<OkHttpClient> clients = ReflectionHelpers.getField(app().getAppComponent(), "okHttpClientProvider");
        // getBaseUrl() is joined to "api/config" with no separator, so it must end in a slash;
        // try-with-resources closes the response.
        try (Response response = clients.get().newCall(new Request.Builder().url(server.getBaseUrl() + "api/config").build()).execute()) {
            assertEquals("public, max-age=0", response.header("Cache-Control"));
        }
    }

    /**
     * The cast to Object makes String.valueOf take its Object overload rather than char[]. The
     * result is the field's toString, or "null" if no ad was created. Renaming the fields in
     * AdManager breaks these lookups.
     */
    private static String adInUse(AdManager ads, String name) {
        return String.valueOf((Object) ReflectionHelpers.getField(ads, name));
    }

    /** The names of the events logged since before was taken. */
    public static List<String> newEvents(List<EventLogger.Event> before) {
        List<String> names = new ArrayList<>();
        for (EventLogger.Event event : EventLogger.recentEvents()) {
            // Event does not override equals, so this is an identity check: an event in the
            // snapshot is the same object, and each later event is a new object even if it has the
            // same name.
            if (!before.contains(event)) {
                names.add(event.name);
            }
        }
        return names;
    }
}
