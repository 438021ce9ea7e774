/*
 * Drives VideoState from export, source and trim events. Export start calls onStartExport, a new
 * load source calls onSourceChanged, and source info or any of the four trim times call
 * onVideoTrimLengthChanges. All handlers are synchronous, and the main-thread and worker maps are
 * empty. The init call runs each group at most once, in a fixed order: source change, then trim
 * length, then export start. Which groups run depends on the events the caller reports through
 * hasInitCall.
 */
package ly.img.android.pesdk.backend.model.state;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;

public class $VideoState_EventAccessor implements EventAccessorInterface {
    private final static HashMap<String, Call> synchronyCalls = new HashMap<>();
    private final static HashMap<String, Call> mainThreadCalls;
    private final static HashMap<String, Call> workerThreadCalls;

    private static Call initCall;

    static {
        synchronyCalls.put("EditorSaveState.EXPORT_START", $VideoState_EventAccessor::onStartExportEvent);
        // The inline lambdas do the same work as the matching named static methods; the map
        // entries alone decide which events reach VideoState.
        synchronyCalls.put("LoadSettings.SOURCE", (caller, stateEvent, isImportant) -> {
            ((VideoState) stateEvent).onSourceChanged();
        });
        // Source info shares the trim-length handler with the four trim events, so new source info
        // and a trim edit both lead to onVideoTrimLengthChanges.
        synchronyCalls.put("LoadState.SOURCE_INFO", (caller, stateEvent, isImportant) -> {
            ((VideoState) stateEvent).onVideoTrimLengthChanges();
        });
        synchronyCalls.put("TrimSettings.END_TIME", (caller, stateEvent, isImportant) -> {
            ((VideoState) stateEvent).onVideoTrimLengthChanges();
        });
        synchronyCalls.put("TrimSettings.MAX_TIME", (caller, stateEvent, isImportant) -> {
            ((VideoState) stateEvent).onVideoTrimLengthChanges();
        });
        synchronyCalls.put("TrimSettings.MIN_TIME", (caller, stateEvent, isImportant) -> {
            ((VideoState) stateEvent).onVideoTrimLengthChanges();
        });
        synchronyCalls.put("TrimSettings.START_TIME", (caller, stateEvent, isImportant) -> {
            ((VideoState) stateEvent).onVideoTrimLengthChanges();
        });
        mainThreadCalls = new HashMap<>();
        workerThreadCalls = new HashMap<>();
        initCall = $VideoState_EventAccessor::dispatchAllEvents;
    }

    public static void onTrimEndChanged(EventSetInterface caller, Object stateEvent, boolean initCall) {
        ((VideoState) stateEvent).onVideoTrimLengthChanges();
    }

    public static void onTrimMinChanged(EventSetInterface caller, Object stateEvent, boolean initCall) {
        ((VideoState) stateEvent).onVideoTrimLengthChanges();
    }

    public static void onTrimMaxChanged(EventSetInterface caller, Object stateEvent, boolean initCall) {
        ((VideoState) stateEvent).onVideoTrimLengthChanges();
    }

    /**
     * Example: with LoadSettings.SOURCE, TrimSettings.START_TIME and TrimSettings.END_TIME
     * reported, onSourceChanged runs once. Then onVideoTrimLengthChanges runs once, even though
     * two trim events matched, and onStartExport does not run.
     */
    public static void dispatchAllEvents(EventSetInterface caller, Object stateEvent, boolean initCall) {
        VideoState object = (VideoState) stateEvent;
        if (caller.hasInitCall("LoadSettings.SOURCE")) {
            object.onSourceChanged();
        }

        // Five events collapse into one call; the OR stops checking at the first event reported.
        if (caller.hasInitCall("TrimSettings.START_TIME") || caller.hasInitCall("TrimSettings.END_TIME") ||
                caller.hasInitCall("TrimSettings.MIN_TIME") || caller.hasInitCall("TrimSettings.MAX_TIME") ||
                caller.hasInitCall("LoadState.SOURCE_INFO")) {
            object.onVideoTrimLengthChanges();
        }

        // Export start is checked last, so when it is reported at init, the source and trim
        // updates have already been applied.
        if (caller.hasInitCall("EditorSaveState.EXPORT_START")) {
            object.onStartExport();
        }
    }

    public static void onTrimLengthEvent(EventSetInterface caller, Object stateEvent, boolean initCall) {
        ((VideoState) stateEvent).onVideoTrimLengthChanges();
    }

    public static void onTrimStartChanged(EventSetInterface caller, Object stateEvent, boolean initCall) {
        ((VideoState) stateEvent).onVideoTrimLengthChanges();
    }

    public static void onSourceChangedEvent(EventSetInterface caller, Object stateEvent, boolean initCall) {
        ((VideoState) stateEvent).onSourceChanged();
    }

    /**
     * This method is the one registered for EditorSaveState.EXPORT_START; the init call reaches
     * onStartExport directly instead of going through it.
     */
    public static void onStartExportEvent(EventSetInterface caller, Object stateEvent, boolean initCall) {
        ((VideoState) stateEvent).onStartExport();
    }

    @Override
    public Call getInitCall() {
        return initCall;
    }

    @Override
    public Map<String, Call> getMainThreadCalls() {
        return mainThreadCalls;
    }

    @Override
    public Map<String, Call> getSynchronyCalls() {
        return synchronyCalls;
    }

    @Override
    public Map<String, Call> getWorkerThreadCalls() {
        return workerThreadCalls;
    }
}
