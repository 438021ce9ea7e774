/*
 * Holds navigation attribute arrays and a shared host reference. It also has a size-bucketing
 * helper, a placement helper that applies default bits, and a logEvent that only writes a debug
 * line.
 */
package app.nav.config;

import android.os.Bundle;
import android.util.Log;

import crashlog.AnalyticsLogger;
import drawing.Anchors;
import drawing.OffsetTarget;
import kotlin.Pair;
import navigation.HostState;
import sinks.EventSink;
import world.eve.coto.R;

public final class NavConfig implements EventSink, AnalyticsLogger {
    public static final int[] GRAPH_ATTRS = {R.attr.graph};
    public static final int[] NAV_ACTION_ATTRS = {android.R.attr.name, R.attr.action, R.attr.data, R.attr.dataPattern, R.attr.targetPackage};
    public static final int[] NAV_GRAPH_ATTRS = {R.attr.navGraph};
    public static HostState navHost;

    /**
     * Bounds overlap, and the first match wins. 300 gives (300, 8), 400 gives (200, 4), 800 gives
     * (266, 4) and 1000 gives (333, 2). 2000 gives (400, 2). 5000, and any negative i, fall
     * through to (i / 10, 1).
     */
    public static Pair<Integer, Integer> bucketFor(int i) {
        if ((i >= 0 && i < 301 ? 1 : 0) != 0) {
            return new Pair<>(Integer.valueOf(i), 8);
        }
        if ((300 <= i && i < 401 ? 1 : 0) != 0) {
            return new Pair<>(Integer.valueOf(i / 2), 4);
        }
        if ((400 <= i && i < 801 ? 1 : 0) != 0) {
            return new Pair<>(Integer.valueOf(i / 3), 4);
        }
        if ((800 <= i && i < 1001 ? 1 : 0) != 0) {
            return new Pair<>(Integer.valueOf(i / 3), 2);
        }
        if ((1000 <= i && i < 3001 ? 1 : 0) != 0) {
            return new Pair<>(Integer.valueOf(i / 5), 2);
        }
        return new Pair<>(Integer.valueOf(i / 10), 1);
    }

    // Bits 2 and 4 of the mask select the default value for the matching argument.
    public static void placeWithDefaults(OffsetTarget target, Anchors.Anchor anchor, float f, int i) {
        // The third argument is 0 whether or not bit 4 is set.
        target.place(anchor, (i & 2) != 0 ? 0 : f, (i & 4) != 0 ? 0 : 0.0F);
    }

    @Override
    public void logEvent(Bundle bundle) {
        // The bundle is never read; only the debug line is written, and only when the tag is
        // loggable at DEBUG.
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Skipping logging Crashlytics event to Firebase, no Firebase Analytics", null);
        }
    }
}
