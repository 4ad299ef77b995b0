/*
 * View type that adds no methods to BaseMvpView.
 */
package com.torlelix.oneline.presenter.view;

import com.torlelix.oneline.base.BaseMvpView;

public interface ExtraView extends BaseMvpView {
}
