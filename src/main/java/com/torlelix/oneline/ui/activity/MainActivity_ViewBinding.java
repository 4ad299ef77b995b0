/*
 * Wires MainActivity's views from its layout into the activity's fields and sends btnPlay clicks
 * to MainActivity.onClick; unbind undoes both.
 */
package com.torlelix.oneline.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelix.oneline.R;
import com.torlelix.oneline.ui.view.ScaleButtonView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Kept only so unbind can detach the click listener after target.btnPlay has already been
   * cleared.
   */
  private View btnPlayView;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.imgCloud = Utils.findRequiredViewAsType(source, R.id.imgCloud, "field 'imgCloud'", ImageView.class);
    // findRequiredView throws if the id is missing from source, so the layout must contain
    // btnPlay.
    view = Utils.findRequiredView(source, R.id.btnPlay, "field 'btnPlay' and method 'onClick'");
    target.btnPlay = Utils.castView(view, R.id.btnPlay, "field 'btnPlay'", ScaleButtonView.class);
    btnPlayView = view;
    // The debouncing listener filters rapid repeat taps before onClick is called; castParam
    // requires the clicked view to be a Button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(Utils.castParam(v, "doClick", 0, "onClick", 0, Button.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgCloud = null;
    target.btnPlay = null;

    btnPlayView.setOnClickListener(null);
    btnPlayView = null;
  }
}
