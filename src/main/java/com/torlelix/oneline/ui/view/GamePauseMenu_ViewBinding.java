/*
 * Binds GamePauseMenu to its inflated layout by filling its content field and routing taps on both
 * buttons to its onClick, with each tapped view cast to Button. The clicked views are kept here so
 * unbind can remove their listeners. unbind also clears the field and drops the target, so a
 * second call throws.
 */
package com.torlelix.oneline.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelix.oneline.R;

public class GamePauseMenu_ViewBinding implements Unbinder {
  private GamePauseMenu target;

  private View nextBtnView;
  private View watchVideoBtnView;

  @UiThread
  public GamePauseMenu_ViewBinding(GamePauseMenu target, View source) {
    this.target = target;

    View view;
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.content, "field 'constraintLayout'", ConstraintLayout.class);
    // If this id is absent from the layout, the lookup fails with an error that names the onClick
    // method.
    view = Utils.findRequiredView(source, R.id.nextBtn, "method 'onClick'");
    nextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(Utils.castParam(p0, "doClick", 0, "onClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.watchVideoBtn, "method 'onClick'");
    watchVideoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(Utils.castParam(p0, "doClick", 0, "onClick", 0, Button.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GamePauseMenu target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so the null check above catches any later call.
    this.target = null;

    target.constraintLayout = null;

    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
    watchVideoBtnView.setOnClickListener(null);
    watchVideoBtnView = null;
  }
}
