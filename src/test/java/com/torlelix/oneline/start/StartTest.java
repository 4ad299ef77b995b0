/*
 * Covers the start of the app: the splash's delay with no network, the splash waiting on both
 * config and billing, and the main menu's animations and play button. The online test uses
 * MapUpdateTest.heldFront to hold the server's answers until the billing event is logged. It then
 * releases them and expects the splash to finish. The animation test pauses Robolectric's
 * choreographer, so frames advance only when the clock is moved on.
 */
package com.torlelix.oneline.start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.analytics.logging.EventLogger;
import com.torlelix.oneline.AppTestCase;
import com.torlelix.oneline.R;
import com.torlelix.oneline.remote.ConfigTest;
import com.torlelix.oneline.remote.MapUpdateTest;
import com.torlelix.oneline.ui.activity.GameCardActivity;
import com.torlelix.oneline.ui.activity.MainActivity;
import com.torlelix.oneline.ui.activity.SplashActivity;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;

import server.GameServer;

public class StartTest extends AppTestCase {

    @Test
    public void offlineSplashOpensTheMainMenuAfterItsDelay() {
        goOffline();
        long started = System.currentTimeMillis();
        SplashActivity splash = start(SplashActivity.class);
        // Waits for the next started activity rather than for finishing, then checks that at least
        // 800 ms passed since the start call.
        runUntil("the main menu", () -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(System.currentTimeMillis() - started >= 800);
        assertTrue(splash.isFinishing());
        follow(splash, MainActivity.class);
    }

    @Test
    public void onlineSplashMovesOnOnceConfigAndBillingHaveAnswered() throws Exception {
        GameServer server = startServer();
        server.setConfigJson("{\"show_launch_subscription\": false}");
        CountDownLatch release = new CountDownLatch(1);
        // From here the app's requests go through the front, which holds them until release counts
        // down.
        HttpServer front = MapUpdateTest.heldFront(server, release);
        try {
            List<EventLogger.Event> before = EventLogger.recentEvents();
            SplashActivity splash = start(SplashActivity.class);
            // The billing event is logged while the config answer is still held, so the splash
            // must not have finished yet.
            runUntil("the billing check", () -> ConfigTest.newEvents(before).contains("Init_GooglePay_Status"));
            assertFalse(splash.isFinishing());
            release.countDown();
            runUntil("the splash to move on", splash::isFinishing);
            assertTrue(ConfigTest.newEvents(before).contains("app_request_config_success"));
            follow(splash, MainActivity.class);
        } finally {
            // A second countDown does nothing on a spent latch, but it frees any waiting handler
            // if an assert failed first; stop(0) closes the front without delay.
            release.countDown();
            front.stop(0);
        }
    }

    @Test
    public void mainMenuPulsesThePlayButtonDriftsTheCloudAndPlayOpensTheMap() {
        // Frames run only as the clock is moved on, so the endless animators can be sampled.
        ShadowChoreographer.setPaused(true);
        MainActivity main = start(MainActivity.class);
        View play = main.findViewById(R.id.btnPlay);
        View cloud = main.findViewById(R.id.imgCloud);
        // Samples after 300 ms and again 400 ms later. The scale must have changed and stay
        // between 0.9 and 1, and the cloud must have moved left to a smaller translationX.
        idleFor(300);
        float scale = play.getScaleX();
        float cloudX = cloud.getTranslationX();
        idleFor(400);
        assertNotEquals(scale, play.getScaleX(), 0.0001f);
        assertTrue(play.getScaleX() >= 0.9f && play.getScaleX() <= 1f);
        assertTrue(cloud.getTranslationX() < cloudX);

        // The play click must start GameCardActivity.
        play.performClick();
        follow(main, GameCardActivity.class);
    }
}
