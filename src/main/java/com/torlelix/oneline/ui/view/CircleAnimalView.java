/*
 * Gives a view the circle background and a repeating pulse. Each second the view grows from its
 * own size to double while fading from opaque to invisible, then snaps back and starts again. The
 * pulse starts as soon as the view is built and follows visibility. It stops when the view or an
 * ancestor is hidden and starts afresh when the view becomes visible.
 */
package com.torlelix.oneline.ui.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.torlelix.oneline.R;

public class CircleAnimalView extends RelativeLayout {

    ObjectAnimator scaleXAnimator;
    ObjectAnimator scaleYAnimator;
    ObjectAnimator alphaAnimator;
    AnimatorSet animatorSet;

    public CircleAnimalView(Context context) {
        super(context);
        initView(context);
    }

    public CircleAnimalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CircleAnimalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setBackground(getResources().getDrawable(R.drawable.shape_circle_bg));
        startPulse();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // visibility is that of changedView, which may be an ancestor rather than this view.
        if (visibility == VISIBLE) {
            startPulse();
        } else {
            stopPulse();
        }
    }

    /**
     * Ends each running animator and drops it, so the next startPulse builds fresh ones; with
     * nothing running it does nothing.
     */
    private void stopPulse() {
        if (scaleXAnimator != null) {
            scaleXAnimator.end();
            scaleXAnimator = null;
        }
        if (scaleYAnimator != null) {
            scaleYAnimator.end();
            scaleYAnimator = null;
        }
        if (alphaAnimator != null) {
            alphaAnimator.end();
            alphaAnimator = null;
        }
        if (animatorSet != null) {
            animatorSet.end();

            animatorSet = null;
        }
    }

    public void startPulse() {
        // Stopping first keeps repeated starts, from the constructor and from each visibility
        // change, from stacking animators on the same properties.
        stopPulse();
        scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", 1f, 2f);
        scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        // RESTART makes each cycle jump back to scale 1 and alpha 1 instead of running in reverse.
        scaleXAnimator.setRepeatMode(ObjectAnimator.RESTART);
        scaleXAnimator.setInterpolator(new DecelerateInterpolator());

        scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", 1f, 2f);
        scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scaleYAnimator.setRepeatMode(ObjectAnimator.RESTART);
        scaleYAnimator.setInterpolator(new DecelerateInterpolator());

        alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        alphaAnimator.setRepeatMode(ObjectAnimator.RESTART);
        alphaAnimator.setInterpolator(new DecelerateInterpolator());

        animatorSet = new AnimatorSet();
        animatorSet.play(scaleXAnimator).with(scaleYAnimator).with(alphaAnimator);
        // The set's duration applies to all three animators, so they stay in step at 1000 ms per
        // cycle.
        animatorSet.setDuration(1000);
        animatorSet.start();
    }

}
