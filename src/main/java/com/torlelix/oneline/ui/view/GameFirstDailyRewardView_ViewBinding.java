/*
 * Connects a GameFirstDailyRewardView to its layout. It fills the content field, and because the
 * button has no field, it only attaches a click listener that calls target.onClick. unbind undoes
 * both and may run once.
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

public class GameFirstDailyRewardView_ViewBinding implements Unbinder {
  private GameFirstDailyRewardView target;

  private View buttonView;

  @UiThread
  public GameFirstDailyRewardView_ViewBinding(GameFirstDailyRewardView target, View source) {
    this.target = target;

    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.content, "field 'constraintLayout'", ConstraintLayout.class);
    View view;
    // Throws if the layout has no button id.
    view = Utils.findRequiredView(source, R.id.button, "method 'onClick'");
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
    GameFirstDailyRewardView target = this.target;
    // A repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.constraintLayout = null;

    // Clearing the listener stops clicks from reaching a detached target.
    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
