package com.torlelix.oneline.base;

/**
 * Marker for the views that presenters drive.
 */
public interface BaseMvpView {
}
