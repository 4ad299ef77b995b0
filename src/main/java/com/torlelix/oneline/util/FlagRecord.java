package com.torlelix.oneline.util;

import android.os.SystemClock;

/**
 * The last check of one key. A check within one second of the one before reports true, so that
 * the click it guards is dropped; a key's first check reports false.
 */
public class FlagRecord {

    private final String key;
    /**
     * SystemClock.elapsedRealtime() at the last check, or -1 before the first.
     */
    private long lastCheck = -1;

    public FlagRecord(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /**
     * Whether the key was checked less than a second ago. Either way this check's time is kept.
     */
    public boolean isRepeatClick() {
        long now = SystemClock.elapsedRealtime();
        boolean repeat = lastCheck >= 0 && now - lastCheck < 1000;
        lastCheck = now;
        return repeat;
    }
}
