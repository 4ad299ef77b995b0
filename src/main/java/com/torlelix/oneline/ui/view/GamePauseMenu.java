/*
 * Slides a pause panel in and out and forwards taps on its two buttons to a listener. Construction
 * inflates the panel layout into this view and binds the content panel and the button clicks.
 * Detaching from the window releases those bindings, and attaching binds them again. show() makes
 * the view visible and springs the panel around its resting place. hide() flings the panel off the
 * bottom, then sets the view GONE and calls onHidden. With no listener set through
 * setMenuListener, taps and the end of hide() are ignored.
 */
package com.torlelix.oneline.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.animation.DynamicAnimation;
import android.support.animation.SpringAnimation;
import android.support.animation.SpringForce;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.torlelix.oneline.R;
import com.torlelix.oneline.util.DebugFlags;
import com.torlelix.oneline.util.ScreenUtils;

public class GamePauseMenu extends RelativeLayout {

    private Unbinder unbinder;
    private PauseMenuListener listener;
    @BindView(R.id.content)
    ConstraintLayout constraintLayout;


    public GamePauseMenu(Context context) {
        super(context);
        init(context);
    }

    public GamePauseMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflates with this view as root, so the layout's children sit directly under it, then binds
     * against the inflated tree; the returned Unbinder is released on detach.
     */
    public void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_pause_layout, this);
        unbinder = ButterKnife.bind(this, view);
    }

    public GamePauseMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Both buttons land here, and the binding casts the clicked view to Button before the call.
     * The id picks the listener method, and with no listener set the tap is dropped.
     */
    @OnClick({R.id.nextBtn, R.id.watchVideoBtn})
    public void onClick(Button button) {
        // A click stops here when DebugFlags.isRepeatClick returns true for the button's id.
        if (DebugFlags.isRepeatClick(button.getId())) {
            return;
        }
        if (button.getId() == R.id.nextBtn) {
            if (listener != null) {
                listener.onNextClick();
            }
        } else if (button.getId() == R.id.watchVideoBtn) {
            if (listener != null) {
                listener.onWatchVideoClick();
            }
        }
    }

    public void setMenuListener(PauseMenuListener pauseMenuListener) {
        listener = pauseMenuListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Added again after a detach: bind again, so the fields are set and the next detach has
        // bindings to release.
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unbinding nulls constraintLayout, so show() or hide() while detached would throw.
        unbinder.unbind();
        // Clearing the reference marks the view as unbound for onAttachedToWindow and keeps the
        // spent binding from being unbound again, which throws IllegalStateException.
        unbinder = null;
    }

    public void show() {
        setVisibility(VISIBLE);
        // The spring starts at 0 with a downward velocity of 5000 px/s and settles back at 0, so
        // the panel dips and bounces into place; setting the start value also snaps it back from
        // wherever hide() left it.
        SpringAnimation anim = new SpringAnimation(constraintLayout, DynamicAnimation.TRANSLATION_Y, 0);
        anim.getSpring().setStiffness(SpringForce.STIFFNESS_LOW);
        anim.getSpring().setDampingRatio(SpringForce.DAMPING_RATIO_MEDIUM_BOUNCY);
        anim.setStartValue(0);
        anim.setStartVelocity(5000);
        anim.start();
    }

    public void hide() {
        // Distance that takes the panel off screen. For a 1920px screen, an 800px panel and 50dp
        // equal to 150px: (1920 - 800) / 2 + 800 + 150 = 1510, which moves a vertically centred
        // panel's top 150px below the bottom edge.
        float dest = (ScreenUtils.getScreenHeight(getContext()) - constraintLayout.getHeight()) / 2 + constraintLayout.getHeight() + ScreenUtils.dpToPx(getContext(), 50);
        // The keyframes lift the panel 100px first, then drop it to dest over 600ms with
        // deceleration.
        ObjectAnimator animation = ObjectAnimator.ofFloat(constraintLayout, "translationY", 0f, -100f, dest);
        animation.setDuration(600);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The view goes GONE only after the drop ends, so the panel is seen leaving before
                // it stops taking layout space.
                setVisibility(GONE);
                if (listener != null) {
                    listener.onHidden();
                }
            }
        });
        animation.start();
    }

    public interface PauseMenuListener {
        void onNextClick();

        void onWatchVideoClick();

        void onHidden();
    }
}
