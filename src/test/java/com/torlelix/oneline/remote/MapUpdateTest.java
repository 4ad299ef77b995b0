/*
 * Checks how the level map screen, GameCardActivity, takes level packs from the server. The first
 * test waits for GameDataManager to report the server's pack. It then checks that the list and the
 * stored map keep the downloaded data after the screen is opened again, and that two of its levels
 * open in GamePlayActivity. The second test points the app at a closed port, so the request fails
 * and the map shipped with the app is kept. heldFront, used by StartTest, sets the
 * oneline.server.url property to a local HttpServer that forwards each request only after a latch
 * is released.
 */
package com.torlelix.oneline.remote;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torlelix.oneline.AppTestCase;
import com.torlelix.oneline.R;
import com.torlelix.oneline.model.bean.GameMapModel;
import com.torlelix.oneline.service.GameDataManager;
import com.torlelix.oneline.ui.activity.GameCardActivity;
import com.torlelix.oneline.ui.activity.GamePlayActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.concurrent.CountDownLatch;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import server.GameServer;

public class MapUpdateTest extends AppTestCase {

    /**
     * The server answers before the level list is built (GameCardActivity builds it 100 ms after
     * it starts), and the map is opened again afterwards: neither may empty the map.
     */
    @Test
    public void mapScreenDownloadsTheServersLevelPackAndPlaysIt() throws Exception {
        startServer();
        GameDataManager data = app().getAppComponent().getGameDataManager();
        GameCardActivity map = start(GameCardActivity.class);
        // Polls every 10 ms for up to 10 seconds until getMapId(3) is "pack-1". If time runs out
        // the loop just ends, and the later checks fail instead.
        long end = System.currentTimeMillis() + 10000;
        while (!"pack-1".equals(data.getMapId(3)) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // 200 ms is twice the list's 100 ms delay, so the list is built after the new data is in
        // place.
        Thread.sleep(200);
        RecyclerView levels = map.findViewById(R.id.levelRecycleView);
        // Four items, against three for the bundled map in the next test, shows that the
        // downloaded pack is listed.
        runUntil("the new map on the list", () -> levels.getAdapter() != null && levels.getAdapter().getItemCount() == 4);
        // The reopened map asks the server again, and its answer replaces the map once more.
        GameMapModel updated = data.getMapData();
        RecyclerView reopened = start(GameCardActivity.class).findViewById(R.id.levelRecycleView);
        runUntil("the reopened map's update", () -> reopened.getAdapter() != null && data.getMapData() != updated);
        // The first screen's list must still show four items after the second update.
        assertEquals(4, levels.getAdapter().getItemCount());
        assertEquals(4, reopened.getAdapter().getItemCount());
        // The pack has three maps, where the bundled data has two; the path point at index 14 of
        // the third map is level 45.
        assertEquals(3, data.getMapData().getData().size());
        assertEquals(45, data.getMapData().getData().get(2).getPathpoints().get(14).getLevel());

        // Opens levels 31 and 45 and waits for each screen's level text to show its number.
        for (int level : new int[]{31, 45}) {
            TextView levelTxt = start(GamePlayActivity.class, levelIntent(level)).findViewById(R.id.levelTxt);
            runUntil("level " + level, () -> ("Level " + level).contentEquals(levelTxt.getText()));
        }
    }

    @Test
    public void unreachableServerLeavesTheBundledMap() throws Exception {
        // Binds a free loopback port and closes the socket at the end of the try, so a connection
        // to that port should be refused. The property is set before the screen starts, so the
        // screen's request goes there.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("oneline.server.url", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        GameCardActivity map = start(GameCardActivity.class);
        RecyclerView levels = map.findViewById(R.id.levelRecycleView);
        // Waits for the app's failure log line first, so the list is checked only after the
        // request has failed.
        runUntil("the map request to fail", () -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("map update failed")));
        runUntil("the bundled map", () -> levels.getAdapter() != null);
        // Three items from two maps match the bundled data, not the pack's four.
        assertEquals(3, levels.getAdapter().getItemCount());
        assertEquals(2, app().getAppComponent().getGameDataManager().getMapData().getData().size());
    }

    /**
     * Points the app at a front for the server stand-in that holds its answers back until
     * released, so that the screen is up before they arrive.
     */
    public static HttpServer heldFront(GameServer server, CountDownLatch release) throws IOException {
        // Port 0 picks a free port; a backlog of 0 leaves the system default.
        HttpServer front = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        front.createContext("/", exchange -> {
            try {
                // Each request blocks here until the test counts the latch down, so the app gets
                // no answer until then.
                release.await();
                // The request URI keeps its leading slash, which substring(1) drops because the
                // base URL already ends in one.
                URL url = new URL(server.getBaseUrl() + exchange.getRequestURI().toString().substring(1));
                byte[] body;
                try (InputStream in = url.openStream()) {
                    body = in.readAllBytes();
                }
                // Every forwarded answer goes out as 200 with the body read from the server; the
                // server's own status and headers are not passed on.
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } catch (InterruptedException e) {
                // An interrupted wait is rethrown as IOException, the checked exception the
                // handler may throw; the finally still closes the exchange.
                throw new IOException(e);
            } finally {
                exchange.close();
            }
        });
        front.start();
        // Set after start() so that getAddress() reports the bound port. Callers stop the returned
        // server themselves.
        System.setProperty("oneline.server.url", "http://127.0.0.1:" + front.getAddress().getPort() + "/");
        return front;
    }
}
