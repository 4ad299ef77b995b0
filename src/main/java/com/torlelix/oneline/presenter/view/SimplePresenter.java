/*
 * Presenter type that adds no methods to BasePresenter.
 */
package com.torlelix.oneline.presenter.view;

import com.torlelix.oneline.base.BasePresenter;

public interface SimplePresenter extends BasePresenter{
}
