/*
 * Gives each activity a fixed start-up order in onCreate and a matching teardown in onDestroy. The
 * activity component is built lazily from the app component, so App.onCreate must have run first.
 * Subclasses use that component while injecting their presenter.
 */
package com.torlelix.oneline.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.torlelix.oneline.App;
import com.torlelix.oneline.di.component.ActivityComponent;
import com.torlelix.oneline.di.component.DaggerActivityComponent;
import com.torlelix.oneline.di.module.ActivityModule;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Sets the layout, binds the views, then lets the subclass inject its presenter (createComponent
 * or initViews) and start (initData).
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity {

    protected P presenter;
    private Unbinder unbinder;
    private ActivityComponent activityComponent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        // Binding comes before createComponent and initViews so the bound views are ready when
        // they run.
        unbinder = ButterKnife.bind(this);
        createComponent();
        initViews();
        initData();
    }

    protected abstract int getLayout();

    protected abstract void initViews();

    protected void initData() {
    }

    protected void createComponent() {
    }

    protected ActivityComponent getActivityComponent() {
        // Built once per activity and cached, so later calls return the same component.
        if (activityComponent == null) {
            activityComponent = DaggerActivityComponent.builder()
                    .appComponent(App.getInstance().getAppComponent())
                    .activityModule(new ActivityModule(this))
                    .build();
        }
        return activityComponent;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A subclass that never injects leaves presenter null, so detaching is skipped.
        if (presenter != null) {
            presenter.detachView();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
