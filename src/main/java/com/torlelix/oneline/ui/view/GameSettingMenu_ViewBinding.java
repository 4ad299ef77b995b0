/*
 * Wires a GameSettingMenu to its inflated views with Butter Knife. The constructor looks up each
 * id under source, stores the content layout and the music and sound buttons in the menu's fields,
 * and gives six views a debounced listener that passes the tapped view to the menu's single
 * onClick. It keeps its own reference to each clicked view so that unbind can take the listeners
 * off later. unbind works once: it clears the menu's fields and the listeners, and a second call
 * throws.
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

public class GameSettingMenu_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by the first unbind; a null value marks the binding as
   * cleared.
   */
  private GameSettingMenu target;

  private View viewMusicBtn;

  private View viewSoundBtn;

  private View viewTermsBtn;

  private View viewPolicyBtn;

  private View viewCloseImg;

  private View viewSubInfoBtn;

  @UiThread
  public GameSettingMenu_ViewBinding(final GameSettingMenu target, View source) {
    this.target = target;

    View view;
    // findRequiredView and its typed forms throw if the id is absent from source or the view has
    // the wrong type, so a layout missing any of these ids fails here at bind time.
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.content, "field 'constraintLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.musicBtn, "field 'musicBtn' and method 'onClick'");
    target.musicBtn = Utils.castView(view, R.id.musicBtn, "field 'musicBtn'", ScaleButtonView.class);
    viewMusicBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.soundBtn, "field 'soundBtn' and method 'onClick'");
    target.soundBtn = Utils.castView(view, R.id.soundBtn, "field 'soundBtn'", ScaleButtonView.class);
    viewSoundBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Terms, policy, close and sub info have no field on the menu. They only get the click
    // listener, so unbind has no menu field to clear for them.
    view = Utils.findRequiredView(source, R.id.termsBtn, "method 'onClick'");
    viewTermsBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.policyBtn, "method 'onClick'");
    viewPolicyBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.closeImg, "method 'onClick'");
    viewCloseImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.subInfoBtn, "method 'onClick'");
    viewSubInfoBtn = view;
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
    GameSettingMenu target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step so that a second unbind hits the check above.
    this.target = null;

    target.constraintLayout = null;
    target.musicBtn = null;
    target.soundBtn = null;

    // Removing each listener drops the anonymous class that holds target, so the views no longer
    // keep the menu reachable.
    viewMusicBtn.setOnClickListener(null);
    viewMusicBtn = null;
    viewSoundBtn.setOnClickListener(null);
    viewSoundBtn = null;
    viewTermsBtn.setOnClickListener(null);
    viewTermsBtn = null;
    viewPolicyBtn.setOnClickListener(null);
    viewPolicyBtn = null;
    viewCloseImg.setOnClickListener(null);
    viewCloseImg = null;
    viewSubInfoBtn.setOnClickListener(null);
    viewSubInfoBtn = null;
  }
}
