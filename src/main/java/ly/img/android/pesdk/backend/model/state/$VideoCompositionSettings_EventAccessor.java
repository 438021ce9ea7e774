/*
 * Forwards source events to VideoCompositionSettings: a LoadSettings.SOURCE change calls
 * onSourceChanged synchronously, and new LoadState.SOURCE_INFO calls onSourceInfoAvailable on the
 * main thread. The init call checks both events in that order, running the source change directly
 * and posting the source-info call. With both reported, onSourceChanged has finished before
 * onSourceInfoAvailable is even queued. Neither handler reads another state model from the caller.
 */
package ly.img.android.pesdk.backend.model.state;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.utils.ThreadUtils;

public class $VideoCompositionSettings_EventAccessor implements EventAccessorInterface {
    private final static HashMap<String, Call> synchronyCalls = new HashMap<>();
    private final static HashMap<String, Call> mainThreadCalls;
    private final static HashMap<String, Call> workerThreadCalls;

    private static Call initCall;

    static {
        synchronyCalls.put("LoadSettings.SOURCE", $VideoCompositionSettings_EventAccessor::onSourceChangedEvent);
        mainThreadCalls = new HashMap<>();
        mainThreadCalls.put("LoadState.SOURCE_INFO", $VideoCompositionSettings_EventAccessor::onSourceInfoEvent);
        workerThreadCalls = new HashMap<>();
        initCall = $VideoCompositionSettings_EventAccessor::handleSourceEvents;
    }

    public static void handleSourceEvents(EventSetInterface caller, Object stateEvent, boolean initCall) {
        VideoCompositionSettings object = (VideoCompositionSettings) stateEvent;
        if (caller.hasInitCall("LoadSettings.SOURCE")) {
            // Runs on the current thread because the live handler for this event sits in the
            // synchronous map.
            object.onSourceChanged();
        }
        // Checked independently of the first event, so either, both or neither handler may run.
        if (caller.hasInitCall("LoadState.SOURCE_INFO")) {
            // Posted because the live handler sits in the main-thread map; it runs after this
            // method returns.
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    object.onSourceInfoAvailable();
                }
            });
        }
    }

    public static void onSourceChangedEvent(EventSetInterface caller, Object stateEvent, boolean initCall) {
        ((VideoCompositionSettings) stateEvent).onSourceChanged();
    }

    public static void onSourceInfoEvent(EventSetInterface caller, Object stateEvent, boolean initCall) {
        ((VideoCompositionSettings) stateEvent).onSourceInfoAvailable();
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
