package com.torlelix.oneline.presenter;

import android.content.Context;
import android.graphics.Point;

import com.torlelix.oneline.base.BaseMvpView;
import com.torlelix.oneline.component.EventBus;
import com.torlelix.oneline.model.bean.GameDataModel;
import com.torlelix.oneline.model.bean.GameLevelDataModel;
import com.torlelix.oneline.model.bean.LineDirectionModelType;
import com.torlelix.oneline.model.event.EventMessage;
import com.torlelix.oneline.model.remote.MapDownloader;
import com.torlelix.oneline.presenter.view.PointContract;
import com.torlelix.oneline.service.GameDataManager;
import com.torlelix.oneline.service.SoundManager;
import com.torlelix.oneline.ui.view.PointView;
import com.torlelix.oneline.util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The board's rules. The player's path is a list of points; each move runs along one of the
 * level's lines to a neighbouring point. A line of type 0 is used once either way, 1 once from
 * its begin to its end, -1 once from its end to its begin, 2 twice either way, and 3 once each
 * way. The level is passed when every line has all its uses.
 */
public class GamePresenter implements PointContract.PointPresenter {

    private final GameDataManager gameDataManager;
    private final SoundManager soundManager;
    private PointContract.PointView2 view;
    private GameDataModel gameData;
    private final ArrayList<PointView> allPoints = new ArrayList<>();
    private final ArrayList<PointView> selectedPoints = new ArrayList<>();
    /**
     * Uses of each line per direction, keyed by the from and to points' coordinates as decimal
     * text joined by commas, as GameView looks them up.
     */
    private final HashMap<String, Integer> lineUsage = new HashMap<>();
    private boolean lineForward = true;
    private boolean completed;

    public GamePresenter(MapDownloader mapDownloader, GameDataManager gameDataManager, SoundManager soundManager) {
        this.gameDataManager = gameDataManager;
        this.soundManager = soundManager;
    }

