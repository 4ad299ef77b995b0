/*
 * Connects a GameDailyVipRewardView to its layout: it finds the content and video views by id,
 * fills the target's fields and sends video-button clicks to target.onClick. unbind undoes this
 * once.
 */
package com.torlelix.oneline.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelix.oneline.R;

public class GameDailyVipRewardView_ViewBinding implements Unbinder {
  private GameDailyVipRewardView target;

  private View buttonVideoView;

  @UiThread
  public GameDailyVipRewardView_ViewBinding(GameDailyVipRewardView target, View source) {
    this.target = target;

    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.content, "field 'constraintLayout'", ConstraintLayout.class);
    View view;
    // Both lookups throw when the id is absent or, for castView, of the wrong type.
    view = Utils.findRequiredView(source, R.id.buttonVideo, "field 'buttonVideo' and method 'onClick'");
    target.buttonVideo = Utils.castView(view, R.id.buttonVideo, "field 'buttonVideo'", ScaleButtonView.class);
    buttonVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GameDailyVipRewardView target = this.target;
    // Unbinding twice is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.constraintLayout = null;
    target.buttonVideo = null;

    // Removing the listener drops its hold on the target.
    buttonVideoView.setOnClickListener(null);
    buttonVideoView = null;
  }
}
