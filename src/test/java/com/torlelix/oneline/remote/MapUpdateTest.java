package com.torlelix.oneline.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.analytics.logging.EventLogger;
import com.torlelix.oneline.AppTestCase;
import com.torlelix.oneline.R;
import com.torlelix.oneline.service.GameDataManager;
import com.torlelix.oneline.ui.activity.GameCardActivity;
import com.torlelix.oneline.ui.activity.GamePlayActivity;
import com.torlelix.oneline.ui.activity.MainActivity;
import com.torlelix.oneline.ui.activity.SplashActivity;
import com.torlelix.oneline.util.LevelFileManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import server.GameServer;

public class MapUpdateTest extends AppTestCase {

    @Test
    public void mapScreenDownloadsTheServersLevelPackAndPlaysIt() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        HttpServer front = heldFront(startServer(), release);
        try {
            GameDataManager data = app().getAppComponent().getStorage();
            GameCardActivity map = start(GameCardActivity.class);
            RecyclerView levels = map.findViewById(R.id.levelRecycleView);
            runUntil("the bundled map", () -> levels.getAdapter() != null && levels.getAdapter().getItemCount() == 3);
            release.countDown();
            runUntil("the new map on the list", () -> levels.getAdapter().getItemCount() == 4);
            assertEquals("pack-1", data.getMapId(3));
            assertEquals(3, data.getMapData().getData().size());
            assertTrue(new File(LevelFileManager.getLevelDir(), "line_36.txt").isFile());

            Intent play = new Intent(map, GamePlayActivity.class).putExtra("levelKey", 31).putExtra("levelNameKey", "EASY");
            TextView levelTxt = start(GamePlayActivity.class, play).findViewById(R.id.levelTxt);
            runUntil("level 31", () -> "Level 31".contentEquals(levelTxt.getText()));
        } finally {
            release.countDown();
            front.stop(0);
        }
    }

    @Test
    public void unreachableServerLeavesTheSplashMovingOnAndTheBundledMap() throws Exception {
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("oneline.server.url", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        List<EventLogger.Event> before = EventLogger.recentEvents();
        SplashActivity splash = start(SplashActivity.class);
        runUntil("the splash to move on", splash::isFinishing);
        assertTrue(ConfigTest.newEvents(before).contains("app_request_config_fail"));
        follow(splash, MainActivity.class);

        GameCardActivity map = start(GameCardActivity.class);
        RecyclerView levels = map.findViewById(R.id.levelRecycleView);
        runUntil("the map request to fail", () -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("map update failed")));
        runUntil("the bundled map", () -> levels.getAdapter() != null);
        assertEquals(3, levels.getAdapter().getItemCount());
        assertEquals(2, app().getAppComponent().getStorage().getMapData().getData().size());
    }

    /**
     * Points the app at a front for the server stand-in that holds its answers back until
     * released, so that the screen is up before they arrive.
     */
    public static HttpServer heldFront(GameServer server, CountDownLatch release) throws IOException {
        HttpServer front = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        front.createContext("/", exchange -> {
            try {
                release.await();
                URL url = new URL(server.getBaseUrl() + exchange.getRequestURI().toString().substring(1));
                byte[] body;
                try (InputStream in = url.openStream()) {
                    body = in.readAllBytes();
                }
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } catch (InterruptedException e) {
                throw new IOException(e);
            } finally {
                exchange.close();
            }
        });
        front.start();
        System.setProperty("oneline.server.url", "http://127.0.0.1:" + front.getAddress().getPort() + "/");
        return front;
    }
}