    @Override
    public void attachView(BaseMvpView view) {
        this.view = (PointContract.PointView2) view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    public GameDataModel getGameData() {
        return gameData;
    }

    public void setGameData(GameDataModel gameData) {
        this.gameData = gameData;
    }

    public ArrayList<PointView> getAllPoints() {
        return allPoints;
    }

    public ArrayList<PointView> getSelectedPoints() {
        return selectedPoints;
    }

    public HashMap<String, Integer> getLineUsage() {
        return lineUsage;
    }

    /**
     * Whether the last move ran from a line's begin point to its end point.
     */
    public boolean isLineForward() {
        return lineForward;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public void resetGame() {
        allPoints.clear();
        clearSelection();
    }

    public void clearSelection() {
        selectedPoints.clear();
        lineUsage.clear();
        completed = false;
    }

    /**
     * Makes the two ends of every line neighbours of each other.
     */
    public void linkAllPoints() {
        for (GameLevelDataModel.LinesBean line : gameData.getGameLevelDataModel().getLines()) {
            PointView begin = findPoint(line.getBeginpoint().getX(), line.getBeginpoint().getY());
            PointView end = findPoint(line.getEndpoint().getX(), line.getEndpoint().getY());
            if (begin != null && end != null) {
                begin.addRelation(end);
                end.addRelation(begin);
            }
        }
    }

    /**
     * The point whose view lies under the touch.
     */
    public PointView findTouchedPoint(float x, float y) {
        for (PointView pointView : allPoints) {
            if (x >= pointView.getLeft() && x <= pointView.getRight()
                    && y >= pointView.getTop() && y <= pointView.getBottom()) {
                return pointView;
            }
        }
        return null;
    }

    /**
     * The neighbour of the current point that lies within a point's radius of the touch.
     */
    public PointView findNextPoint(float x, float y, PointView current, float scale, Context context) {
        float radius = ScreenUtils.dpToPx(context, 25) / 2f;
        for (PointView pointView : current.getRelationPointView()) {
            float dx = pointView.getPoint().x * scale - x;
            float dy = pointView.getPoint().y * scale - y;
            if (dx * dx + dy * dy <= radius * radius) {
                return pointView;
            }
        }
        return null;
    }

    /**
     * Moves the path from one point to a neighbour when a line joins them and the line's type
     * allows one more use in that direction. Returns whether the move was made. A replayed move
     * (a hint) plays no sound.
     */
    public boolean connectPoints(PointView from, PointView to, boolean replay) {
        GameLevelDataModel.LinesBean line = findLine(from.getPoint(), to.getPoint());
        if (line == null || !from.getRelationPointView().contains(to)) {
            return false;
        }
        boolean forward = line.getBeginpoint().getX() == from.getPoint().x
                && line.getBeginpoint().getY() == from.getPoint().y;
        int used = usage(from.getPoint(), to.getPoint());
        int usedBack = usage(to.getPoint(), from.getPoint());
        int[] allowed = usesAllowed(line.getType());
        if (used >= allowed[forward ? 0 : 1] || used + usedBack >= allowed[2]) {
            return false;
        }
        lineUsage.put(key(from.getPoint(), to.getPoint()), used + 1);
        selectedPoints.add(to);
        lineForward = forward;
        if (view != null && !replay) {
            view.showPoint(to);
        }
        return true;
    }

    /**
     * Takes the last move back. Returns false when there is no move to take back.
     */
    public boolean undoLastMove() {
        if (selectedPoints.size() < 2) {
            return false;
        }
        PointView last = selectedPoints.remove(selectedPoints.size() - 1);
        PointView previous = selectedPoints.get(selectedPoints.size() - 1);
        String key = key(previous.getPoint(), last.getPoint());
        int used = usage(previous.getPoint(), last.getPoint()) - 1;
        if (used > 0) {
            lineUsage.put(key, used);
        } else {
            lineUsage.remove(key);
        }
        if (view != null) {
            view.showPoint(previous);
        }
        return true;
    }

    /**
     * Once every line has all its uses, the board stops taking touches, the level's progress is
     * saved and EventMessage 1 announces the passed level.
     */
    public void checkLevelComplete() {
        if (completed || gameData == null || selectedPoints.isEmpty()) {
            return;
        }
        for (GameLevelDataModel.LinesBean line : gameData.getGameLevelDataModel().getLines()) {
            Point begin = new Point(line.getBeginpoint().getX(), line.getBeginpoint().getY());
            Point end = new Point(line.getEndpoint().getX(), line.getEndpoint().getY());
            if (usage(begin, end) + usage(end, begin) != usesAllowed(line.getType())[2]) {
                return;
            }
        }
        completed = true;
        if (view != null) {
            view.lockTouch();
        }
        String levelName = gameData.getLevelName();
        int level = gameData.getLevel();
        if (level > gameDataManager.getLevelProgress(levelName)) {
            gameDataManager.setLevelProgress(level, levelName);
        }
        EventBus.getInstance().post(new EventMessage(1, levelName + "-" + level));
    }

    /**
     * Shows the first steps of the level's solution: the path restarts at the solution's first
     * point and takes its first steps moves. A hint that completes the path passes the level.
     */
    public void showHint(int steps) {
        List<GameLevelDataModel.PointsBean> answer = gameData.getGameLevelDataModel().getAnswer();
        if (steps <= 0 || answer == null || answer.isEmpty()) {
            return;
        }
        clearSelection();
        PointView current = findPoint(answer.get(0).getX(), answer.get(0).getY());
        if (current == null) {
            return;
        }
        selectedPoints.add(current);
        for (int i = 1; i <= steps && i < answer.size(); i++) {
            PointView next = findPoint(answer.get(i).getX(), answer.get(i).getY());
            if (next == null || !connectPoints(current, next, true)) {
                break;
            }
            current = next;
        }
        if (view != null) {
            view.showPoint(current);
        }
        checkLevelComplete();
    }

    /**
     * The uses a line of the given type allows: from its begin to its end, from its end to its
     * begin, and in all. A line is done when it has all its uses.
     */
    private static int[] usesAllowed(int type) {
        switch (LineDirectionModelType.getTypeByNum(type)) {
            case LineDirectionModelType.STATE_ONE_WAY:
                return new int[]{1, 0, 1};
            case LineDirectionModelType.STATE_ONE2_WAY:
                return new int[]{0, 1, 1};
            case LineDirectionModelType.STATE_TWO2_WAY:
                return new int[]{2, 2, 2};
            case LineDirectionModelType.STATE_TWO_WAY:
                return new int[]{1, 1, 2};
            default:
                // STATE_NO_WAY, which getTypeByNum also gives for a type the game does not know.
                return new int[]{1, 1, 1};
        }
    }

    /**
     * The type of the line joining two points, whichever way it is listed, or -2 when none does.
     */
    public int getLineDirection(Point a, Point b) {
        GameLevelDataModel.LinesBean line = findLine(a, b);
        return line == null ? -2 : line.getType();
    }

    private GameLevelDataModel.LinesBean findLine(Point a, Point b) {
        for (GameLevelDataModel.LinesBean line : gameData.getGameLevelDataModel().getLines()) {
            GameLevelDataModel.PointsBean begin = line.getBeginpoint();
            GameLevelDataModel.PointsBean end = line.getEndpoint();
            if ((begin.getX() == a.x && begin.getY() == a.y && end.getX() == b.x && end.getY() == b.y)
                    || (begin.getX() == b.x && begin.getY() == b.y && end.getX() == a.x && end.getY() == a.y)) {
                return line;
            }
        }
        return null;
    }

    private PointView findPoint(int x, int y) {
        for (PointView pointView : allPoints) {
            if (pointView.getPoint().x == x && pointView.getPoint().y == y) {
                return pointView;
            }
        }
        return null;
    }

    private int usage(Point from, Point to) {
        Integer used = lineUsage.get(key(from, to));
        return used == null ? 0 : used;
    }

    private static String key(Point from, Point to) {
        return "" + from.x + "," + from.y + "," + to.x + "," + to.y;
    }
}
