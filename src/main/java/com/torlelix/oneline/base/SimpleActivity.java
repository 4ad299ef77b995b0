/*
 * onCreate sets the layout from getLayoutId, binds views, then calls initContent, where a
 * subclass's bound toolbar is available to pass to setToolBar.
 */
package com.torlelix.oneline.base;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

/**
 * An activity without a presenter: a layout, its bound views and a toolbar with a back arrow.
 */
public abstract class SimpleActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initContent();
    }

    protected abstract int getLayoutId();

    protected abstract void initContent();

    protected void setToolBar(Toolbar toolbar, String title) {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null, and then no title or up arrow is set, but the click
        // listener below is still attached.
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the navigation icon acts like the system back button.
                onBackPressed();
            }
        });
    }
}
