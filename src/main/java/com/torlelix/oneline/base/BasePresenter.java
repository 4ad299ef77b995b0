package com.torlelix.oneline.base;

/**
 * A presenter is attached to its view when it is injected, and detached when the view goes away.
 */
public interface BasePresenter {

    void attachView(BaseMvpView view);

    void detachView();
}
