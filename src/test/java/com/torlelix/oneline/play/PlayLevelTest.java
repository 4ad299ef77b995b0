/*
 * Plays levels as the map starts them: GamePlayActivity opened with levelIntent, waited on until
 * its GameView holds point views, then driven with touches. drag scales 800-wide level coordinates
 * to the board's laid-out width. Results are read from GamePresenter's path and line usage, the
 * level and coin texts, and overlay panels found by tag on the window's decor view.
 * GameDataManager seeds coins and a downloaded map, and writeLevel puts Base64-encoded level files
 * in the level directory for the load-failure cases.
 */
package com.torlelix.oneline.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Point;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torlelix.oneline.AppTestCase;
import com.torlelix.oneline.R;
import com.torlelix.oneline.component.EventBus;
import com.torlelix.oneline.model.bean.GameMapModel;
import com.torlelix.oneline.model.event.EventMessage;
import com.torlelix.oneline.presenter.GamePresenter;
import com.torlelix.oneline.service.GameDataManager;
import com.torlelix.oneline.ui.activity.GamePlayActivity;
import com.torlelix.oneline.ui.view.GameView;
import com.torlelix.oneline.ui.view.PointView;
import com.torlelix.oneline.util.LevelFileManager;
import com.torlelix.oneline.util.ScreenUtils;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays levels as the map starts them: GamePlayActivity with LevelDataPresenter, GameView with
 * GamePresenter. Level 1's points are (500,200) (300,400) (500,400) (300,600); every pair is
 * joined by a plain line except (300,400)-(500,400).
 */
public class PlayLevelTest extends AppTestCase {

    /**
     * The message the activity logs when it cannot load a level's data; the failure test waits
     * until a log contains it.
     */
    private static final String LOAD_FAILED = "\u52a0\u8f7d\u6570\u636e\u8d44\u6e90\u51fa\u9519";

    @Test
    public void loadsABundledLevel() throws Exception {
        // Coins are added before the activity starts, so its counter should show 120.
        storage().addCoins(120);
        GamePlayActivity activity = play(1);
        GameView board = activity.findViewById(R.id.gameView);
        List<PointView> points = points(board);
        assertEquals(4, points.size());
        // The board is laid out as wide as the screen less 30 dp.
        int width = ScreenUtils.getScreenWidth(activity) - ScreenUtils.dpToPx(activity, 30);
        assertEquals(width, board.getLayoutParams().width, 1);
        assertEquals(new Point(500, 200), points.get(0).getPoint());
        // Level x 500 on the 800-wide level scales to the board: with a width of 640 the point's
        // centre should be at 400.
        assertEquals(500 * width / 800f, (points.get(0).getLeft() + points.get(0).getRight()) / 2f, 1);
        Canvas canvas = new Canvas();
        board.draw(canvas);
        ShadowCanvas.LinePaintHistoryEvent line = shadowOf(canvas).getDrawnLine(0);
        // Level 1's four points give six pairs; one pair has no line, so five lines are drawn.
        assertEquals(5, shadowOf(canvas).getLinePaintHistoryCount());
        // The first line drawn starts at level point (300,600), scaled the same way.
        assertEquals(300 * width / 800f, line.startX, 1);
        assertEquals(600 * width / 800f, line.startY, 1);
        assertEquals("Level 1", text(activity, R.id.levelTxt));
        assertEquals("120", text(activity, R.id.txt_coin));
    }

    @Test
    public void missingOrBrokenLevelFails() throws Exception {
        // Level 50 is neither bundled nor in the map; 41 is a broken download; 42 was never
        // downloaded.
        downloadedMap();
        // Level 41's file holds Base64 of JSON that cannot be parsed.
        writeLevel(41, "{\"width\": [");
        new File(LevelFileManager.getLevelDir(), "line_42.txt").delete();
        for (int level : new int[]{50, 41, 42}) {
            ShadowLog.clear();
            GamePlayActivity activity = start(GamePlayActivity.class, levelIntent(level));
            runUntil("level " + level + " failing", () -> ShadowLog.getLogs().stream()
                    .anyMatch(log -> log.msg.contains(LOAD_FAILED)));
            // A failed load logs the error and leaves the activity open with an empty board.
            assertFalse(activity.isFinishing());
            assertTrue(points(activity.findViewById(R.id.gameView)).isEmpty());
        }
    }

