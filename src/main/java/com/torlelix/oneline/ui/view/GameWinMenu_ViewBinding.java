/*
 * Connects GameWinMenu to its layout and routes clicks from two buttons to its onClick method. The
 * constructor looks up each required view by id inside the source view and casts it to the field's
 * type. The watch-video and next buttons each get a debouncing listener, which casts the clicked
 * view to Button before calling onClick. unbind undoes all of this and may run only once.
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

import com.airbnb.lottie.LottieAnimationView;
import com.torlelix.oneline.R;

public class GameWinMenu_ViewBinding implements Unbinder {
  /**
   * Held until unbind; it is set to null there, so a second unbind can be detected.
   */
  private GameWinMenu target;

  private View watchVideoView;

  private View nextView;

  @UiThread
  public GameWinMenu_ViewBinding(GameWinMenu target, View source) {
    this.target = target;

    View view;
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.content, "field 'constraintLayout'", ConstraintLayout.class);
    target.seaWaveView = Utils.findRequiredViewAsType(source, R.id.seaWaveView, "field 'seaWaveView'", LottieAnimationView.class);
    view = Utils.findRequiredView(source, R.id.watchVideoBtn, "field 'watchVideoBtn' and method 'onClick'");
    target.watchVideoBtn = Utils.castView(view, R.id.watchVideoBtn, "field 'watchVideoBtn'", ScaleButtonView.class);
    // Kept so unbind can detach the listener after the target's field is cleared.
    watchVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(Utils.castParam(v, "doClick", 0, "onClick", 0, Button.class));
      }
    });
    // The next button has no field on the target, only a click handler, so only its view reference
    // is kept.
    view = Utils.findRequiredView(source, R.id.nextBtn, "method 'onClick'");
    nextView = view;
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
    GameWinMenu target = this.target;
    // A second call throws instead of dereferencing the nulled view references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.constraintLayout = null;
    target.seaWaveView = null;
    target.watchVideoBtn = null;

    watchVideoView.setOnClickListener(null);
    watchVideoView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
