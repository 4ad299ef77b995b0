/*
 * Connects a GameStoreMenu to its inflated views. The constructor looks up the content layout and
 * the five price buttons into the menu's fields, and gives those buttons and the close image a
 * debounced listener that hands the tapped view to the menu's onClick. Each clicked view is also
 * kept here, so unbind can take its listener off after the menu's fields are cleared. A binding
 * can be unbound once; a second call throws.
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

public class GameStoreMenu_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind, which relies on it for its null check.
   */
  private GameStoreMenu target;

  private View viewButton1;

  private View viewButton2;

  private View viewButton3;

  private View viewButton4;

  private View viewButton5;

  private View viewCloseImg;

  @UiThread
  public GameStoreMenu_ViewBinding(final GameStoreMenu target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with its description if the id is missing or the view is of another type,
    // so a mismatched layout fails during binding.
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.content, "field 'constraintLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.button1, "field 'button1' and method 'onClick'");
    target.button1 = Utils.castView(view, R.id.button1, "field 'button1'", ScaleButtonView.class);
    viewButton1 = view;
    // Butter Knife's debouncing listener drops further clicks until a reset posted through the
    // view runs. Two taps in the same frame, even on different buttons, therefore give one
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button2, "field 'button2' and method 'onClick'");
    target.button2 = Utils.castView(view, R.id.button2, "field 'button2'", ScaleButtonView.class);
    viewButton2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button3, "field 'button3' and method 'onClick'");
    target.button3 = Utils.castView(view, R.id.button3, "field 'button3'", ScaleButtonView.class);
    viewButton3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button4, "field 'button4' and method 'onClick'");
    target.button4 = Utils.castView(view, R.id.button4, "field 'button4'", ScaleButtonView.class);
    viewButton4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button5, "field 'button5' and method 'onClick'");
    target.button5 = Utils.castView(view, R.id.button5, "field 'button5'", ScaleButtonView.class);
    viewButton5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The close image is bound only for clicks; the menu has no field for it.
    view = Utils.findRequiredView(source, R.id.closeImg, "method 'onClick'");
    viewCloseImg = view;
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
    GameStoreMenu target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first so a repeat call fails at the check instead of unbinding twice.
    this.target = null;

    target.constraintLayout = null;
    target.button1 = null;
    target.button2 = null;
    target.button3 = null;
    target.button4 = null;
    target.button5 = null;

    // The listeners hold target through their anonymous classes, so removing them releases the
    // menu from the views.
    viewButton1.setOnClickListener(null);
    viewButton1 = null;
    viewButton2.setOnClickListener(null);
    viewButton2 = null;
    viewButton3.setOnClickListener(null);
    viewButton3 = null;
    viewButton4.setOnClickListener(null);
    viewButton4 = null;
    viewButton5.setOnClickListener(null);
    viewButton5 = null;
    viewCloseImg.setOnClickListener(null);
    viewCloseImg = null;
  }
}
