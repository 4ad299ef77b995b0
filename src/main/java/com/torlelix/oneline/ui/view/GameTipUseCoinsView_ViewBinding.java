/*
 * Connects a GameTipUseCoinsView to its layout by filling its content field and giving the view
 * with id button a debounced listener that passes the tap to onClick. unbind clears both once and
 * throws on a second call.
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

public class GameTipUseCoinsView_ViewBinding implements Unbinder {
  private GameTipUseCoinsView target;

  private View viewButton;

  @UiThread
  public GameTipUseCoinsView_ViewBinding(final GameTipUseCoinsView target, View source) {
    this.target = target;

    View view;
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.content, "field 'constraintLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.button, "method 'onClick'");
    // Kept so unbind can remove the listener; the panel has no field for this button.
    viewButton = view;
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
    GameTipUseCoinsView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.constraintLayout = null;

    // Removing the listener frees the panel from the anonymous class that holds it.
    viewButton.setOnClickListener(null);
    viewButton = null;
  }
}
