/*
 * Small replacement for DynamicAnimation of the support-dynamic-animation library: not the real
 * library. Holds the animated view, its property and the start value/velocity; subclasses run it.
 */
package android.support.animation;

import android.view.View;

public abstract class DynamicAnimation {

    /** A float property of a view that an animation drives. */
    public abstract static class ViewProperty {
        public abstract float getValue(View view);

        public abstract void setValue(View view, float value);
    }

    public static final ViewProperty TRANSLATION_Y = new ViewProperty() {
        @Override
        public float getValue(View view) {
            return view.getTranslationY();
        }

        @Override
        public void setValue(View view, float value) {
            view.setTranslationY(value);
        }
    };

    final View view;
    final ViewProperty property;
    float startValue = Float.NaN;
    float startVelocity;

    DynamicAnimation(View view, ViewProperty property) {
        this.view = view;
        this.property = property;
    }

    /** Value to start from; without it the property's current value is used. */
    public DynamicAnimation setStartValue(float value) {
        startValue = value;
        return this;
    }

    /** Start velocity in units per second. */
    public DynamicAnimation setStartVelocity(float velocity) {
        startVelocity = velocity;
        return this;
    }

    public abstract void start();

    public abstract void cancel();
}