    @Test
    public void drawsAlongLines() throws Exception {
        GamePlayActivity activity = play(1);
        GameView board = activity.findViewById(R.id.gameView);
        GamePresenter presenter = presenter(board);
        drag(board, 500, 200, 500, 400, 300, 600);
        assertEquals("500,200 500,400 300,600", path(presenter));
        // Line usage is keyed by the from and to coordinates in the order drawn, and counts each
        // use.
        assertEquals(Integer.valueOf(1), presenter.getLineUsage().get("500,200,500,400"));
        assertEquals(Integer.valueOf(1), presenter.getLineUsage().get("500,400,300,600"));
        // A tap on a neighbour goes on from the path's end.
        drag(board, 300, 400);
        assertEquals("500,200 500,400 300,600 300,400", path(presenter));
        assertEquals(3, presenter.getLineUsage().size());
    }

    @Test
    public void undoResetAndPause() throws Exception {
        GamePlayActivity activity = play(1);
        GameView board = activity.findViewById(R.id.gameView);
        GamePresenter presenter = presenter(board);
        drag(board, 500, 200, 500, 400, 300, 600);
        click(activity.findViewById(R.id.backBtn));
        // Undo removes the last point and the use of the line that led to it.
        assertEquals("500,200 500,400", path(presenter));
        assertNull(presenter.getLineUsage().get("500,400,300,600"));
        click(activity.findViewById(R.id.backBtn));
        click(activity.findViewById(R.id.backBtn));
        // Undo never removes the starting point, so the third tap leaves the path as it was.
        assertEquals("500,200", path(presenter));
        assertTrue(presenter.getLineUsage().isEmpty());
        // The undone lines can be drawn again from where the path now ends.
        drag(board, 500, 200, 500, 400, 300, 600);
        assertEquals("500,200 500,400 300,600", path(presenter));
        // Refresh clears the whole path, including its start.
        click(activity.findViewById(R.id.refreshBtn));
        assertEquals("", path(presenter));
        assertTrue(presenter.getLineUsage().isEmpty());

        click(activity.findViewById(R.id.pauseBtn));
        View menu = overlay(activity, "GamePauseMenu");
        assertNotNull(menu);
        click(menu.findViewById(R.id.nextBtn));
        // nextBtn closes the pause menu, and after one second the menu has left the window while
        // the activity stays.
        idleFor(1000);
        assertNull(overlay(activity, "GamePauseMenu"));
        assertFalse(activity.isFinishing());
        click(activity.findViewById(R.id.pauseBtn));
        click(overlay(activity, "GamePauseMenu").findViewById(R.id.watchVideoBtn));
        // watchVideoBtn in the pause menu finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void passingLevelShowsWinMenuAndNextLevel() throws Exception {
        // The subscription starts before the level opens so the pass message is caught; type 1 is
        // the pass message.
        List<Object> passed = new ArrayList<>();
        Disposable events = EventBus.getInstance().observe(EventMessage.class)
                .filter(message -> message.type == 1).subscribe(message -> passed.add(message.data));
        try {
            GamePlayActivity activity = play(1);
            GameView board = activity.findViewById(R.id.gameView);
            // This path uses each of level 1's five lines once, which passes the level.
            drag(board, 500, 200, 500, 400, 300, 600, 300, 400, 500, 200, 300, 600);
            assertEquals("[EASY-1]", passed.toString());
            // The pass saves progress 1 for EASY before the win menu appears.
            assertEquals(1, storage().getLevelProgress("EASY"));
            // After the pass the board takes no more touches.
            assertFalse(touch(board, MotionEvent.ACTION_DOWN, 500, 200));
            // The win menu is not there right away; it appears after a delay, so the test waits
            // for it.
            assertNull(overlay(activity, "GameWinMenu"));
            runUntil("win menu", () -> overlay(activity, "GameWinMenu") != null);
            click(overlay(activity, "GameWinMenu").findViewById(R.id.nextBtn));
            runUntil("level 2", () -> text(activity, R.id.levelTxt).equals("Level 2"));
            // Level 2 has five points; once they show, the board takes touches again.
            runUntil("level 2 points", () -> points(board).size() == 5);
            assertTrue(touch(board, MotionEvent.ACTION_DOWN, 0, 0));
        } finally {
            events.dispose();
        }
    }

