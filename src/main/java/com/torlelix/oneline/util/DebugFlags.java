package com.torlelix.oneline.util;

import java.util.List;

public class DebugFlags {

    private static FixedQueue<FlagRecord> cache = new FixedQueue<>(20);

    public static boolean isRepeatClick(Object tag) {
        String key;
        if (tag == null) {
            // When tag is null, the key is the calling method's name. A Throwable's trace starts at
            // the method that made it, on the JVM and on Android alike: index 0 is isRepeatClick, and
            // 1 is its caller.
            key = new Throwable().getStackTrace()[1].getMethodName();
        } else {
            key = tag.toString();
        }

        List<FlagRecord> list = cache.getAll();
        for (FlagRecord flagRecord : list) {
            if (flagRecord.getKey().equals(key))
                return flagRecord.isRepeatClick();
        }

        // For an unseen key, a new record is cached so later checks for the same key reuse it.
        FlagRecord flagRecord = new FlagRecord(key);
        cache.add(flagRecord);
        return flagRecord.isRepeatClick();
    }
}
