/*
 * ViewPager whose page swiping stays off until setScroll(true), since scrollEnabled starts false.
 * While it is off, touches go to the pages' children and a drag never changes the page.
 */
package com.torlelix.oneline.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {

    private boolean scrollEnabled;

    public NoScrollViewPager(@NonNull Context context) {
        super(context);
    }

    public NoScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollEnabled) {
            return super.onInterceptTouchEvent(ev);
        } else {
            // Never intercepting leaves every touch to the child views.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollEnabled) {
            return super.onTouchEvent(ev);
        } else {
            // Returning true consumes touches that reach the pager itself, so no drag moves the
            // page and the event does not pass on to the parent.
            return true;
        }
    }

    public void setScroll(boolean enabled){
        scrollEnabled =  enabled;
    }
}
