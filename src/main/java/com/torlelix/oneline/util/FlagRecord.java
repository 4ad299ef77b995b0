package com.torlelix.oneline.util;

/**
 * A debug flag for one key. A new flag is off, so the click it guards goes through.
 */
public class FlagRecord {

    private final String key;
    private boolean enabled;

    public FlagRecord(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
