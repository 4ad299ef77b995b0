/*
 * Connects a GameTipForOneDirctionView to its layout. The constructor fills the content, tip text
 * and animation fields and gives the OK button a debounced listener that casts the tapped view to
 * Button before calling onClick. unbind clears those fields and the listener, and a second unbind
 * throws.
 */
package com.torlelix.oneline.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.torlelix.oneline.R;

public class GameTipForOneDirctionView_ViewBinding implements Unbinder {
  private GameTipForOneDirctionView target;

  private View viewOkBtn;

  @UiThread
  public GameTipForOneDirctionView_ViewBinding(final GameTipForOneDirctionView target,
      View source) {
    this.target = target;

    View view;
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.content, "field 'constraintLayout'", ConstraintLayout.class);
    target.tipTxt = Utils.findRequiredViewAsType(source, R.id.tipTxt, "field 'tipTxt'", TextView.class);
    target.directionView = Utils.findRequiredViewAsType(source, R.id.directionView, "field 'directionView'", LottieAnimationView.class);
    view = Utils.findRequiredView(source, R.id.okBtn, "method 'onClick'");
    viewOkBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // castParam throws with a message naming doClick and onClick if the view is not a Button;
        // the two 0 indexes name the parameter on each side.
        target.onClick(Utils.<Button>castParam(v, "doClick", 0, "onClick", 0, Button.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GameTipForOneDirctionView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a repeated unbind reaches the throw above.
    this.target = null;

    target.constraintLayout = null;
    target.tipTxt = null;
    target.directionView = null;

    viewOkBtn.setOnClickListener(null);
    viewOkBtn = null;
  }
}
