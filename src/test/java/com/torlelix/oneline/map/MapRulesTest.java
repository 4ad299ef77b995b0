/*
 * Tests the rules behind the level map directly on GameDataManager, GameMapAdapter and
 * LevelCellView, without starting an activity. claimDailyCoin returns the running claim count, or
 * -1 when a claim is refused, and the count is kept in preferences. LevelCellView is checked
 * through its coin view, its ring margin, and the ring drawable and label read by
 * GameCardActivityTest's state and text helpers. isLevelInMap is checked before and after a server
 * map is put in with replaceMap.
 */
package com.torlelix.oneline.map;

import static com.torlelix.oneline.map.GameCardActivityTest.state;
import static com.torlelix.oneline.map.GameCardActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.torlelix.oneline.AppTestCase;
import com.torlelix.oneline.R;
import com.torlelix.oneline.model.bean.GameMapModel;
import com.torlelix.oneline.model.bean.GameMapModel.DataBean.PathpointsBean;
import com.torlelix.oneline.service.GameDataManager;
import com.torlelix.oneline.ui.adapter.GameMapAdapter;
import com.torlelix.oneline.ui.view.LevelCellView;
import com.torlelix.oneline.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The rules the level map rests on: the daily claim, which levels come from the server's map, and
 * how a level cell shows its state.
 */
public class MapRulesTest extends AppTestCase {

    /**
     * 2 * 86,400,000 ms, two days; setting the last claim this far back or ahead makes it another
     * day.
     */
    private static final long TWO_DAYS = 2 * 86400000L;

    @Test
    public void claimDailyCoinCountsOneClaimPerDay() {
        GameDataManager data = app().getAppComponent().getGameDataManager();
        // The first claim returns count 1; a second on the same day returns -1.
        assertEquals(1, data.claimDailyCoin());
        assertEquals(-1, data.claimDailyCoin());

        PreferenceHelper.putLong("GetDayCoinTime", System.currentTimeMillis() - TWO_DAYS);
        // Two days later the claim succeeds and the count goes to 2.
        assertEquals(2, data.claimDailyCoin());
        assertEquals(-1, data.claimDailyCoin());
        // The stored count matches the last count returned.
        assertEquals(2, PreferenceHelper.getInt("GetDayCoinNumber", 0));

        // A last claim dated after now (the clock was turned back) is refused.
        PreferenceHelper.putLong("GetDayCoinTime", System.currentTimeMillis() + TWO_DAYS);
        assertEquals(-1, data.claimDailyCoin());
    }

    @Test
    public void mapAdapterKeepsTheListItIsHandedAgain() {
        // A copy of the bundled map list, so the adapter holds its own list apart from the data
        // manager's.
        List<GameMapModel.DataBean> maps = new ArrayList<>(app().getAppComponent().getGameDataManager().getMapData().getData());
        GameMapAdapter adapter = new GameMapAdapter(app(), maps);
        int rows = adapter.getItemCount();
        // Passing the list the adapter already holds must not grow it, for example by adding the
        // rows a second time.
        adapter.updateData(maps);
        assertEquals(rows, adapter.getItemCount());
    }

    @Test
    public void levelsInServerMapsOnly() {
        GameDataManager data = app().getAppComponent().getGameDataManager();
        // The bundled maps (type 0) hold no server levels.
        assertFalse(data.isLevelInMap(1));
        assertFalse(data.isLevelInMap(30));

        // A server map (type 1) covers its first to its last pathpoint's level.
        GameMapModel map = new Gson().fromJson("{\"data\":[{\"mapid\":3,\"type\":1,\"pathpoints\":["
                + "{\"level\":31},{\"level\":32},{\"level\":33}]}]}", GameMapModel.class);
        // The bundled maps go ahead of the server map, as the map list is laid out, before
        // replaceMap installs the whole list.
        map.getData().addAll(0, data.getMapData().getData());
        data.replaceMap(map);
        assertFalse(data.isLevelInMap(30));
        assertTrue(data.isLevelInMap(31));
        assertTrue(data.isLevelInMap(33));
        assertFalse(data.isLevelInMap(34));
        // Level 15 is in a bundled map, not the server map, so it still counts as not in map.
        assertFalse(data.isLevelInMap(15));
    }

    @Test
    public void levelCellShowsItsState() {
        LevelCellView cell = new LevelCellView(app());
        View coin = cell.findViewById(R.id.btn_coin);
        View ring = cell.findViewById(R.id.btn_play);

        // Level 6 with progress 4 is ahead of the current level: NO_PLAY, with a coin view for its
        // 10 coins and a ring top margin of 5.
        cell.updateCell(point(6, 10), 4);
        assertEquals("NO_PLAY", state(cell));
        assertEquals(View.VISIBLE, coin.getVisibility());
        assertEquals(5, ((RelativeLayout.LayoutParams) ring.getLayoutParams()).topMargin);
        cell.updateCell(point(6, 0), 4);
        // With 0 coins the coin view is hidden.
        assertEquals(View.GONE, coin.getVisibility());

        cell.updateCell(point(5, 10), 4);
        // Level 5 is progress 4 plus one, the level being played: PLAYING, with the ring margin
        // dropped to 0.
        assertEquals("PLAYING", state(cell));
        assertEquals(View.VISIBLE, coin.getVisibility());
        assertEquals(0, ((RelativeLayout.LayoutParams) ring.getLayoutParams()).topMargin);

        cell.updateCell(point(4, 10), 4);
        // Level 4, at or below progress, is passed: HAS_PLAY, and its coin view is hidden even
        // though the point holds 10 coins.
        assertEquals("HAS_PLAY", state(cell));
        assertEquals(View.GONE, coin.getVisibility());
        assertEquals("4", text(cell));

        // From the lock level up a cell shows LOCK, unless the player is VIP.
        cell.setLockNumber(6);
        cell.updateCell(point(5, 0), 4);
        assertEquals("5", text(cell));
        cell.updateCell(point(6, 0), 4);
        assertEquals("LOCK", text(cell));
        assertEquals("NO_PLAY", state(cell));
        // Setting VIP on the same cell brings the number back for the same locked level.
        cell.setVip(true);
        cell.updateCell(point(6, 0), 4);
        assertEquals("6", text(cell));
    }

    /**
     * Builds a pathpoint at 0,0 with the given level and coin count, parsed by Gson under the
     * bean's own JSON keys.
     */
    private static PathpointsBean point(int level, int coins) {
        return new Gson().fromJson("{\"level\":" + level + ",\"x\":0,\"y\":0,\"conins\":" + coins + "}",
                PathpointsBean.class);
    }
}
