/*
 * Gives a view the circle background and a single burst on demand. On startBurst the view grows to
 * four times its size while fading out over 600 ms, then stays at that end state until the next
 * burst. Nothing in the class starts the burst itself, so the view stays still until a caller
 * invokes startBurst.
 */
package com.torlelix.oneline.ui.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.torlelix.oneline.R;

public class CircleMaxAnimalView extends RelativeLayout {

    ObjectAnimator scaleXAnimator;
    ObjectAnimator scaleYAnimator;
    ObjectAnimator alphaAnimator;
    AnimatorSet animatorSet;


    public CircleMaxAnimalView(Context context) {
        super(context);
        initView(context);
    }

    public CircleMaxAnimalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CircleMaxAnimalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setBackground(getResources().getDrawable(R.drawable.shape_circle_bg));
    }


    /**
     * Ends an unfinished burst and drops the animators; ending jumps each property to its end
     * value.
     */
    private void stopBurst() {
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

    public void startBurst() {
        // Stopping first means a burst started mid-way begins again from scale 1 and full alpha
        // rather than competing with the old one.
        stopBurst();
        scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", 1f, 4f);
        scaleXAnimator.setInterpolator(new DecelerateInterpolator());

        scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", 1f, 4f);
        scaleYAnimator.setInterpolator(new DecelerateInterpolator());

        alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        alphaAnimator.setInterpolator(new DecelerateInterpolator());

        animatorSet = new AnimatorSet();
        animatorSet.play(scaleXAnimator).with(scaleYAnimator).with(alphaAnimator);
        animatorSet.setDuration(600);
        animatorSet.start();
    }

}
