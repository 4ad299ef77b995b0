/*
 * Checks GamePresenter's line rules by building small levels from text such as "[[A,B,1]]", laying
 * out a 400 x 400 GameView, and sending it touch events. Results are read through the presenter's
 * selected points and line usage, and through the colours the board draws on a shadow canvas. The
 * board and presenter are created on the first show and reused by every later level call in the
 * same test. locked() probes the board with an ACTION_UP: a false return means the board no longer
 * takes touches, which these tests treat as the level being finished. A last test plays the
 * answers of bundled levels 1 to 30 to check that each one solves its level.
 */
package com.torlelix.oneline.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.torlelix.oneline.AppTestCase;
import com.torlelix.oneline.R;
import com.torlelix.oneline.model.bean.GameDataModel;
import com.torlelix.oneline.model.bean.GameLevelDataModel;
import com.torlelix.oneline.presenter.GamePresenter;
import com.torlelix.oneline.ui.view.GameView;
import com.torlelix.oneline.ui.view.PointView;
import com.torlelix.oneline.util.LevelLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.shadows.ShadowCanvas;

/**
 * GamePresenter's rules, driven through GameView's touches on small levels. A is (100,100), B is
 * (300,100), C is (300,300); level coordinates are board pixels here.
 */
public class GameRulesTest extends AppTestCase {

    /**
     * Points as {x, y} in board pixels, since the test board is 400 x 400 with the level the same
     * size.
     */
    private static final int[] A = {100, 100}, B = {300, 100}, C = {300, 300};

    private GameView board;
    private GamePresenter presenter;

    @Test
    public void plainLineOnceEitherWay() throws Exception {
        level("[[A,B,0],[B,C,0]]");
        draw(A, B, A);
        // Going back from B to A would use the plain A-B line a second time, so it is refused and
        // the path stays A B.
        assertEquals("A B", path());
        draw(B, C);
        // B to C uses the last unused line, so the level is finished and the board stops taking
        // touches.
        assertTrue(locked());
        level("[[A,B,0],[B,C,0]]");
        // The same lines drawn from the other end also finish the level, so a plain line has no
        // direction.
        draw(C, B, A);
        assertTrue(locked());
        // A type the game does not know is a plain line.
        level("[[A,B,7],[B,C,0]]");
        draw(C, B, A);
        assertTrue(locked());
    }

    @Test
    public void arrowsOnlyAlongTheArrow() throws Exception {
        // A->B is type 1; B-C has begin C and end B, so type -1 allows only B->C.
        level("[[A,B,1],[C,B,-1]]");
        // B to A runs against A->B's arrow and is refused; the path stays at B and the next stroke
        // starts from B.
        draw(B, A);
        draw(B, C);
        assertEquals("B C", path());
        board.reset();
        // C to B runs against the arrow of the type -1 line, so only C is selected.
        draw(C, B);
        assertEquals("C", path());
        board.reset();
        // Following both arrows, A to B to C, uses every line and finishes the level.
        draw(A, B, C);
        assertTrue(locked());
    }

    @Test
    public void typeTwoTwiceEitherWay() throws Exception {
        level("[[A,B,2],[B,C,0],[C,A,0]]");
        draw(A, B);
        // The first pass along a type 2 line is drawn in the first colour.
        assertEquals(first(), colours());
        draw(B, A, B);
        // B to A is the line's second pass and is allowed; a third pass back to B is refused.
        assertEquals("A B A", path());
        // After the second pass both segments along the line are drawn in the second colour.
        assertEquals(second() + second(), colours());
        draw(A, C, B);
        assertTrue(locked());
        level("[[A,B,2],[B,C,0],[C,A,0]]");
        // Using A-B twice along with the two plain lines also finishes, even in the same direction
        // both times.
        draw(A, B, C, A, B);
        assertTrue(locked());
    }

    @Test
    public void typeThreeOnceEachWay() throws Exception {
        level("[[A,B,3],[B,C,0],[C,A,0]]");
        draw(A, B);
        // The first pass along a type 3 line is drawn in the first colour.
        assertEquals(first(), colours());
        draw(B, A, B);
        assertEquals("A B A", path());
        assertEquals(second() + second(), colours());
        draw(A, C, B);
        assertTrue(locked());
        level("[[A,B,3],[B,C,0],[C,A,0]]");
        draw(A, B, C, A, B);
        // A to B a second time repeats a direction already used, so the last move is refused, the
        // path ends A B C A and the level stays open.
        assertEquals("A B C A", path());
        assertFalse(locked());
    }

    @Test
    public void refusedMoves() throws Exception {
        level("[[A,B,0],[B,C,0]]");
        // A drag from empty space picks up the first point it passes; a finger on no point
        // connects nothing.
        touch(MotionEvent.ACTION_DOWN, 200, 200);
        touch(MotionEvent.ACTION_MOVE, A[0], A[1]);
        touch(MotionEvent.ACTION_MOVE, 200, 100);
        // Moving along the empty row from A toward B at (200,100) adds nothing, because no point
        // lies there.
        assertEquals("A", path());
        // No line joins A and C, by a drag or by a tap.
        draw(A, C);
        touch(MotionEvent.ACTION_DOWN, C[0], C[1]);
        assertEquals("A", path());
        // No line was used, since no move joined A to another point.
        assertTrue(presenter.getLineUsage().isEmpty());
        draw(A, B, C);
        // After A B C uses every line, a new touch is refused and the path is kept.
        assertFalse(touch(MotionEvent.ACTION_DOWN, B[0], B[1]));
        assertEquals("A B C", path());
    }

