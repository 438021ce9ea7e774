/*
 * Forwards each invoke to onMediaEvent on the EventListener it receives, and adds small
 * StringBuilder and state-name helpers; the constructor ignores both of its arguments.
 */
package app.bridge.flow;

import analytics.EventListener;
import listeners.ActionListener;
import kotlin.reflect.jvm.internal.impl.types.model.SimpleTypeMarker;
import media.MediaInfo;

public final class FlowInvoker implements ActionListener {
    public FlowInvoker(EventListener.EventInfo info, MediaInfo media) {
    }

    public static StringBuilder startBuilder(String str) {
        return new StringBuilder().append(str);
    }

    public static StringBuilder buildString(String str, SimpleTypeMarker simpleTypeMarker, String str2) {
        return new StringBuilder(str).append(simpleTypeMarker).append(str2);
    }

    public static String stateName(int i) {
        // Codes other than 1 and 2 give the four-letter string "null", not a null reference.
        return i == 1 ? "BoundReached" : i == 2 ? "Finished" : "null";
    }

    @Override
    public void invoke(Object o) {
        ((EventListener) o).onMediaEvent();
    }
}
