/*
 * Dagger module holding a RelativeLayout from its constructor; it declares no provides methods.
 */
package com.torlelix.oneline.di.module;

import android.widget.RelativeLayout;

@dagger.Module
public class LayoutModule {
    private RelativeLayout layout;
    public LayoutModule(RelativeLayout layout)
    {
        this.layout = layout;
    }
}
