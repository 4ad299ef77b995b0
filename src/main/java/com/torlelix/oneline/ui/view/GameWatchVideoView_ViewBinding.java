/*
 * Binds GameWatchVideoView's constraintLayout field and both click handlers to views found by id
 * in the inflated layout. unbind undoes exactly this and may run only once; a second call throws.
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

public class GameWatchVideoView_ViewBinding implements Unbinder {
  private GameWatchVideoView target;

  private View closeImgView;

  private View buttonView;

  @UiThread
  public GameWatchVideoView_ViewBinding(final GameWatchVideoView target, View source) {
    this.target = target;

    View view;
    // These Utils lookups throw when an id is absent from source, so a layout missing any of the
    // three ids fails at bind time.
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.content, "field 'constraintLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.closeImg, "method 'onClick'");
    closeImgView = view;
    // ButterKnife's debouncing listener drops further clicks on debounced views until the frame
    // after an accepted click, and only then calls onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button, "method 'onClick'");
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GameWatchVideoView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means any later unbind call hits the exception above.
    this.target = null;

    target.constraintLayout = null;

    closeImgView.setOnClickListener(null);
    closeImgView = null;
    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
