package com.torlelix.oneline.coins;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.analytics.logging.EventLogger;
import com.torlelix.oneline.App;
import com.torlelix.oneline.AppTestCase;
import com.torlelix.oneline.R;
import com.torlelix.oneline.service.AdManager;
import com.torlelix.oneline.ui.activity.GamePlayActivity;
import com.torlelix.oneline.ui.view.GameView;
import com.torlelix.oneline.ui.view.PointView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Before;

/**
 * Helpers for the coin, ad and billing tests: the app's AdManager and coins, levels, overlays
 * found by their class, the clock for the overlays' animations, and the analytics events.
 */
public abstract class CoinsTestCase extends AppTestCase {

    /** The solution of level 1, as its level file gives it. */
    private static final int[][] LEVEL_1 = {{500, 200}, {500, 400}, {300, 600}, {300, 400}, {500, 200}, {300, 600}};

    /**
     * ButterKnife's click bindings take one click per main-loop turn: a click drops the next ones
     * until a task it posts has run. A test that ended before that would block the next test's
     * first click, so the gate is opened here.
     */
    @Before
    public void enableClicks() throws Exception {
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Clicks, then lets the main looper run what the click started. */
    protected void click(View view) {
        view.performClick();
        idle();
    }

    protected AdManager ads() {
        return App.getInstance().getAppComponent().getAnalytics();
    }

    protected int coins() {
        return App.getInstance().getAppComponent().getStorage().getCoinNumber();
    }

    protected GamePlayActivity startLevel(int level) {
        GamePlayActivity screen = start(GamePlayActivity.class, levelIntent(level));
        GameView board = screen.findViewById(R.id.gameView);
        runUntil("level " + level, () -> board.getChildCount() > 0);
        return screen;
    }

    protected Intent levelIntent(int level) {
        return new Intent(app(), GamePlayActivity.class).putExtra("levelKey", level).putExtra("levelNameKey", "EASY");
    }

    /** Taps level 1's solution on the board, point by point. */
    protected void passLevel1(GamePlayActivity screen) {
        GameView board = screen.findViewById(R.id.gameView);
        for (int[] p : LEVEL_1) {
            for (int i = 0; i < board.getChildCount(); i++) {
                View v = board.getChildAt(i);
                if (v instanceof PointView && ((PointView) v).getPoint().equals(p[0], p[1])) {
                    float x = v.getLeft() + v.getWidth() / 2f;
                    float y = v.getTop() + v.getHeight() / 2f;
                    board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
                    board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
                }
            }
        }
    }

    /** The overlay of that class on the screen, waiting for it to be added. */
    protected <T extends View> T overlay(Activity screen, Class<T> type) {
        runUntil(type.getSimpleName(), () -> find(screen.getWindow().getDecorView(), type) != null);
        return find(screen.getWindow().getDecorView(), type);
    }

    protected static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static int background(View view) {
        assertNotNull(view.getBackground());
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** Lets the main looper's clock run on, for the overlays' show and hide animations. */
    protected void runFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected void markEvents() {
        EventLogger.logEvent("test-mark");
    }

    /** How many events of that name, with that parameter value if not null, came after the mark. */
    protected long eventsSinceMark(String name, String value) {
        List<EventLogger.Event> all = EventLogger.recentEvents();
        int i = all.size() - 1;
        while (i >= 0 && !all.get(i).name.equals("test-mark")) {
            i--;
        }
        return all.subList(i + 1, all.size()).stream()
                .filter(e -> e.name.equals(name) && (value == null || e.params.containsValue(value)))
                .count();
    }
}
