/*
 * Bundles two event callbacks with int-to-name helpers. onResult starts EventMonitor only for a
 * true result and only when CrashGuard does not report EventMonitor as crashing; any Throwable
 * from starting goes to CrashGuard.handle. invoke casts its argument to EventListener and calls
 * onTimedEvent.
 */
package app.layout.constraint;

import analytics.EventListener;
import events.ListenerNotifier;
import features.FeatureGate;
import monitoring.EventMonitor;
import safety.CrashGuard;
import util.IntEnums;

public final class LayoutConstants implements ListenerNotifier.Event, FeatureGate.Callback {
    public static int[] _values() {
        return IntEnums.range(18);
    }

    public static String typeName(int i) {
        // Unknown codes give the string "null", as in stateName.
        return i == 1 ? "EXPONENTIAL" : i == 2 ? "LINEAR" : "null";
    }

    public static String stateName(int i) {
        return i == 1 ? "CONFIGURED" : i == 2 ? "STARTED" : i == 3 ? "RELEASED" : "null";
    }

    /**
     * All three arguments are ignored.
     */
    public LayoutConstants(int i, long j, EventListener.EventInfo info) {
        this();
    }

    public LayoutConstants() {
    }

    @Override
    public void onResult(boolean z) {
        if (z) {
            EventMonitor monitor = EventMonitor.INSTANCE;
            if (!CrashGuard.isCrashing(EventMonitor.class)) {
                try {
                    // The flag is set before start, so it is already true if start throws.
                    EventMonitor.enabled = true;
                    EventMonitor.INSTANCE.start();
                } catch (Throwable e) {
                    CrashGuard.handle(EventMonitor.class, e);
                }
            }
        }
    }

    @Override
    public void invoke(Object o) {
        ((EventListener) o).onTimedEvent();
    }
}
