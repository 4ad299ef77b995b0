/*
 * Looks up LevelCellView's play and coin buttons by id in the inflated view and stores them in its
 * fields. unbind nulls both fields and throws if it is called a second time.
 */
package com.torlelix.oneline.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelix.oneline.R;

public class LevelCellView_ViewBinding implements Unbinder {
  private LevelCellView target;

  @UiThread
  public LevelCellView_ViewBinding(LevelCellView target, View source) {
    this.target = target;

    target.pointBtn = Utils.findRequiredViewAsType(source, R.id.btn_play, "field 'pointBtn'", Button.class);
    target.coinBtn = Utils.findRequiredViewAsType(source, R.id.btn_coin, "field 'coinBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LevelCellView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pointBtn = null;
    target.coinBtn = null;
  }
}
