/*
 * Connects the subscription screen's fields to views in the inflated layout and routes clicks on
 * six of those views to the activity's onClick. Each view is found by id and cast, and
 * ButterKnife's Utils throws with the given field description if an id is missing or the type
 * differs. The six clickable views are also kept here so that unbind can detach their listeners.
 * unbind nulls every field it set and refuses a second call.
 */
package com.torlelix.oneline.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelix.oneline.R;
import com.torlelix.oneline.ui.view.NoScrollViewPager;
import com.torlelix.oneline.ui.view.ScaleButtonView;

public class LaunchSubscriptionActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; a null value marks the bindings as cleared.
     */
    private LaunchSubscriptionActivity target;

    /**
     * Kept only so that unbind can remove the click listeners from these views.
     */
    private View subBtnView;
    private View restoreBtnView;
    private View subscriptionTxtView;
    private View imgCloseView;
    private View privacyPolicyTxtView;
    private View termsServiceTxtView;

    @UiThread
    public LaunchSubscriptionActivity_ViewBinding(LaunchSubscriptionActivity target, View source) {
        this.target = target;

        View view;
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NoScrollViewPager.class);
        target.titleTxt = Utils.findRequiredViewAsType(source, R.id.titleTxt, "field 'titleTxt'", TextView.class);
        // Looked up as a plain View first because the same instance gets the cast field, the
        // stored reference and the click listener.
        view = Utils.findRequiredView(source, R.id.termsServiceTxt, "field 'termsServiceTxt' and method 'onClick'");
        target.termsServiceTxt = Utils.castView(view, R.id.termsServiceTxt, "field 'termsServiceTxt'", TextView.class);
        termsServiceTxtView = view;
        // Each listener forwards to the shared onClick, which tells views apart by id;
        // ButterKnife's debouncing runs before the activity's own repeat-click check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.privacyPolicyTxt, "field 'privacyPolicyTxt' and method 'onClick'");
        target.privacyPolicyTxt = Utils.castView(view, R.id.privacyPolicyTxt, "field 'privacyPolicyTxt'", TextView.class);
        privacyPolicyTxtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.subscriptionTxt, "field 'subscriptionTxt' and method 'onClick'");
        target.subscriptionTxt = Utils.castView(view, R.id.subscriptionTxt, "field 'subscriptionTxt'", TextView.class);
        subscriptionTxtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Field-only bindings like this one get no listener and no stored view.
        target.bottomImg = Utils.findRequiredViewAsType(source, R.id.imageView17, "field 'bottomImg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.imgClose, "field 'imgClose' and method 'onClick'");
        target.imgClose = Utils.castView(view, R.id.imgClose, "field 'imgClose'", ImageView.class);
        imgCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.restoreBtn, "field 'restoreBtn' and method 'onClick'");
        target.restoreBtn = Utils.castView(view, R.id.restoreBtn, "field 'restoreBtn'", Button.class);
        restoreBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.imgTitle1 = Utils.findRequiredViewAsType(source, R.id.imgTitle1, "field 'imgTitle1'", ImageView.class);
        target.imgTitle2 = Utils.findRequiredViewAsType(source, R.id.imgTitle2, "field 'imgTitle2'", ImageView.class);
        target.imgTitle3 = Utils.findRequiredViewAsType(source, R.id.imgTitle3, "field 'imgTitle3'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.subBtn, "field 'subBtn' and method 'onClick'");
        target.subBtn = Utils.castView(view, R.id.subBtn, "field 'subBtn'", ScaleButtonView.class);
        subBtnView = view;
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
        LaunchSubscriptionActivity target = this.target;
        // A second unbind fails here instead of running into the already cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are reset, so any later unbind call hits the check above.
        this.target = null;

        // The activity's view fields are nulled so they no longer point into the old layout.
        target.viewPager = null;
        target.titleTxt = null;
        target.termsServiceTxt = null;
        target.privacyPolicyTxt = null;
        target.subscriptionTxt = null;
        target.bottomImg = null;
        target.imgClose = null;
        target.restoreBtn = null;
        target.imgTitle1 = null;
        target.imgTitle2 = null;
        target.imgTitle3 = null;
        target.subBtn = null;

        // Listeners are removed from the stored views, because otherwise they would keep calling
        // the target.
        termsServiceTxtView.setOnClickListener(null);
        termsServiceTxtView = null;
        privacyPolicyTxtView.setOnClickListener(null);
        privacyPolicyTxtView = null;
        subscriptionTxtView.setOnClickListener(null);
        subscriptionTxtView = null;
        imgCloseView.setOnClickListener(null);
        imgCloseView = null;
        restoreBtnView.setOnClickListener(null);
        restoreBtnView = null;
        subBtnView.setOnClickListener(null);
        subBtnView = null;
    }
}
