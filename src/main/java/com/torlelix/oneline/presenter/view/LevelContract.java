package com.torlelix.oneline.presenter.view;

import com.torlelix.oneline.base.BaseMvpView;
import com.torlelix.oneline.base.BasePresenter;
import com.torlelix.oneline.model.bean.GameDataModel;
import com.torlelix.oneline.model.bean.LevelNameModelType;
import com.torlelix.oneline.model.bean.LineDirectionModelType;

/**
 * Contract for the level screen. The view gets coins, level data, a passed level, line direction,
 * a hint it can't afford and a failed load.
 */
public interface LevelContract {
    interface LevelPresenter extends BasePresenter {
    }

    interface LevelView extends BaseMvpView {
        void showCoins(int coins);
        void showGameData(GameDataModel gameDataModel);
        void setRewardedReady(Boolean ready);
        void showLevelPassed(@LevelNameModelType.LevelName String levelName, int level);
        void showDirection(@LineDirectionModelType.LineDirection int direction);
        void showLevelTitle(GameDataModel gameDataModel);
        /**
         * The coins don't cover a hint.
         */
        void onNotEnoughCoins();
        void onLoadFailed();
    }
}
