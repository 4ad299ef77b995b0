/*
 * Binds a GamePlayActivity's four view fields and six click handlers to views under a source view,
 * and releases them on unbind. Every listener forwards to target.onClick through a debouncing
 * listener, so one method handles all six buttons by view. unbind nulls the target first and then
 * clears the fields and listeners. A second call throws IllegalStateException.
 */
package com.torlelix.oneline.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelix.oneline.R;
import com.torlelix.oneline.ui.view.GameView;
import com.torlelix.oneline.ui.view.ScaleButtonView;

public class GamePlayActivity_ViewBinding implements Unbinder {
  private GamePlayActivity target;

  private View videoBtnView;

  private View tipButtonView;

  private View pauseButtonView;

  private View refreshButtonView;

  private View backButtonView;

  private View addCoinButtonView;

  @UiThread
  public GamePlayActivity_ViewBinding(final GamePlayActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type makes these lookups throw, so the game layout must
    // supply every one of them.
    target.gameView = Utils.findRequiredViewAsType(source, R.id.gameView, "field 'gameView'", GameView.class);
    target.levelTxt = Utils.findRequiredViewAsType(source, R.id.levelTxt, "field 'levelTxt'", TextView.class);
    target.txtCoin = Utils.findRequiredViewAsType(source, R.id.txt_coin, "field 'txtCoin'", TextView.class);
    // videoBtn is both a field and a click source. The view is found once, cast to ScaleButtonView
    // for the field, and then given a listener.
    view = Utils.findRequiredView(source, R.id.videoBtn, "field 'videoBtn' and method 'onClick'");
    target.videoBtn = Utils.castView(view, R.id.videoBtn, "field 'videoBtn'", ScaleButtonView.class);
    videoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The remaining five buttons only need a click listener, so each view is kept in a private
    // field for unbind and not stored on the target.
    view = Utils.findRequiredView(source, R.id.tipButton, "method 'onClick'");
    tipButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pauseBtn, "method 'onClick'");
    pauseButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.refreshBtn, "method 'onClick'");
    refreshButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'onClick'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ImgAddCoin, "method 'onClick'");
    addCoinButtonView = view;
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
    GamePlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Set to null before the cleanup so that repeated calls are rejected instead of touching
    // released views.
    this.target = null;

    target.gameView = null;
    target.levelTxt = null;
    target.txtCoin = null;
    target.videoBtn = null;

    // Listeners are removed before the references are dropped, so the views no longer hold a
    // callback into the activity.
    videoBtnView.setOnClickListener(null);
    videoBtnView = null;
    tipButtonView.setOnClickListener(null);
    tipButtonView = null;
    pauseButtonView.setOnClickListener(null);
    pauseButtonView = null;
    refreshButtonView.setOnClickListener(null);
    refreshButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    addCoinButtonView.setOnClickListener(null);
    addCoinButtonView = null;
  }
}
