/*
 * Connects a GameDailyRewardView to its inflated layout. It looks up the content, video and reward
 * views by id, stores them in the target's fields, and routes clicks on both buttons to
 * target.onClick. unbind reverses all of this and may run only once per binding.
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

public class GameDailyRewardView_ViewBinding implements Unbinder {
  private GameDailyRewardView target;

  private View buttonVideoView;

  private View buttonView;

  @UiThread
  public GameDailyRewardView_ViewBinding(GameDailyRewardView target, View source) {
    this.target = target;

    // The findRequired lookups throw if the id is missing from source, so the layout must contain
    // all three ids; castView also checks the type.
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.content, "field 'constraintLayout'", ConstraintLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.buttonVideo, "field 'buttonVideo' and method 'onClick'");
    target.buttonVideo = Utils.castView(view, R.id.buttonVideo, "field 'buttonVideo'", ScaleButtonView.class);
    buttonVideoView = view;
    // The listener holds the target directly, so unbind removes it to drop that reference.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button, "field 'button' and method 'onClick'");
    target.button = Utils.castView(view, R.id.button, "field 'button'", ScaleButtonView.class);
    buttonView = view;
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
    GameDailyRewardView target = this.target;
    // A second unbind fails here instead of touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.constraintLayout = null;
    target.buttonVideo = null;
    target.button = null;

    buttonVideoView.setOnClickListener(null);
    buttonVideoView = null;
    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
