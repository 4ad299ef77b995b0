/*
 * Exercises the weekly subscription flows against purchases granted or cleared through IabHelper.
 * It covers the launch offer's three pages and their controls, and the purchase menu from a map
 * level and after passing level 1. It also covers restore, which sets or clears VIP depending on
 * ownership and renewal, and whether the splash routes to the offer. VIP is read through ads() and
 * analytics through the event-mark helpers. The splash method runs a local GameServer whose config
 * JSON it edits.
 */
package com.torlelix.oneline.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.torlelix.oneline.App;
import com.torlelix.oneline.R;
import com.torlelix.oneline.coins.CoinsTestCase;
import com.torlelix.oneline.google.util.IabHelper;
import com.torlelix.oneline.ui.activity.GameCardActivity;
import com.torlelix.oneline.ui.activity.GamePlayActivity;
import com.torlelix.oneline.ui.activity.LaunchSubscriptionActivity;
import com.torlelix.oneline.ui.activity.MainActivity;
import com.torlelix.oneline.ui.activity.SplashActivity;
import com.torlelix.oneline.ui.view.GamePurchaseMenu;
import com.torlelix.oneline.ui.view.GameWinMenu;
import com.torlelix.oneline.util.PreferenceHelper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;

import server.GameServer;

/**
 * The weekly subscription through the billing stand-in: the launch offer's pages, the
 * purchase menu on the map and after a passed level, restore, and the offer at the start.
 */
public class SubscriptionTest extends CoinsTestCase {

    @Test
    public void launchOfferTurnsThreePagesThenLaunchesTheUnpaidPurchaseAndCloseOpensTheMenu() {
        LaunchSubscriptionActivity offer = start(LaunchSubscriptionActivity.class);
        ViewPager pages = offer.findViewById(R.id.viewPager);
        TextView subBtn = offer.findViewById(R.id.subBtn);
        View close = offer.findViewById(R.id.imgClose);

        // Before the last page, a subBtn click only turns the page.
        click(subBtn);
        assertEquals(1, pages.getCurrentItem());
        idleFor(1000);
        // A second later, the close button is still not visible on the second page.
        assertNotEquals(View.VISIBLE, close.getVisibility());
        click(subBtn);
        assertEquals(2, pages.getCurrentItem());
        idleFor(1000);
        // The third page changes the button text and shows close, restore and the three text
        // links.
        assertEquals("START NOW", subBtn.getText().toString());
        for (int id : new int[]{R.id.imgClose, R.id.restoreBtn, R.id.termsServiceTxt, R.id.privacyPolicyTxt, R.id.subscriptionTxt}) {
            assertEquals(View.VISIBLE, offer.findViewById(id).getVisibility());
        }

        markEvents();
        click(subBtn);
        // The click on the third page logs Click and then Fail, and VIP stays off.
        assertEquals(1, eventsSinceMark("Subsrciption_Status", "Click"));
        assertEquals("the purchase flow answered unpaid", 1, eventsSinceMark("Subsrciption_Status", "Fail"));
        assertFalse(ads().isVip());

        click(close);
        // Closing the offer leads to MainActivity.
        follow(offer, MainActivity.class);
    }

