/*
 * Stand-in for an analytics / crash-log SDK: not a real SDK, nothing is sent anywhere. Events and
 * messages go to android.util.Log, and the most recent events are kept in memory so that the
 * app's analytics can be observed through recentEvents().
 */
package com.analytics.logging;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class EventLogger {

    private static final String TAG = "EventLogger";
    private static final int MAX_EVENTS = 100;
    private static final LinkedList<Event> EVENTS = new LinkedList<>();

    /** One logged event: its name and an unmodifiable copy of its parameters. */
    public static final class Event {
        public final String name;
        public final Map<String, String> params;

        Event(String name, Map<String, String> params) {
            this.name = name;
            this.params = Collections.unmodifiableMap(params);
        }

        @Override
        public String toString() {
            return params.isEmpty() ? name : name + " " + params;
        }
    }

    private EventLogger() {
    }

    public static void logEvent(String name) {
        logEvent(name, null);
    }

    public static void logEvent(String name, Map<String, String> params) {
        Event event = new Event(name, params == null ? new LinkedHashMap<String, String>() : new LinkedHashMap<>(params));
        synchronized (EVENTS) {
            EVENTS.addLast(event);
            if (EVENTS.size() > MAX_EVENTS) {
                EVENTS.removeFirst();
            }
        }
        Log.i(TAG, "event: " + event);
    }

    /** A breadcrumb for the crash log. */
    public static void toFirebaseLog(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    /** The most recent events, oldest first (at most 100). */
    public static List<Event> recentEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }
}
