/*
 * Keeps the tracker calls callers use but only logs each event at info level, e.g. type ALL and
 * event "login" log "ALL: login".
 */
package com.syledor.tapatalkpro.util;

import android.util.Log;

/** Analytics, which this app does not rebuild: events are written to the log. */
public final class TapatalkTracker {
    private static final TapatalkTracker instance = new TapatalkTracker();

    public enum TrackerType {
        ALL
    }

    public static TapatalkTracker getInstance() {
        return instance;
    }

    public static void trackEvent(String event, TrackerType type) {
        Log.i("TapatalkTracker", type + ": " + event);
    }
}
