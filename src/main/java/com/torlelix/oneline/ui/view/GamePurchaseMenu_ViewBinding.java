/*
 * Binds GamePurchaseMenu to its inflated layout by filling its eight view fields and sending taps
 * on six views to its onClick. Four of the clicked views are also fields, so each of those is
 * looked up once, cast for the field and given a listener; close and restore only get listeners.
 * Every clicked view is kept here so unbind can remove its listener. unbind nulls the fields and
 * the target, after which a second call throws.
 */
package com.torlelix.oneline.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelix.oneline.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class GamePurchaseMenu_ViewBinding implements Unbinder {
  private GamePurchaseMenu target;

  /**
   * Views that carry a click listener, held only so unbind can detach it. Close and restore have
   * no matching field on the menu.
   */
  private View termsServiceTxtView;
  private View privacyPolicyTxtView;
  private View subscriptionTxtView;
  private View subBtnView;
  private View closeImgView;
  private View restoreBtnView;

  @UiThread
  public GamePurchaseMenu_ViewBinding(GamePurchaseMenu target, View source) {
    this.target = target;

    View view;
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.content, "field 'constraintLayout'", ConstraintLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // The description names both the field and the method, so a missing id reports both in the
    // error.
    view = Utils.findRequiredView(source, R.id.termsServiceTxt, "field 'termsServiceTxt' and method 'onClick'");
    // Casts the same view for the field; a view of another type fails here, with the field named
    // in the error.
    target.termsServiceTxt = Utils.castView(view, R.id.termsServiceTxt, "field 'termsServiceTxt'", TextView.class);
    termsServiceTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The view is passed uncast, since the menu's onClick takes a plain View.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacyPolicyTxt, "field 'privacyPolicyTxt' and method 'onClick'");
    target.privacyPolicyTxt = Utils.castView(view, R.id.privacyPolicyTxt, "field 'privacyPolicyTxt'", TextView.class);
    privacyPolicyTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.subscriptionTxt, "field 'subscriptionTxt' and method 'onClick'");
    target.subscriptionTxt = Utils.castView(view, R.id.subscriptionTxt, "field 'subscriptionTxt'", TextView.class);
    subscriptionTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.titleTxt, "field 'titleTxt'", TextView.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    view = Utils.findRequiredView(source, R.id.subBtn, "field 'subBtn' and method 'onClick'");
    target.subBtn = Utils.castView(view, R.id.subBtn, "field 'subBtn'", ScaleButtonView.class);
    subBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'onClick'");
    closeImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.restoreBtn, "method 'onClick'");
    restoreBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GamePurchaseMenu target = this.target;
    // A second unbind finds target already null and throws, so the menu drops its Unbinder after
    // one call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.constraintLayout = null;
    target.viewPager = null;
    target.termsServiceTxt = null;
    target.privacyPolicyTxt = null;
    target.subscriptionTxt = null;
    target.titleTxt = null;
    target.magicIndicator = null;
    target.subBtn = null;

    // Listeners are removed as well as the fields; otherwise the tapped views would keep calling
    // the menu's onClick.
    termsServiceTxtView.setOnClickListener(null);
    termsServiceTxtView = null;
    privacyPolicyTxtView.setOnClickListener(null);
    privacyPolicyTxtView = null;
    subscriptionTxtView.setOnClickListener(null);
    subscriptionTxtView = null;
    subBtnView.setOnClickListener(null);
    subBtnView = null;
    closeImgView.setOnClickListener(null);
    closeImgView = null;
    restoreBtnView.setOnClickListener(null);
    restoreBtnView = null;
  }
}
