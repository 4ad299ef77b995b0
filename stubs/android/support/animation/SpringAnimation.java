/*
 * Small replacement for SpringAnimation of the support-dynamic-animation library: not the real
 * library. Drives a view property with a ValueAnimator along the damped-spring motion of its
 * SpringForce and ends exactly at the final position.
 */
package android.support.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

public final class SpringAnimation extends DynamicAnimation {

    /** Motion closer than this (in property units) to the end counts as settled. */
    private static final float THRESHOLD = 0.5f;

    private final SpringForce spring;
    private ValueAnimator animator;

    public SpringAnimation(View view, ViewProperty property, float finalPosition) {
        super(view, property);
        spring = new SpringForce(finalPosition);
    }

    public SpringForce getSpring() {
        return spring;
    }

    @Override
    public void start() {
        cancel();
        final float x0 = Float.isNaN(startValue) ? property.getValue(view) : startValue;
        final float v0 = startVelocity;
        final long duration = (long) (spring.settleTime(x0, v0, THRESHOLD) * 1000);
        property.setValue(view, x0);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                double t = a.getAnimatedFraction() * duration / 1000.0;
                property.setValue(view, spring.position(x0, v0, t));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator a) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator a) {
                if (!cancelled) {
                    property.setValue(view, spring.getFinalPosition());
                }
            }
        });
        animator.start();
    }

    @Override
    public void cancel() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
