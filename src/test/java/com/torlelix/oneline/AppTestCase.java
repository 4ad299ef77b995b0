package com.torlelix.oneline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.MobileAds;
import com.torlelix.oneline.google.util.IabHelper;
import com.torlelix.oneline.presenter.GamePresenter;
import com.torlelix.oneline.ui.activity.GamePlayActivity;
import com.torlelix.oneline.ui.view.GameView;
import com.torlelix.oneline.util.DebugFlags;
import com.torlelix.oneline.util.FixedQueue;
import com.torlelix.oneline.util.FlagRecord;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import server.GameServer;

/**
 * Runs the app under Robolectric: starts activities as the app's intents ask, waits for the
 * background work and the main looper, and starts the server stand-in when a test needs it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private GameServer server;

    @Before
    public void setUpHost() {
        // Robolectric's media player plays any sound; the app's sounds are silent clips.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        // The click guard's times are on Robolectric's clock, which starts over with each test.
        ReflectionHelpers.setStaticField(DebugFlags.class, "cache", new FixedQueue<FlagRecord>(20));
    }

    @After
    public void tearDownHost() {
        // Lets pending main-thread work finish, such as ButterKnife re-enabling clicks after one.
        idle();
        for (int i = controllers.size() - 1; i >= 0; i--) {
            try {
                controllers.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
        if (server != null) {
            server.stop();
        }
        System.clearProperty("oneline.server.url");
        IabHelper.clearPurchasesForTest();
        MobileAds.setNoFillForTest(false);
        AdSettings.setNoFillForTest(false);
    }

    protected App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(app(), type));
    }

    /**
     * Starts the activity that from asked for last, which must be of the expected type.
     */
    protected <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return start(expected, next);
    }

    /**
     * The intent with which the map opens a level.
     */
    protected Intent levelIntent(int level) {
        return new Intent(app(), GamePlayActivity.class).putExtra("levelKey", level).putExtra("levelNameKey", "EASY");
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the main looper's clock run on, for timers and animations.
     */
    protected void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Opens ButterKnife's click gate, which the main looper would open before a finger's next tap.
     */
    protected static void enableClicks() throws Exception {
        ReflectionHelpers.setStaticField(Class.forName("butterknife.internal.DebouncingOnClickListener"), "enabled", true);
    }

    /**
     * Clicks like a finger, then lets the main looper run what the click started (ButterKnife
     * takes the next click only after that).
     */
    protected void click(View view) {
        assertTrue(view.performClick());
        idle();
    }

    protected static boolean touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        boolean handled = view.dispatchTouchEvent(event);
        event.recycle();
        return handled;
    }

    /**
     * The first view of that class on the activity's screen, or null.
     */
    protected static <T extends View> T find(Activity activity, Class<T> type) {
        return find(activity.getWindow().getDecorView(), type);
    }

    protected static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The resource the view's background was made from.
     */
    protected static int background(View view) {
        assertNotNull(view.getBackground());
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /**
     * The board's presenter, which holds the path and the line uses.
     */
    protected static GamePresenter presenter(GameView board) {
        return ReflectionHelpers.getField(board, "presenter");
    }

    /**
     * Runs the main looper, letting background work go on, until the condition holds.
     */
    protected void runUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /**
     * Starts the game server stand-in on a free port and points the app at it.
     */
    protected GameServer startServer() throws Exception {
        server = new GameServer(new File("stubs/server")).start(0);
        System.setProperty("oneline.server.url", server.getBaseUrl());
        return server;
    }
}
