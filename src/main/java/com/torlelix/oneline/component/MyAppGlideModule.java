/*
 * Glide-annotated AppGlideModule that triggers generation of Glide's app-level API.
 */
package com.torlelix.oneline.component;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class MyAppGlideModule extends AppGlideModule {
}
