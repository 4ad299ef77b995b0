/*
 * A popup panel that inflates its layout into itself and passes close and watch taps to a
 * listener. show springs its content into place, and hide slides it off screen and calls onHidden
 * once the slide ends. ButterKnife bindings last from inflation until detach and are made again on
 * the next attach; show and hide both act on the bound constraintLayout.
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

public class GameWatchVideoView extends RelativeLayout {
    private Unbinder unbinder;
    /**
     * May be null; each callback checks it before calling.
     */
    private WatchVideoListener listener;

    @BindView(R.id.content)
    ConstraintLayout constraintLayout;

    public interface WatchVideoListener {
        void onWatchClicked();

        void onCloseClicked();

        void onHidden();
    }

    public GameWatchVideoView(Context context) {
        super(context);
        inflateLayout(context);
    }

    public GameWatchVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public GameWatchVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    /**
     * Inflates into this view and binds fields and clicks; constraintLayout is valid from here
     * until detach, and again once attached again.
     */
    public void inflateLayout(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.view_watch_video_layout, this);
        unbinder = ButterKnife.bind(this, view);
    }

    @OnClick({R.id.closeImg, R.id.button})
    public void onClick(View view) {
        // Taps that DebugFlags.isRepeatClick reports for this view's id are dropped before they
        // reach the listener.
        if(DebugFlags.isRepeatClick(view.getId()))
        {
            return;
        }
        switch (view.getId()) {
            case R.id.closeImg:
                if (listener != null) {
                    listener.onCloseClicked();
                }
                break;
            case R.id.button:
                if (listener != null) {
                    listener.onWatchClicked();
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

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Until the view is attached again, constraintLayout is null, so show and hide must not
        // run.
        unbinder.unbind();
        unbinder = null;
    }

    public void show() {
        setVisibility(View.VISIBLE);
        // Setting up physics animation
        SpringAnimation springAnimY = new SpringAnimation(constraintLayout, SpringAnimation.TRANSLATION_Y, 0);
        springAnimY.getSpring().setStiffness(SpringForce.STIFFNESS_LOW);
        springAnimY.getSpring().setDampingRatio(SpringForce.DAMPING_RATIO_MEDIUM_BOUNCY);
        springAnimY.setStartValue(0);
        springAnimY.setStartVelocity(5000);
        springAnimY.start();
    }

    public void hide() {
        // 移出屏幕的距离：(屏幕高度-主体高度)/2+主体高度+50dp
        float translateTo = (ScreenUtils.getScreenHeight(getContext()) - constraintLayout.getHeight()) / 2 + constraintLayout.getHeight() + ScreenUtils.dpToPx(getContext(), 50);

        // The keyframes first lift the panel 100 px, then drop it to translateTo over 600 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(constraintLayout, "translationY", 0, -100, translateTo);
        animator.setDuration(600);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Visibility becomes GONE before onHidden runs, so the listener sees the panel
                // already hidden.
                GameWatchVideoView.this.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onHidden();
                }
            }
        });
        animator.start();
    }
}
