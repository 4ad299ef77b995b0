/*
 * Robolectric tests that start GameCardActivity offline through openMap, wait for its loading
 * overlay to go, and then check the level list, the coin counter, the daily reward panels and the
 * settings menu, finding views by their tags and ids. Each test sets preferences such as
 * GameLevelEASY (progress), LockUpLevel, CoinNumber and IsVIP before openMap, so the activity it
 * starts sees them. One test may call openMap several times; each call starts a new activity over
 * the same stored preferences and GameDataManager, so values carry from step to step, as the coin
 * total going 200, 250, 350 shows. The static helpers state and text are also used by
 * MapRulesTest.
 */
package com.torlelix.oneline.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.torlelix.oneline.AppTestCase;
import com.torlelix.oneline.R;
import com.torlelix.oneline.component.EventBus;
import com.torlelix.oneline.google.util.IabHelper;
import com.torlelix.oneline.model.event.EventMessage;
import com.torlelix.oneline.service.GameDataManager;
import com.torlelix.oneline.ui.activity.GameCardActivity;
import com.torlelix.oneline.ui.activity.GamePlayActivity;
import com.torlelix.oneline.ui.activity.WebActivity;
import com.torlelix.oneline.ui.view.GameDailyRewardView;
import com.torlelix.oneline.ui.view.GameDailyVipRewardView;
import com.torlelix.oneline.ui.view.GameFirstDailyRewardView;
import com.torlelix.oneline.ui.view.GamePauseMenu;
import com.torlelix.oneline.ui.view.GamePurchaseMenu;
import com.torlelix.oneline.ui.view.GameSettingMenu;
import com.torlelix.oneline.ui.view.GameStoreMenu;
import com.torlelix.oneline.ui.view.GameTipForOneDirctionView;
import com.torlelix.oneline.ui.view.GameTipUseCoinsView;
import com.torlelix.oneline.ui.view.GameWatchVideoView;
import com.torlelix.oneline.ui.view.GameWinMenu;
import com.torlelix.oneline.ui.view.LevelCellView;
import com.torlelix.oneline.ui.view.MapTypeFirstCellView;
import com.torlelix.oneline.ui.view.MapTypeHeaderView;
import com.torlelix.oneline.ui.view.MapTypeSecondCellView;
import com.torlelix.oneline.ui.view.MapView;
import com.torlelix.oneline.util.PreferenceHelper;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * The level map (GameCardActivity), started from its intent with the bundled maps and no server.
 */
public class GameCardActivityTest extends AppTestCase {

    @Test
    public void mapShowsBundledMapsWithProgressPinAndLocks() {
        // Progress 3 means levels 1 to 3 are passed, so level 4 is the one being played; a lock
        // level of 20 shows LOCK on levels 20 and up for a player who is not VIP.
        PreferenceHelper.putInt("GameLevelEASY", 3);
        PreferenceHelper.putInt("LockUpLevel", 20);
        GameCardActivity map = openMap();
        RecyclerView list = map.findViewById(R.id.levelRecycleView);

        // The list scrolled to the current level, 4, in the first map.
        View current = list.findViewWithTag(4);
        MapTypeFirstCellView first = (MapTypeFirstCellView) current.getParent();
        // The cell's top within the list is the map cell's top in the list plus the cell's top in
        // the map cell; the check passes when any part of the cell lies between 0 and the list's
        // height.
        int top = first.getTop() + current.getTop();
        assertTrue("level 4 not in view: " + top, top < list.getHeight() && top + current.getHeight() > 0);
        // Level 1 sits on its pathpoint (220, 180) of the 1080 x 1600 map, y counted from the bottom.
        View one = first.findViewWithTag(1);
        // Pathpoint x is scaled from the 1080-wide map to the cell width: for a 540-wide cell,
        // level 1's centre should be at 110. The delta of 1 allows for integer rounding of the
        // centre.
        assertEquals(first.getWidth() * 220 / 1080f, (one.getLeft() + one.getRight()) / 2, 1);
        // Pathpoint y counts from the bottom, so it is flipped: for an 800-high cell the centre
        // should be at 800 * 1420 / 1600 = 710.
        assertEquals(first.getHeight() * (1600 - 180) / 1600f, (one.getTop() + one.getBottom()) / 2, 1);
        for (int level = 1; level <= 15; level++) {
            LevelCellView cell = first.findViewWithTag(level);
            // Passed levels show HAS_PLAY, the level after the last passed one shows PLAYING, and
            // every level beyond it shows NO_PLAY.
            assertEquals("level " + level, level <= 3 ? "HAS_PLAY" : level == 4 ? "PLAYING" : "NO_PLAY", state(cell));
            assertEquals("" + level, text(cell));
        }
        assertEquals(4, pinLevel(first));

        // Header first, then the maps from the last to the first.
        list.scrollToPosition(0);
        // idle lets the scroll lay out the top rows before findViewByPosition reads them.
        idle();
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        // Three rows: the header, then the second map (levels 16 to 30) at position 1 and the
        // first map at position 2.
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(layout.findViewByPosition(0) instanceof MapTypeHeaderView);
        MapTypeSecondCellView second = (MapTypeSecondCellView) layout.findViewByPosition(1);
        for (int level = 16; level <= 30; level++) {
            LevelCellView cell = second.findViewWithTag(level);
            assertEquals("NO_PLAY", state(cell));
            // Only levels 16 to 19 sit below lock level 20 and show their numbers; 20 to 30 show
            // LOCK.
            assertEquals(level < 20 ? "" + level : "LOCK", text(cell));
        }
        // The second map has no pin, because the level being played is in the first map.
        assertEquals(-1, pinLevel(second));

        // A VIP sees the locked levels' numbers.
        IabHelper.grantPurchaseForTest("subs", "one_week", true);
        PreferenceHelper.putBoolean("IsVIP", true);
        RecyclerView vipList = openMap().findViewById(R.id.levelRecycleView);
        vipList.scrollToPosition(0);
        idle();
        // Level 25 is above lock level 20, yet a VIP sees its number.
        assertEquals("25", text(vipList.findViewWithTag(25)));
    }

