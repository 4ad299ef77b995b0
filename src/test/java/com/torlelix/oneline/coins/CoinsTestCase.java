package com.torlelix.oneline.coins;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.analytics.logging.EventLogger;
import com.torlelix.oneline.App;
import com.torlelix.oneline.AppTestCase;
import com.torlelix.oneline.R;
import com.torlelix.oneline.service.AdManager;
import com.torlelix.oneline.ui.activity.GamePlayActivity;
import com.torlelix.oneline.ui.view.GameView;
import com.torlelix.oneline.ui.view.PointView;

import java.util.List;

import org.junit.Before;

/**
 * Helpers for the coin, ad and billing tests: the app's AdManager and coins, levels, overlays
 * found by their class, and the analytics events.
 */
public abstract class CoinsTestCase extends AppTestCase {

    /** The solution of level 1, as its level file gives it. */
    private static final int[][] LEVEL_1 = {{500, 200}, {500, 400}, {300, 600}, {300, 400}, {500, 200}, {300, 600}};

    /**
     * These tests start activities without the splash, which would start loading the ads.
     */
    @Before
    public void loadAds() {
        ads().init();
        ads().loadRewardedAds();
    }

    protected AdManager ads() {
        return App.getInstance().getAppComponent().getAdManager();
    }

    protected int coins() {
        return App.getInstance().getAppComponent().getGameDataManager().getCoinNumber();
    }

    protected GamePlayActivity startLevel(int level) {
        GamePlayActivity screen = start(GamePlayActivity.class, levelIntent(level));
        GameView board = screen.findViewById(R.id.gameView);
        runUntil("level " + level, () -> board.getChildCount() > 0);
        return screen;
    }

    /** Taps level 1's solution on the board, point by point. */
    protected void passLevel1(GamePlayActivity screen) {
        GameView board = screen.findViewById(R.id.gameView);
        for (int[] p : LEVEL_1) {
            tap(board, p[0], p[1]);
        }
    }

    /** Taps the board's point at those level coordinates. */
    protected void tap(GameView board, int pointX, int pointY) {
        for (int i = 0; i < board.getChildCount(); i++) {
            View v = board.getChildAt(i);
            if (v instanceof PointView && ((PointView) v).getPoint().equals(pointX, pointY)) {
                float x = v.getLeft() + v.getWidth() / 2f;
                float y = v.getTop() + v.getHeight() / 2f;
                touch(board, MotionEvent.ACTION_DOWN, x, y);
                touch(board, MotionEvent.ACTION_UP, x, y);
            }
        }
    }

    /** The overlay of that class on the screen, waiting for it to be added. */
    protected <T extends View> T overlay(Activity screen, Class<T> type) {
        runUntil(type.getSimpleName(), () -> find(screen.getWindow().getDecorView(), type) != null);
        return find(screen.getWindow().getDecorView(), type);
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
