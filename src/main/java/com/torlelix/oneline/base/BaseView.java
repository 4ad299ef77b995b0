/*
 * Every constructor runs init, so a subclass's initViews and initData run while the superclass
 * constructor is still executing, before the subclass's own field initialisers.
 * getGameViewComponent builds a new component from the app component on each call.
 */
package com.torlelix.oneline.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.torlelix.oneline.App;
import com.torlelix.oneline.di.component.DaggerGameViewComponent;
import com.torlelix.oneline.di.component.GameViewComponent;

/**
 * A RelativeLayout with a presenter: init inflates getLayout (none when it is 0), then lets the
 * subclass inject its presenter (initViews) and start (initData).
 */
public abstract class BaseView<P extends BasePresenter> extends RelativeLayout {

    protected P presenter;

    public BaseView(Context context) {
        super(context);
        init();
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        // A subclass returning 0 gets no inflated children, and inflating into this attaches the
        // layout's children directly to the view.
        if (getLayout() != 0) {
            LayoutInflater.from(getContext()).inflate(getLayout(), this);
        }
        initViews();
        initData();
    }

    protected abstract int getLayout();

    protected abstract void initViews();

    protected abstract void initData();

    protected GameViewComponent getGameViewComponent() {
        // Not cached, unlike BaseActivity's component: each call builds a new one.
        return DaggerGameViewComponent.builder()
                .appComponent(App.getInstance().getAppComponent())
                .build();
    }
}
