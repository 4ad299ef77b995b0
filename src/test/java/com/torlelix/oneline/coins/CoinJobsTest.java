/*
 * Exercises what coins and ads buy in play. A hint costs 100 coins and adds solution points to the
 * board's selected path, or opens the store when coins fall short. A rewarded video credits 50
 * coins, and the video buttons show whether a network still has an ad. Passing level 1 logs an
 * interstitial show. The path is read through the board's presenter, and coins from the game data
 * manager.
 */
package com.torlelix.oneline.coins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.view.View;
import android.widget.TextView;

import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.MobileAds;
import com.torlelix.oneline.App;
import com.torlelix.oneline.R;
import com.torlelix.oneline.ui.activity.GameCardActivity;
import com.torlelix.oneline.ui.activity.GamePlayActivity;
import com.torlelix.oneline.ui.view.GameDailyRewardView;
import com.torlelix.oneline.ui.view.GameStoreMenu;
import com.torlelix.oneline.ui.view.GameTipUseCoinsView;
import com.torlelix.oneline.ui.view.GameView;
import com.torlelix.oneline.ui.view.GameWatchVideoView;
import com.torlelix.oneline.ui.view.GameWinMenu;
import com.torlelix.oneline.ui.view.PointView;
import com.torlelix.oneline.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Hints bought with coins, rewarded videos and the interstitial after a passed level.
 */
public class CoinJobsTest extends CoinsTestCase {

    @Test
    public void hintShowsOneMoreSolutionStepPer100CoinsOpensTheStoreWithoutAndCanPassTheLevel() throws Exception {
        // 150 coins pays for one hint and leaves 50, below its price.
        App.getInstance().getAppComponent().getGameDataManager().addCoins(150);
        GamePlayActivity level = startLevel(1);
        GameView board = level.findViewById(R.id.gameView);

        // The first press only opens the confirm overlay; nothing is spent and no point is
        // selected.
        level.findViewById(R.id.tipButton).performClick();
        GameTipUseCoinsView tip = overlay(level, GameTipUseCoinsView.class);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(150, coins());
        assertTrue(path(board).isEmpty());

        // Confirming spends 100 (150 to 50) and selects the first two solution points.
        tip.findViewById(R.id.button).performClick();
        idle();
        assertEquals(50, coins());
        assertEquals("50", ((TextView) level.findViewById(R.id.txt_coin)).getText().toString());
        assertEquals(Arrays.asList(new Point(500, 200), new Point(500, 400)), path(board));

        // Without the coins the store opens and the player's own move stays on the board.
        tap(board, 300, 600);
        assertNull(find(level.getWindow().getDecorView(), GameStoreMenu.class));
        // With 50 coins the hint button opens the store and charges nothing.
        level.findViewById(R.id.tipButton).performClick();
        assertEquals(View.VISIBLE, overlay(level, GameStoreMenu.class).getVisibility());
        assertEquals(50, coins());
        assertEquals(Arrays.asList(new Point(500, 200), new Point(500, 400), new Point(300, 600)), path(board));

        // The hint that completes the path passes the level.
        App.getInstance().getAppComponent().getGameDataManager().addCoins(400);
        for (int i = 0; i < 4; i++) {
            level.findViewById(R.id.tipButton).performClick();
            idle();
        }
        assertEquals(50, coins());
        // Completing the path records level 1 as EASY progress.
        assertEquals(1, App.getInstance().getAppComponent().getGameDataManager().getLevelProgress("EASY"));
        assertEquals(View.VISIBLE, overlay(level, GameWinMenu.class).getVisibility());
    }

    @Test
    public void videoButtonFollowsTheLoadedAdsAndAWatchedVideoAdds50Coins() {
        GamePlayActivity level = startLevel(1);
        View videoBtn = level.findViewById(R.id.videoBtn);
        // With the ads loaded, the video button has its enabled background.
        assertEquals(R.mipmap.btn_ad_video, background(videoBtn));
        // No fill is switched on after loading, so ads already loaded still show but their reloads
        // fail.
        MobileAds.setNoFillForTest(true);
        AdSettings.setNoFillForTest(true);

        videoBtn.performClick();
        GameWatchVideoView offer = overlay(level, GameWatchVideoView.class);
        assertEquals(0, coins());
        // Watching the video through the offer credits 50 coins.
        offer.findViewById(R.id.button).performClick();
        idle();
        assertEquals(50, coins());

        // The offer was taken once: a second later the button plays the other network's video.
        idleFor(1000);
        videoBtn.performClick();
        idle();
        assertEquals(100, coins());
        assertEquals("100", ((TextView) level.findViewById(R.id.txt_coin)).getText().toString());
        // Both networks' videos are used and neither reloaded, so the button is disabled.
        assertEquals(R.mipmap.btn_ad_video_disable, background(videoBtn));
        videoBtn.performClick();
        idle();
        // A press on the disabled button credits nothing.
        assertEquals(100, coins());

        passLevel1(level);
        // The win menu's video button is disabled too.
        assertFalse(overlay(level, GameWinMenu.class).getWatchVideoBtn().isEnabled());
    }

    @Test
    public void onTheMapClosingTheStoreOffersAVideoAndTheDailyRewardFollowsTheAds() {
        // The last daily claim was two days ago, so the map shows the daily reward.
        PreferenceHelper.putLong("GetDayCoinTime", System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
        PreferenceHelper.putInt("GetDayCoinNumber", 1);
        GameCardActivity map = start(GameCardActivity.class);
        runUntil("the map's levels", () -> map.getWindow().getDecorView().findViewWithTag(1) != null);
        idle();
        idleFor(1000);
        View dailyVideo = overlay(map, GameDailyRewardView.class).findViewById(R.id.buttonVideo);
        // With ads loaded, the daily reward's video button has its enabled background.
        assertEquals(R.mipmap.btn_get2, background(dailyVideo));

        MobileAds.setNoFillForTest(true);
        AdSettings.setNoFillForTest(true);
        // Each round opens the store, closes it, waits 700 ms for the video offer and takes it: 50
        // coins, then 100.
        for (int video = 1; video <= 2; video++) {
            click(map.findViewById(R.id.ImgAddCoin));
            click(overlay(map, GameStoreMenu.class).findViewById(R.id.closeImg));
            idleFor(700);
            click(overlay(map, GameWatchVideoView.class).findViewById(R.id.button));
            assertEquals(50 * video, coins());
        }
        assertEquals("both networks used, their reloads failed", R.mipmap.btn_get2_disabled, background(dailyVideo));
    }

    @Test
    public void passedLevelShowsTheInterstitialWhenDue() {
        GamePlayActivity level = startLevel(1);
        markEvents();
        passLevel1(level);
        overlay(level, GameWinMenu.class);
        // A null value counts every event of that name, whatever its parameters.
        assertEquals(1, eventsSinceMark("Interstitial_ad_show", null));
        // The show stores its time under the key that the interval check reads.
        assertTrue(PreferenceHelper.getLong("LogAdshowIntervalTime", 0) > 0);
    }

    private static List<Point> path(GameView board) throws Exception {
        List<Point> points = new ArrayList<>();
        // The selected points are copied in selection order so the list compares with Point values
        // by equals.
        for (PointView p : presenter(board).getSelectedPoints()) {
            points.add(p.getPoint());
        }
        return points;
    }
}
