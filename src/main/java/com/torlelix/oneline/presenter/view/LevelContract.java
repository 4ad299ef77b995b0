package com.torlelix.oneline.presenter.view;

import com.torlelix.oneline.base.BaseMvpView;
import com.torlelix.oneline.base.BasePresenter;
import com.torlelix.oneline.model.bean.GameDataModel;
import com.torlelix.oneline.model.bean.LevelNameModelType;
import com.torlelix.oneline.model.bean.LineDirectionModelType;

/**
 * Contract for the level screen. The view gets progress, level data, line direction and the
 * outcome of loading.
 */
public interface LevelContract {
    interface LevelPresenter extends BasePresenter {
    }

    interface LevelView extends BaseMvpView {
        void showProgress(int level);
        void showGameData(GameDataModel gameDataModel);
        void setBusy(Boolean busy);
        void showLevelInfo(@LevelNameModelType.LevelName String levelName, int level);
        void showDirection(@LineDirectionModelType.LineDirection int direction);
        void saveGameData(GameDataModel gameDataModel);
        /**
         * Outcome callbacks for loading: one for success, one for failure.
         */
        void onLoadFinished();
        void onLoadFailed();
    }
}
