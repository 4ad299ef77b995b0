/*
 * Exercises the coin store menu. On the map it waits for the five pack prices, checks their order,
 * and checks that a pack click logs the buy event without crediting coins. Purchases granted
 * through IabHelper are credited when the purchases-updated broadcast arrives and are not credited
 * again. In a level created before billing finishes setup, the packs look disabled and a click
 * shows a message dialog that survives recreation. Coins, overlays and event counts come from the
 * CoinsTestCase helpers.
 */
package com.torlelix.oneline.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.torlelix.oneline.R;
import com.torlelix.oneline.coins.CoinsTestCase;
import com.torlelix.oneline.google.util.IabHelper;
import com.torlelix.oneline.ui.activity.GameCardActivity;
import com.torlelix.oneline.ui.activity.GamePlayActivity;
import com.torlelix.oneline.ui.view.GameStoreMenu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The coin store, through the billing stand-in: prices, the unpaid purchase flow, granted
 * packs consumed and credited, and the tip shown until billing is set up.
 */
public class CoinStoreTest extends CoinsTestCase {

    /**
     * Pack index 0 to 4 maps to its button, in the order of the prices below; price() indexes this
     * array.
     */
    private static final int[] PACKS = {R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5};

    @Test
    public void storeOnTheMapShowsThePricesAndAnUnpaidPurchaseAddsNoCoins() {
        GameCardActivity map = start(GameCardActivity.class);
        click(map.findViewById(R.id.ImgAddCoin));
        GameStoreMenu store = overlay(map, GameStoreMenu.class);
        // Prices are filled in later, so the wait ends once the fifth pack shows "$19.99".
        runUntil("prices", () -> "$19.99".equals(price(store, 4)));
        String[] prices = {"$0.99", "$1.99", "$4.99", "$9.99", "$19.99"};
        for (int i = 0; i < 5; i++) {
            assertEquals(prices[i], price(store, i));
        }
        assertEquals(R.mipmap.btn_price, background(store.findViewById(R.id.button1)));

        // The mark makes eventsSinceMark count only events logged after the click.
        markEvents();
        click(store.findViewById(R.id.button2));
        // The second pack's event carries "650", the amount coins_2 credits in the next method.
        assertEquals(1, eventsSinceMark("purchase_dailog_buybutton_click", "650"));
        assertEquals(0, coins());
        // Here no message dialog appears, unlike the level below, where billing is not yet set up.
        assertNull(map.getSupportFragmentManager().findFragmentByTag("MessageDialogFragment"));
    }

    @Test
    public void grantedPacksAreConsumedAndEachCreditsItsCoinsOnce() {
        // Granted before the map starts, coins_1 is credited without a broadcast: 300 coins.
        IabHelper.grantPurchaseForTest("inapp", "coins_1", false);
        GameCardActivity map = start(GameCardActivity.class);
        runUntil("coins_1 credited", () -> coins() == 300);
        int[] credits = {650, 1800, 4000, 10000};
        for (int i = 0; i < credits.length; i++) {
            int before = coins();
            // Each grant is followed by the broadcast, and the total must grow by that pack's
            // credit, e.g. coins_2 takes 300 to 950.
            IabHelper.grantPurchaseForTest("inapp", "coins_" + (i + 2), false);
            map.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
            idle();
            assertEquals("coins_" + (i + 2), before + credits[i], coins());
        }
        // A broadcast with nothing newly granted must leave 300+650+1800+4000+10000 = 16750, so no
        // pack is credited twice.
        map.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
        idle();
        assertEquals(16750, coins());
        // The map's coin label shows the same total.
        assertEquals("16750", ((TextView) map.findViewById(R.id.txt_coin)).getText().toString());
    }

    @Test
    public void untilBillingIsSetUpAPackInALevelShowsTheTip() throws Exception {
        // Only created: billing's setup answer waits on the main looper.
        ActivityController<GamePlayActivity> controller = Robolectric.buildActivity(GamePlayActivity.class, levelIntent(1)).create();
        try {
            GamePlayActivity level = controller.get();
            level.findViewById(R.id.ImgAddCoin).performClick();
            GameStoreMenu store = find(level.getWindow().getDecorView(), GameStoreMenu.class);
            View pack = store.findViewById(R.id.button1);
            // Before setup, the pack has the disabled background.
            assertEquals(R.mipmap.btn_price_disabled, background(pack));
            // The looper that reopens ButterKnife's click gate would also finish the setup.
            enableClicks();
            pack.performClick();
            // The message dialog fragment is only looked up after the activity has been started,
            // resumed and made visible.
            controller.start().resume().visible();
            assertNotNull(level.getSupportFragmentManager().findFragmentByTag("MessageDialogFragment"));

            // After setup, the same pack shows the enabled background.
            assertEquals(R.mipmap.btn_price, background(pack));
            runUntil("prices", () -> "$0.99".equals(price(store, 0)));
            markEvents();
            idleFor(1000);
            click(pack);
            // The first pack's event carries "300", matching coins_1's credit above.
            assertEquals(1, eventsSinceMark("purchase_dailog_buybutton_click", "300"));
            assertEquals(0, coins());

            // Rebuilt (the device turned), the tip keeps its message and its button.
            controller.recreate();
            // recreate replaces the activity, so the fragment is looked up through the new
            // activity, not through level.
            DialogFragment tip = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("MessageDialogFragment");
            AlertDialog dialog = (AlertDialog) tip.getDialog();
            assertEquals(level.getString(R.string.purash_buy_content), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            assertEquals(level.getString(R.string.ok), dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        } finally {
            // The controller is torn down even when an assertion fails.
            controller.pause().stop().destroy();
        }
    }

    /**
     * The price shown on that pack's button.
     */
    private static String price(GameStoreMenu store, int pack) {
        // pack must be 0 to 4, or PACKS throws ArrayIndexOutOfBoundsException.
        return ((TextView) store.findViewById(PACKS[pack])).getText().toString();
    }
}