    @Test
    public void arrowsAndDashesAreExplainedOnce() throws Exception {
        // Level 6 shows the one-direction tip, which okBtn dismisses.
        GamePlayActivity activity = play(6);
        View tip = overlay(activity, "GameTipForOneDirctionView");
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(activity.getString(R.string.one_direction_tip),
                ((TextView) tip.findViewById(R.id.tipTxt)).getText().toString());
        click(tip.findViewById(R.id.okBtn));
        idleFor(1000);
        assertNull(overlay(activity, "GameTipForOneDirctionView"));

        // Level 7 shows no tip after level 6's was seen.
        assertNull(overlay(play(7), "GameTipForOneDirctionView"));
        // Level 10 shows the two-direction tip in the same panel.
        activity = play(10);
        assertEquals(activity.getString(R.string.two_direction_tip),
                ((TextView) overlay(activity, "GameTipForOneDirctionView").findViewById(R.id.tipTxt))
                        .getText().toString());
    }

    private GameDataManager storage() {
        return app().getAppComponent().getGameDataManager();
    }

    private void downloadedMap() {
        // A downloaded map covering levels 31 to 45, which puts 41 and 42 in map range.
        storage().replaceMap(new Gson().fromJson("{\"data\":[{\"mapid\":1,\"type\":1,\"pathpoints\":"
                + "[{\"level\":31},{\"level\":45}]}]}", GameMapModel.class));
    }

    private static void writeLevel(int level, String json) throws Exception {
        File dir = new File(LevelFileManager.getLevelDir());
        dir.mkdirs();
        // The file holds the JSON as Base64 without line breaks, in the same form bundled levels
        // are read.
        try (FileWriter out = new FileWriter(new File(dir, "line_" + level + ".txt"))) {
            out.write(Base64.encodeToString(json.getBytes("UTF-8"), Base64.NO_WRAP));
        }
    }

    private GamePlayActivity play(int level) {
        GamePlayActivity activity = start(GamePlayActivity.class, levelIntent(level));
        GameView board = activity.findViewById(R.id.gameView);
        // The board has point views once the level is loaded; the short idle lets the rest of the
        // screen settle.
        runUntil("level " + level + " shown", () -> !points(board).isEmpty());
        idleFor(100);
        return activity;
    }

    private static View overlay(GamePlayActivity activity, String tag) {
        // Overlay panels carry their class name as a tag on the window's decor view, and null
        // means the panel is not shown.
        return activity.getWindow().getDecorView().findViewWithTag(tag);
    }

    private static String text(GamePlayActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String path(GamePresenter presenter) {
        StringBuilder path = new StringBuilder();
        for (PointView point : presenter.getSelectedPoints()) {
            path.append(path.length() == 0 ? "" : " ").append(point.getPoint().x).append(',').append(point.getPoint().y);
        }
        return path.toString();
    }

    /**
     * Puts a finger down on the first level point and moves it through the others, then lifts it.
     * The bundled levels are 800 wide.
     */
    private static void drag(GameView board, int... xy) {
        // Bundled levels are 800 wide, so a board laid out 640 wide gives a scale of 0.8.
        float scale = board.getLayoutParams().width / 800f;
        touch(board, MotionEvent.ACTION_DOWN, xy[0] * scale, xy[1] * scale);
        // The first pair is the down point; the moves start from the second pair.
        for (int i = 2; i < xy.length; i += 2) {
            touch(board, MotionEvent.ACTION_MOVE, xy[i] * scale, xy[i + 1] * scale);
        }
        // The finger lifts on the last pair.
        touch(board, MotionEvent.ACTION_UP, xy[xy.length - 2] * scale, xy[xy.length - 1] * scale);
    }

    private static List<PointView> points(GameView board) {
        List<PointView> points = new ArrayList<>();
        for (int i = 0; i < board.getChildCount(); i++) {
            if (board.getChildAt(i) instanceof PointView) {
                points.add((PointView) board.getChildAt(i));
            }
        }
        return points;
    }
}
