/*
 * Sits between a nested-scrolling child, cast to RecyclerView, and its own ancestors, and splits
 * vertical drags between them. When the child is dragged upward, this view scrolls first until it
 * reaches its top. In every other case the delta is first offered to this view's ancestors, then
 * the child scrolls, and only what the child leaves unused moves this view. Whatever this view
 * cannot take goes on through its own nested-scroll dispatch calls, so it acts as both parent and
 * child. The overloads without a type route to the typed ones as touch scrolls.
 */
package com.torlelix.oneline.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.NestedScrollingParent2;
import android.support.v4.view.NestedScrollingParentHelper;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class BottomScrollView extends NestedScrollView implements NestedScrollingParent2 {
    /**
     * Records the axes of the accepted nested scroll, which getNestedScrollAxes reports.
     */
    private final NestedScrollingParentHelper parentHelper = new NestedScrollingParentHelper(this);

    public BottomScrollView(Context context) {
        super(context);
    }

    public BottomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        parentHelper.onNestedScrollAccepted(child, target, axes);
        // Starting this view's own nested scroll with its ancestors lets the dispatchNested calls
        // below reach them; without it those calls find no parent.
        startNestedScroll(SCROLL_AXIS_VERTICAL, type);
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        parentHelper.onStopNestedScroll(target, type);
        stopNestedScroll(type);
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                               int type) {
        // Example: dyUnconsumed 30 with only 10 pixels left before this view's bottom gives
        // myConsumed 10 and myUnconsumed 20, which goes on to the ancestors.
        final int oldScrollY = getScrollY();
        scrollBy(0, dyUnconsumed);
        final int myConsumed = getScrollY() - oldScrollY;
        final int myUnconsumed = dyUnconsumed - myConsumed;
        dispatchNestedScroll(0, myConsumed, 0, myUnconsumed, null, type);
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        RecyclerView recyclerView = (RecyclerView) target;
        // When scrolling up, this view consumes the scroll itself until it reaches its top.
        if (dy < 0) {
            if (!isAtTop(this)) {
                // scrollBy clamps at the top, so only the distance moved is reported as consumed;
                // the child scrolls the rest in this step.
                final int oldScrollY = getScrollY();
                scrollBy(0, dy);
                // For dy -40 with scrollY 15, the view stops at 0 and consumed[1] becomes -15.
                consumed[1] = getScrollY() - oldScrollY;
                return;
            }
        }
        // Downward drags, and upward ones once this view is at its top, go to the ancestors first;
        // they fill consumed and the child scrolls the remainder.
        dispatchNestedPreScroll(dx, dy, consumed, null, type);
    }

    private static boolean isAtTop(NestedScrollView view) {
        return !view.canScrollVertically(-1);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes) {
        return onStartNestedScroll(child, target, axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes) {
        onNestedScrollAccepted(child, target, axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        onNestedPreScroll(target, dx, dy, consumed, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed) {
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onStopNestedScroll(@NonNull View target) {
        onStopNestedScroll(target, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public int getNestedScrollAxes() {
        return parentHelper.getNestedScrollAxes();
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        // Accepts any nested scroll that includes the vertical axis, whatever its type;
        // horizontal-only scrolls are refused.
        return (axes & SCROLL_AXIS_VERTICAL) != 0;
    }
}
