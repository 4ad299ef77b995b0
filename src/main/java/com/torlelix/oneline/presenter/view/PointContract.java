package com.torlelix.oneline.presenter.view;

import com.torlelix.oneline.base.BaseMvpView;
import com.torlelix.oneline.base.BasePresenter;
import com.torlelix.oneline.ui.view.PointView;

/**
 * Contract for drawing points. The view takes PointView instances one at a time and locks touch
 * once the level is complete.
 */
public interface PointContract {
    interface PointPresenter extends BasePresenter {

    }

    interface PointView2 extends BaseMvpView {
        void showPoint(PointView pointView);
        void lockTouch();
    }
}
