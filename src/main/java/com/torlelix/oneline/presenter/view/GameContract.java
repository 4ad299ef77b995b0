/*
 * Groups a presenter adding nothing to BasePresenter with the game view's callbacks: the level
 * number with an optional name, the map, its preview and scroll position, reward readiness, a
 * count, game over, daily claims and completion.
 */
package com.torlelix.oneline.presenter.view;

import com.torlelix.oneline.base.BaseMvpView;
import com.torlelix.oneline.base.BasePresenter;
import com.torlelix.oneline.model.bean.GameMapModel;
import com.torlelix.oneline.model.bean.LevelNameModelType;

public interface GameContract {
    interface GamePresenter extends BasePresenter {
    }

    interface GameView extends BaseMvpView {
        void showLevel(int level);
        /**
         * The name is limited to the values allowed by the LevelName annotation in
         * LevelNameModelType.
         */
        void showLevelWithName(int level, @LevelNameModelType.LevelName String levelName);
        void showMap(GameMapModel mapModel);
        /**
         * Scrolls the map to a level, measured with the height of a laid-out map row.
         */
        void showMapAt(GameMapModel mapModel, int level, int rowHeight);
        void setRewardedReady(Boolean ready);
        void showCount(int count);
        void showMapPreview(GameMapModel mapModel);
        void showGameOver();
        void onFirstDailyClaim();
        void onDailyClaim();
        void showComplete();
    }
}
