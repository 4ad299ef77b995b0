/*
 * Receives the pager's callbacks through IPagerNavigator and keeps only the position, the scroll
 * offset and the scroll state. onDraw turns these into each circle's radius and colour on every
 * redraw. onMeasure sizes the view as the row of full-size circles plus padding. The count and
 * spacing setters request a new layout, while the colour setters only redraw. Touch handling
 * repeats the draw layout to map a tap's x back to a circle index.
 */
package com.torlelix.oneline.ui.view;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.torlelix.oneline.R;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * Page indicator with one circle per page, hosted by a MagicIndicator. The selected circle is
 * larger and drawn in the selected colour; while the pager scrolls, the current and next circles
 * trade size and colour by the scroll offset. A tap reports the nearest circle's index.
 */
public class ScaleCircleNavigator extends View implements IPagerNavigator {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    /**
     * With 0 circles nothing is drawn and the view measures to its padding alone.
     */
    private int circleCount;
    private int minRadius;
    private int maxRadius;
    private int circleSpacing;
    private int normalCircleColor;
    private int selectedCircleColor;
    private int position;
    private float positionOffset;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;
    private OnCircleClickListener circleClickListener;

    public ScaleCircleNavigator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are in pixels from dp: at density 2 the radii are 6 and 10 px and the spacing is
        // 16 px.
        minRadius = Math.round(3 * density);
        maxRadius = Math.round(5 * density);
        circleSpacing = Math.round(8 * density);
        normalCircleColor = ContextCompat.getColor(context, R.color.navigatorDefault);
        selectedCircleColor = ContextCompat.getColor(context, R.color.navigatorSelect);
    }

    public void setCircleCount(int count) {
        circleCount = count;
        requestLayout();
        invalidate();
    }

    public void setNormalCircleColor(int color) {
        normalCircleColor = color;
        invalidate();
    }

    public void setSelectedCircleColor(int color) {
        selectedCircleColor = color;
        invalidate();
    }

    public void setCircleSpacing(int spacing) {
        circleSpacing = spacing;
        requestLayout();
        invalidate();
    }

    public void setCircleClickListener(OnCircleClickListener listener) {
        circleClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each circle gets a box of the full radius; 3 circles of radius 10 with spacing 16 give
        // 60 + 32 = 92 px plus padding. Math.max keeps zero circles from giving negative spacing.
        int width = circleCount * 2 * maxRadius + Math.max(0, circleCount - 1) * circleSpacing + getPaddingLeft() + getPaddingRight();
        int height = 2 * maxRadius + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The row of circles is centred in the view.
        int rowWidth = circleCount * 2 * maxRadius + Math.max(0, circleCount - 1) * circleSpacing;
        // The x of the first circle's box, with the row centred in the space inside the padding.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < circleCount; i++) {
            // selection runs from 0 to 1: the current page gets 1 − offset and the next page gets
            // offset. At offset 0.3, page 2 has 0.7 and page 3 has 0.3; every other page has 0.
            float selection = i == position ? 1 - positionOffset : i == position + 1 ? positionOffset : 0;
            paint.setColor((Integer) argbEvaluator.evaluate(selection, normalCircleColor, selectedCircleColor));
            // Radius and colour both follow selection linearly: 0.7 with radii 6 and 10 gives 8.8
            // px.
            float radius = minRadius + (maxRadius - minRadius) * selection;
            // Circles sit one step of 2 × maxRadius + spacing apart, each centred in its box.
            canvas.drawCircle(left + maxRadius + i * (2 * maxRadius + circleSpacing), cy, radius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener or circles, touches go to the plain View handling.
        if (circleClickListener == null || circleCount == 0) {
            return super.onTouchEvent(event);
        }
        // Only ACTION_UP reports a click; returning true for ACTION_DOWN keeps the rest of the
        // gesture coming here.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int rowWidth = circleCount * 2 * maxRadius + (circleCount - 1) * circleSpacing;
            float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2f;
            // Reverses the draw position and rounds to the nearest circle: with step 36, a tap 50
            // px past the first centre gives 1.39, so index 1. The clamp maps taps beside the row
            // to an end circle.
            int index = Math.round((event.getX() - left - maxRadius) / (2 * maxRadius + circleSpacing));
            circleClickListener.onClick(Math.max(0, Math.min(circleCount - 1, index)));
        }
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the page to the left of the offset, which moves toward position + 1.
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // A jump without scrolling sends no scroll events, so the selection is shown here.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            this.position = position;
            positionOffset = 0;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Kept only for the check in onPageSelected.
        scrollState = state;
    }

    public interface OnCircleClickListener {
        void onClick(int index);
    }
}
