package com.torlelix.oneline.base;

/**
 * Hands an activity its presenter, and attaches the presenter to the activity.
 */
public final class ActivityMembersInjector {

    private ActivityMembersInjector() {
    }

    public static <P extends BasePresenter> void injectPresenter(BaseActivity<P> instance, P presenter) {
        instance.presenter = presenter;
        presenter.attachView((BaseMvpView) instance);
    }
}
