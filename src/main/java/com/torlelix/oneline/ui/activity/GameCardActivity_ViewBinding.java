/*
 * Binds a GameCardActivity's view fields and click handlers to views found under a source view,
 * and clears them again on unbind. The constructor looks up each view by id and assigns six fields
 * on the target. It also routes clicks on the settings and add-coin views to target.onClick.
 * unbind may run once: it nulls the target, the bound fields and both listeners, and a second call
 * throws IllegalStateException.
 */
package com.torlelix.oneline.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelix.oneline.R;
import com.torlelix.oneline.ui.view.BottomScrollView;

public class GameCardActivity_ViewBinding implements Unbinder {
  private GameCardActivity target;

  /**
   * Kept only so that unbind can detach the click listener from this view.
   */
  private View imgSettingView;

  private View imgAddCoinView;

  @UiThread
  public GameCardActivity_ViewBinding(final GameCardActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent under source or the view has another type, so the
    // layout must contain all of these ids.
    target.levelRecyclerView = Utils.findRequiredViewAsType(source, R.id.levelRecycleView, "field 'levelRecyclerView'", RecyclerView.class);
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.conetent_view, "field 'constraintLayout'", ConstraintLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.contentScrollView, "field 'scrollView'", BottomScrollView.class);
    target.imgCloud = Utils.findRequiredViewAsType(source, R.id.imgCloud, "field 'imgCloud'", ImageView.class);
    target.txtCoin = Utils.findRequiredViewAsType(source, R.id.txt_coin, "field 'txtCoin'", TextView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.imgSetting, "method 'onClick'");
    imgSettingView = view;
    // The debouncing listener filters rapid repeated taps before passing the click to
    // target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ImgAddCoin, "method 'onClick'");
    imgAddCoinView = view;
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
    GameCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are released, so any later unbind call fails the null check above.
    this.target = null;

    target.levelRecyclerView = null;
    target.constraintLayout = null;
    target.scrollView = null;
    target.imgCloud = null;
    target.txtCoin = null;
    target.loadingView = null;

    imgSettingView.setOnClickListener(null);
    imgSettingView = null;
    imgAddCoinView.setOnClickListener(null);
    imgAddCoinView = null;
  }
}