    @Test
    public void purchaseMenuOffersTheWeekForALockedLevelAndForAnAdLevelAfterAPassedOne() {
        // Level 2 is listed as an ad level; tapping it on the map brings up the purchase menu.
        ads().setAdLevels(Arrays.asList(2));
        GameCardActivity map = start(GameCardActivity.class);
        runUntil("level 2 on the map", () -> map.getWindow().getDecorView().findViewWithTag(2) != null);
        // The map's level views are tagged with their level number.
        click(map.getWindow().getDecorView().findViewWithTag(2));
        GamePurchaseMenu menu = overlay(map, GamePurchaseMenu.class);
        markEvents();
        click(menu.findViewById(R.id.subBtn));
        // Buy logs ClickBuy, yet with no payment VIP stays off.
        assertEquals(1, eventsSinceMark("Subsrciption_Dialog_Status", "ClickBuy"));
        assertFalse(ads().isVip());
        click(menu.findViewById(R.id.imgClose));
        idleFor(700);
        // The level is below the lock level, so it opens once the menu is gone.
        GamePlayActivity level2 = follow(map, GamePlayActivity.class);
        // The started level gets its number in the "levelKey" extra.
        assertEquals(2, level2.getIntent().getIntExtra("levelKey", 0));

        // Level 1 is started directly rather than from the map.
        GamePlayActivity level = startLevel(1);
        passLevel1(level);
        // Next on the win menu brings up the purchase menu in the level after 700 ms.
        click(overlay(level, GameWinMenu.class).findViewById(R.id.nextBtn));
        idleFor(700);
        GamePurchaseMenu levelMenu = overlay(level, GamePurchaseMenu.class);
        assertEquals(View.VISIBLE, levelMenu.getVisibility());
        // Restore in the level's menu sees the granted week and sets VIP.
        IabHelper.grantPurchaseForTest("subs", "one_week", true);
        click(levelMenu.findViewById(R.id.restoreBtn));
        assertTrue("restored in the level", ads().isVip());
    }

    @Test
    public void restoreSetsVipOnlyWhileTheWeekIsOwnedAndAutoRenewing() {
        LaunchSubscriptionActivity offer = start(LaunchSubscriptionActivity.class);
        // Two clicks reach the third page, where restore is shown.
        click(offer.findViewById(R.id.subBtn));
        click(offer.findViewById(R.id.subBtn));
        View restore = offer.findViewById(R.id.restoreBtn);
        assertFalse(ads().isVip());

        // The third argument is the renewing flag, as the "not renewing" case below shows.
        IabHelper.grantPurchaseForTest("subs", "one_week", true);
        click(restore);
        assertTrue(ads().isVip());
        // With purchases cleared, restore turns VIP back off, so restore both sets and clears it.
        IabHelper.clearPurchasesForTest();
        click(restore);
        assertFalse("lapsed", ads().isVip());
        IabHelper.grantPurchaseForTest("subs", "one_week", false);
        click(restore);
        assertFalse("not renewing", ads().isVip());
    }

    @Test
    public void splashOpensTheOfferOnceWhenBillingWorksTheConfigAsksAndThePlayerIsNotSubscribed() throws Exception {
        GameServer server = startServer();
        // With the server's default config and no purchase, the splash opens the offer and records
        // it as shown.
        assertEquals(LaunchSubscriptionActivity.class, screenAfterSplash());
        assertTrue(App.getInstance().getAppComponent().getGameDataManager().isSubscriptionShown());
        // The recorded flag sends the second run straight to MainActivity.
        assertEquals("shown before", MainActivity.class, screenAfterSplash());

        // The flag is reset so only the purchase keeps the offer away.
        PreferenceHelper.putBoolean("HasShowSubscription", false);
        IabHelper.grantPurchaseForTest("subs", "one_week", true);
        assertEquals("subscribed", MainActivity.class, screenAfterSplash());
        IabHelper.clearPurchasesForTest();

        String config = new String(Files.readAllBytes(Paths.get("stubs/server/config.json")), "UTF-8");
        // The replace needs the exact text with its spacing; if it is not found the config is
        // served unchanged.
        server.setConfigJson(config.replace("\"show_launch_subscription\": true", "\"show_launch_subscription\": false"));
        assertEquals("config says no", MainActivity.class, screenAfterSplash());
    }

    private Class<?> screenAfterSplash() throws Exception {
        SplashActivity splash = start(SplashActivity.class);
        // peekNextStartedActivity leaves the intent queued; getNextStartedActivity below takes it.
        runUntil("the splash moves on", () -> shadowOf(splash).peekNextStartedActivity() != null);
        // The class named in the intent is returned without starting that activity.
        return Class.forName(shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
