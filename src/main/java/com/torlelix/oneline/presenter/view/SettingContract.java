/*
 * Pairs a presenter that adds nothing to BasePresenter with a view whose only callback switches an
 * enabled state on or off.
 */
package com.torlelix.oneline.presenter.view;

import com.torlelix.oneline.base.BaseMvpView;
import com.torlelix.oneline.base.BasePresenter;

public interface SettingContract {
    interface SettingPresenter extends BasePresenter {

    }

    interface SettingView extends BaseMvpView {
        void setEnabled(boolean enabled);
    }
}