    @Test
    public void bundledLevelsAreSolvedByTheirAnswers() throws Exception {
        // Collects each line type found in the bundled levels; the final check shows they use
        // exactly -1, 0, 1, 2 and 3, the types these rule tests cover.
        Set<Integer> types = new TreeSet<>();
        for (int level = 1; level <= 30; level++) {
            GameLevelDataModel data = LevelLoader.getInstance()
                    .loadLevelDataAsync("gameData/Level/line_" + level + ".txt").blockingFirst();
            GameDataModel model = new GameDataModel();
            model.setGameLevelDataModel(data);
            model.setLevel(level);
            model.setLevelName("EASY");
            show(model, data.getWidth(), data.getHeight());
            List<int[]> answer = new ArrayList<>();
            for (GameLevelDataModel.PointsBean point : data.getAnswer()) {
                answer.add(new int[]{point.getX(), point.getY()});
            }
            // Each answer point is both the down target and a move target; the answer must select
            // every point and finish the level.
            draw(answer.toArray(new int[0][]));
            assertEquals("level " + level, data.getAnswer().size(), presenter.getSelectedPoints().size());
            assertTrue("level " + level, locked());
            for (GameLevelDataModel.LinesBean line : data.getLines()) {
                types.add(line.getType());
            }
        }
        assertEquals("[-1, 0, 1, 2, 3]", types.toString());
    }

    /**
     * Shows a level given as lines [from, to, type] between A, B and C.
     */
    private void level(String lines) throws Exception {
        // The regex turns each [X,Y,t] into a line object: "[A,B,1]" becomes
        // {"beginpoint":A,"endpoint":B,"type":1}, and the letters are replaced by point objects on
        // the next line.
        String json = "{\"level\":1,\"levelName\":\"RULES\",\"gameLevelDataModel\":{\"width\":400,"
                + "\"height\":400,\"points\":[A,B,C],\"lines\":" + lines.replaceAll(
                "\\[(\\w),(\\w),(-?\\d)\\]", "{\"beginpoint\":$1,\"endpoint\":$2,\"type\":$3}") + "}}";
        json = json.replace("A", "{\"x\":100,\"y\":100}").replace("B", "{\"x\":300,\"y\":100}")
                .replace("C", "{\"x\":300,\"y\":300}");
        show(new Gson().fromJson(json, GameDataModel.class), 400, 400);
    }

    private void show(GameDataModel model, int width, int height) throws Exception {
        // Created once and reused, so the presenter field always belongs to the board on screen.
        if (board == null) {
            board = new GameView(app());
            presenter = presenter(board);
        }
        board.setGameDataModel(model);
        // Exact measure and layout at the level's size place the point views where the touches
        // land.
        board.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        board.layout(0, 0, width, height);
    }

    /**
     * One stroke: down on the first point, moves through the rest, up.
     */
    private void draw(int[]... points) {
        // The first point is sent both as the down and as the first move, then each later point as
        // a move, then the up on the last point.
        touch(MotionEvent.ACTION_DOWN, points[0][0], points[0][1]);
        for (int[] point : points) {
            touch(MotionEvent.ACTION_MOVE, point[0], point[1]);
        }
        touch(MotionEvent.ACTION_UP, points[points.length - 1][0], points[points.length - 1][1]);
    }

    private boolean touch(int action, float x, float y) {
        return touch(board, action, x, y);
    }

    private boolean locked() {
        // The up at (0,0) lands on no point; the board returns false once it no longer takes
        // touches.
        return !touch(MotionEvent.ACTION_UP, 0, 0);
    }

    private String path() {
        StringBuilder path = new StringBuilder();
        for (PointView point : presenter.getSelectedPoints()) {
            int x = point.getPoint().x, y = point.getPoint().y;
            // Names a point by its coordinates: x of 100 is A, otherwise y of 100 is B, anything
            // else is C.
            path.append(path.length() == 0 ? "" : " ").append(x == 100 ? "A" : y == 100 ? "B" : "C");
        }
        return path.toString();
    }

    /**
     * The colours of the path's segments as the board draws them, after the level's own lines.
     */
    private String colours() {
        Canvas canvas = new Canvas();
        board.draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        StringBuilder colours = new StringBuilder();
        // The board draws the level's own lines first, so the path's segments start at that index
        // in the shadow's line history.
        int levelLines = presenter.getGameData().getGameLevelDataModel().getLines().size();
        for (int i = levelLines; i < shadow.getLinePaintHistoryCount(); i++) {
            // Each colour is written as eight hex digits of ARGB, the same form first() and
            // second() use.
            colours.append(String.format("#%08X", shadow.getDrawnLine(i).paint.getColor()));
        }
        return colours.toString();
    }

    private String first() {
        return String.format("#%08X", app().getResources().getColor(R.color.firstDrawColor));
    }

    private String second() {
        return String.format("#%08X", app().getResources().getColor(R.color.secondDrawColor));
    }
}