    @Test
    public void tappingLevelOpensItOrThePurchaseMenu() {
        // With the lock at 10, level 12 below is at or above the lock and level 3 is below it.
        PreferenceHelper.putInt("LockUpLevel", 10);
        GameCardActivity map = openMap();
        // Only level 3 is an ad level, so the tap on level 2 starts play at once.
        app().getAppComponent().getAdManager().setAdLevels(Arrays.asList(3));
        RecyclerView list = map.findViewById(R.id.levelRecycleView);

        click(list.findViewWithTag(2));
        // getNextStartedActivity takes the intent off the queue, so a later call only sees
        // activities started after this one.
        Intent play = shadowOf(map).getNextStartedActivity();
        assertEquals(GamePlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(2, play.getIntExtra("levelKey", 0));
        assertEquals("EASY", play.getStringExtra("levelNameKey"));

        // An ad level below the lock level opens once the purchase menu is closed.
        click(list.findViewWithTag(3));
        // The tap on level 3 starts nothing; it shows the purchase menu instead.
        assertNull(shadowOf(map).getNextStartedActivity());
        closePurchaseMenu(map);
        play = shadowOf(map).getNextStartedActivity();
        assertEquals(3, play.getIntExtra("levelKey", 0));

        // From the lock level up, closing the menu opens nothing.
        click(list.findViewWithTag(12));
        closePurchaseMenu(map);
        assertNull(shadowOf(map).getNextStartedActivity());
    }

    @Test
    public void coinsFollowTheBalance() {
        PreferenceHelper.putInt("CoinNumber", 120);
        GameCardActivity map = openMap();
        TextView coins = map.findViewById(R.id.txt_coin);
        assertEquals("120", coins.getText().toString());

        GameDataManager data = app().getAppComponent().getGameDataManager();
        data.addCoins(30);
        // idle lets the balance change reach the counter before its text is read.
        idle();
        assertEquals("150", coins.getText().toString());
        data.deductCoins(500);
        idle();
        // 150 minus 500 shows 0, not a negative balance.
        assertEquals("0", coins.getText().toString());
    }

    @Test
    public void dailyRewardsAfterTheOverlayHides() throws Exception {
        GameDataManager data = app().getAppComponent().getGameDataManager();
        // First claim ever: 200 coins.
        GameCardActivity map = openMap();
        // On the very first open, with no claim stored, the first-day reward panel is the one
        // shown.
        View gift = find(map, GameFirstDailyRewardView.class).findViewById(R.id.button);
        // A quick second tap, before the panel hides, is dropped by the click guard.
        assertTrue(gift.performClick());
        enableClicks();
        click(gift);
        // Two taps on the gift still add 200 coins only once.
        assertEquals(200, data.getCoinNumber());
        assertEquals("200", ((TextView) map.findViewById(R.id.txt_coin)).getText().toString());

        // Same day: nothing.
        assertNoReward(openMap());

        // A later day: 50 coins once the button appears.
        PreferenceHelper.putLong("GetDayCoinTime", System.currentTimeMillis() - 2 * 86400000L);
        GameDailyRewardView daily = find(openMap(), GameDailyRewardView.class);
        View collect = daily.findViewById(R.id.button);
        // The collect button only becomes visible after the panel's animation, so the test waits
        // for it.
        runUntil("collect button", () -> collect.getVisibility() == View.VISIBLE);
        click(collect);
        // 200 from the first claim plus 50 from this one.
        assertEquals(250, data.getCoinNumber());

        // A later day for a VIP: 100 coins.
        PreferenceHelper.putLong("GetDayCoinTime", System.currentTimeMillis() - 2 * 86400000L);
        IabHelper.grantPurchaseForTest("subs", "one_week", true);
        PreferenceHelper.putBoolean("IsVIP", true);
        GameCardActivity vipMap = openMap();
        // A VIP gets the VIP reward panel in place of the ordinary daily one.
        assertNull(find(vipMap, GameDailyRewardView.class));
        click(find(vipMap, GameDailyVipRewardView.class).findViewById(R.id.buttonVideo));
        // 250 plus 100 for the VIP claim.
        assertEquals(350, data.getCoinNumber());
        // Three claims so far: the first ever, the later day and the VIP's later day.
        assertEquals(3, PreferenceHelper.getInt("GetDayCoinNumber", 0));
    }

    @Test
    public void settingsMenuTogglesAndLinks() {
        GameCardActivity map = openMap();
        // As on a device, a call in a state that does not allow it puts the player in its error state.
        shadowOf(musicPlayer()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        click(map.findViewById(R.id.imgSetting));
        GameSettingMenu menu = find(map, GameSettingMenu.class);
        View sound = menu.findViewById(R.id.soundBtn);
        View music = menu.findViewById(R.id.musicBtn);
        // Defaults with no preferences stored: sound on and music off.
        assertEquals(R.mipmap.btn_sound_on, background(sound));
        assertEquals(R.mipmap.btn_music_off, background(music));

        click(sound);
        click(music);
        assertFalse(PreferenceHelper.getBoolean("SoundOn", true));
        assertTrue(PreferenceHelper.getBoolean("MusicOn", false));
        assertEquals(R.mipmap.btn_sound_off, background(sound));
        assertEquals(R.mipmap.btn_music_on, background(music));
        // Turning music on starts the sound manager's music player.
        assertTrue(musicPlayer().isPlaying());
        // A quick second tap is dropped; a second later music goes off, then on again.
        click(music);
        assertTrue(PreferenceHelper.getBoolean("MusicOn", false));
        // Moving the clock on by one second lets the click guard accept the next tap.
        idleFor(1000);
        click(music);
        assertFalse(musicPlayer().isPlaying());
        idleFor(1000);
        click(music);
        assertTrue(musicPlayer().isPlaying());
        click(sound);
        assertTrue(PreferenceHelper.getBoolean("SoundOn", false));
        assertEquals(R.mipmap.btn_sound_on, background(sound));

        // The three arrays run in parallel: each button opens WebActivity with the title and url
        // at the same index.
        int[] links = {R.id.termsBtn, R.id.policyBtn, R.id.subInfoBtn};
        String[] titles = {"Terms of Service", "Privacy Policy", "Suscription Info"};
        String[] urls = {"https://terms.example/terms-of-use", "https://privacy.example/privacy-policy",
                "https://subscription.example/info"};
        for (int i = 0; i < links.length; i++) {
            click(menu.findViewById(links[i]));
            Intent web = shadowOf(map).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(titles[i], web.getStringExtra("titleName"));
            assertEquals(urls[i], web.getStringExtra("url"));
        }

        click(menu.findViewById(R.id.closeImg));
        // The menu leaves the window only after its closing animation, so the test waits.
        runUntil("menu closed", () -> find(map, GameSettingMenu.class) == null);
    }

    @Test
    public void passedLevelMovesTheProgressOnTheMap() {
        // Progress 13 puts the pin on level 14.
        PreferenceHelper.putInt("GameLevelEASY", 13);
        GameCardActivity map = openMap();
        ViewGroup first = (ViewGroup) map.findViewById(R.id.levelRecycleView).findViewWithTag(14).getParent();
        assertEquals(14, pinLevel(first));

        // The level screen covers the map (the system stops its window and hides it), saves the
        // progress and posts the pass; then the map shows again.
        IBinder window = map.getWindow().getAttributes().token;
        View decor = map.getWindow().getDecorView();
        WindowManagerGlobal.getInstance().setStoppedState(window, true);
        decor.setVisibility(View.INVISIBLE);
        // This saves progress 14 and posts a type 1 message with data "EASY-14", the same form of
        // message that PlayLevelTest sees a pass post as "EASY-1".
        app().getAppComponent().getGameDataManager().setLevelProgress(14, "EASY");
        EventBus.getInstance().post(new EventMessage(1, "EASY-14"));
        idle();
        // The window is started and shown again, and idle lets the map redraw with the new
        // progress.
        WindowManagerGlobal.getInstance().setStoppedState(window, false);
        decor.setVisibility(View.VISIBLE);
        idle();

        assertEquals("HAS_PLAY", state(first.findViewWithTag(13)));
        assertEquals("HAS_PLAY", state(first.findViewWithTag(14)));
        assertEquals("PLAYING", state(first.findViewWithTag(15)));
        // The pin has moved on from 14 to 15, the new current level.
        assertEquals(15, pinLevel(first));
    }

    @Test
    public void panelsAddedAgainAfterADetachBindAgain() {
        GameCardActivity map = openMap();
        ViewGroup root = map.findViewById(android.R.id.content);
        GameWinMenu win = new GameWinMenu(map);
        GameDailyRewardView daily = new GameDailyRewardView(map);
        // Every panel is added and removed twice to go through attach and detach twice; win and
        // daily are then added once more and must still show.
        View[] panels = {win, daily, new GameDailyVipRewardView(map), new GameFirstDailyRewardView(map),
                new GameTipUseCoinsView(map), new GameWatchVideoView(map), new GameStoreMenu(map),
                new GamePurchaseMenu(map), new GameSettingMenu(map), new GamePauseMenu(map),
                new GameTipForOneDirctionView(map), new MapView(map)};
        for (View panel : panels) {
            root.addView(panel);
            root.removeView(panel);
            root.addView(panel);
            root.removeView(panel);
        }
        root.addView(win);
        win.show();
        root.addView(daily);
        daily.showWithSpring();
        // idle runs the show animations so the visibility reflects their end state.
        idle();
        assertEquals(View.VISIBLE, win.getVisibility());
        assertEquals(View.VISIBLE, daily.getVisibility());
    }

    private MediaPlayer musicPlayer() {
        // Reads the sound manager's private musicPlayer field by reflection, as the manager offers
        // no getter here.
        return ReflectionHelpers.getField(app().getAppComponent().getSoundManager(), "musicPlayer");
    }

    /** Starts the map and waits until the loading overlay has faded out. */
    private GameCardActivity openMap() {
        // goOffline runs before every start, so the map is built from the bundled maps.
        goOffline();
        GameCardActivity map = start(GameCardActivity.class);
        // The loading view goes GONE once the overlay has faded out; the idle after it lets the
        // list finish its layout.
        runUntil("map ready", () -> map.findViewById(R.id.loadingView).getVisibility() == View.GONE);
        idle();
        return map;
    }

    private void closePurchaseMenu(Activity map) {
        click(find(map, GamePurchaseMenu.class).findViewById(R.id.imgClose));
        // The menu leaves the window only after its closing animation, so later checks wait for
        // it.
        runUntil("purchase menu closed", () -> find(map, GamePurchaseMenu.class) == null);
    }

    private void assertNoReward(Activity map) {
        assertNull(find(map, GameFirstDailyRewardView.class));
        assertNull(find(map, GameDailyRewardView.class));
        assertNull(find(map, GameDailyVipRewardView.class));
    }

    /** The state a level cell shows, read from its ring. */
    static String state(View cell) {
        // The ring is the background of the cell's btn_play view; any drawable other than the
        // three known rings gives "?", which matches no expected state.
        int ring = background(cell.findViewById(R.id.btn_play));
        return ring == R.drawable.shape_circle_ring_hasplayed ? "HAS_PLAY"
                : ring == R.drawable.shape_circle_ring_playing ? "PLAYING"
                : ring == R.drawable.shape_circle_ring_noplayed ? "NO_PLAY" : "?";
    }

    static String text(View cell) {
        return ((TextView) cell.findViewById(R.id.btn_play)).getText().toString();
    }

    /** The level whose cell the pin stands on (its tip on the cell's centre), or -1 without a pin. */
    private static int pinLevel(ViewGroup mapCell) {
        // The pin is the map cell's child tagged "tip"; a map cell without one gives -1.
        View pin = mapCell.findViewWithTag("tip");
        if (pin == null) {
            return -1;
        }
        for (int i = 0; i < mapCell.getChildCount(); i++) {
            View cell = mapCell.getChildAt(i);
            // A cell matches when its horizontal centre equals the pin's and its vertical centre
            // equals the pin's bottom: for a pin at 90..130 wide ending at y 200, a cell spanning
            // 90..130 and 180..220 matches.
            if (cell instanceof LevelCellView && (cell.getLeft() + cell.getRight()) / 2 == (pin.getLeft() + pin.getRight()) / 2
                    && (cell.getTop() + cell.getBottom()) / 2 == pin.getBottom()) {
                return (Integer) cell.getTag();
            }
        }
        // A pin that stands on no level cell gives 0, which is neither a level nor the -1 for no
        // pin.
        return 0;
    }
}
