package com.torlelix.oneline.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen sizes, dp conversion, and the mapping from map coordinates to view pixels.
 */
public class ScreenUtils {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * The usual status bar height, 24dp, for when the system reports none.
     */
    public static int getFallbackStatusBarHeight(Context context) {
        return dpToPx(context, 24);
    }

    /**
     * Scales a map x coordinate to a view of the given width: x 540 on a 1080 wide map in a
     * 720 px view gives 360.
     */
    public static double mapToViewX(int mapWidth, int viewWidth, int x) {
        return (double) x * viewWidth / mapWidth;
    }

    public static double mapToViewY(int mapHeight, int viewHeight, int y) {
        return (double) y * viewHeight / mapHeight;
    }

    /**
     * A distance in map units, as pixels of a map row of the given height.
     */
    public static double getScrollOffset(int mapHeight, int rowHeight, int distance) {
        return (double) distance * rowHeight / mapHeight;
    }
}
