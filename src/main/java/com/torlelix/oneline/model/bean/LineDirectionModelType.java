/*
 * Maps an int onto one of five direction state constants. Any other value is logged and returned
 * as STATE_NO_WAY.
 */
package com.torlelix.oneline.model.bean;

import android.annotation.SuppressLint;

import com.analytics.logging.EventLogger;

public class LineDirectionModelType {

    public static final int STATE_NO_WAY = 0;
    public static final int STATE_ONE_WAY = 1;
    /**
     * The values are not ordered by name: TWO_WAY is 3, TWO2_WAY is 2 and ONE2_WAY is -1.
     */
    public static final int STATE_TWO_WAY = 3;
    public static final int STATE_ONE2_WAY = -1;
    public static final int STATE_TWO2_WAY = 2;

    public @interface LineDirection {

    }

    @SuppressLint("SupportAnnotationUsage")
    @LineDirection
    public static int getTypeByNum(int type) {
        switch (type) {
            case STATE_NO_WAY:
                return STATE_NO_WAY;
            case STATE_ONE_WAY:
                return STATE_ONE_WAY;
            case STATE_TWO_WAY:
                return STATE_TWO_WAY;
            case STATE_ONE2_WAY:
                return STATE_ONE2_WAY;
            case STATE_TWO2_WAY:
                return STATE_TWO2_WAY;
        }
        // Reached only for a value outside the five constants. For example, 4 is logged here and
        // then returned as 0, the same as a real STATE_NO_WAY.
        EventLogger.toFirebaseLog("return STATE_NO_WAY 走的默认值，有问题");
        return STATE_NO_WAY;
    }

}
