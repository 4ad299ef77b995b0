package com.torlelix.oneline.base;

/**
 * Hands a view its presenter, and attaches the presenter to the view.
 */
public final class ViewMembersInjector {

    private ViewMembersInjector() {
    }

    public static <P extends BasePresenter> void injectPresenter(BaseView<P> instance, P presenter) {
        instance.presenter = presenter;
        presenter.attachView((BaseMvpView) instance);
    }
}
