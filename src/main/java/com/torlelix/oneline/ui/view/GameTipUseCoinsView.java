/*
 * A panel whose one button reports a watch-video request to the WatchVideoListener set by
 * setWatchVideoListener, after DebugFlags filters repeat clicks. Each constructor inflates the
 * layout into the view and binds the content field; detaching unbinds it and reattaching binds it
 * again. show springs the content panel into place, and hide slides it off the bottom and then
 * sets the view GONE.
 */
package com.torlelix.oneline.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.animation.SpringAnimation;
import android.support.animation.SpringForce;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.torlelix.oneline.R;
import com.torlelix.oneline.util.DebugFlags;
import com.torlelix.oneline.util.ScreenUtils;

public class GameTipUseCoinsView extends RelativeLayout {
    public interface WatchVideoListener {
        void onWatchVideoClicked();
    }

    @BindView(R.id.content)
    ConstraintLayout constraintLayout;

    /**
     * Non-null while bound and null after a detach, which tells onAttachedToWindow to bind again.
     */
    private Unbinder unbinder;
    private WatchVideoListener listener;

    public GameTipUseCoinsView(Context context) {

        super(context);
        bindLayout(context);
    }

    public GameTipUseCoinsView(Context context, AttributeSet attrs) {

        super(context, attrs);
        bindLayout(context);

    }

    public GameTipUseCoinsView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        bindLayout(context);

    }

    /**
     * The layout is inflated with this view as root, so binding against view finds the content and
     * button ids. The returned unbinder is the one released on the first detach.
     */
    public void bindLayout(Context context){

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_tip_use_coins_layout, this);
        unbinder = ButterKnife.bind(this,view);

    }

    @OnClick({ R.id.button})
    public void onClick(View view) {
        // When DebugFlags.isRepeatClick returns true for the clicked id, the click is dropped.
        if(DebugFlags.isRepeatClick(view.getId())){ return; }

        // Only R.id.button is bound to this method, so the default branch is not reached through
        // the binding.
        switch (view.getId()) {
            case R.id.button: {
                // With no listener set, the click is consumed without effect.
                if (null != listener) {
                    listener.onWatchVideoClicked();
                }
            }

            break;
            default: {
            }
            break;
        }
    }

    public void setWatchVideoListener(WatchVideoListener listener) {
        this.listener = listener;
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

    /**
     * Unbinding sets constraintLayout to null, so show and hide must not be called while detached.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unbinder.unbind();
        unbinder = null;
    }

    public void show() {
        setVisibility(VISIBLE);
        // Starting at 0 with a downward velocity of 5000 px/s makes the panel dip and then settle
        // back at 0 on a medium bouncy, low-stiffness spring.
        SpringAnimation springAnimation = new SpringAnimation(constraintLayout, SpringAnimation.TRANSLATION_Y, 0);
        springAnimation.getSpring().setStiffness(SpringForce.STIFFNESS_LOW);
        springAnimation.getSpring().setDampingRatio(SpringForce.DAMPING_RATIO_MEDIUM_BOUNCY);
        springAnimation.setStartValue(0);
        springAnimation.setStartVelocity(5000f);
        springAnimation.start();
    }

    /**
     * The translation is left at dest when the animation ends, and show's start value of 0
     * brings the panel back.
     */
    public void hide() {
        // moves the panel below the bottom edge of the screen
        float dest = (ScreenUtils.getScreenHeight(getContext()) - constraintLayout.getHeight()) / 2 + constraintLayout.getHeight() + ScreenUtils.dpToPx(getContext(), 50);
        // The keyframes are spread evenly over the interpolated progress. -100 is reached at
        // progress 0.5, about 176 ms into the 600 ms under the decelerate curve, and then the
        // panel falls to dest.
        ObjectAnimator animator = ObjectAnimator.ofFloat(constraintLayout, "translationY", 0, -100, dest);
        animator.setDuration(600);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setVisibility(GONE);
            }
        });
        animator.start();
    }

}
