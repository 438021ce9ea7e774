/*
 * Tells HistoryState that the load source changed by calling onSourceInfoChanged on the main
 * thread. This happens both for live LoadSettings.SOURCE events and when the caller reports an
 * init call for that event. No synchronous or worker handlers are registered.
 */
package ly.img.android.pesdk.backend.model.state;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.utils.ThreadUtils;

public class $HistoryState_EventAccessor implements EventAccessorInterface {
    private final static HashMap<String, Call> synchronyCalls = new HashMap<>();
    private final static HashMap<String, Call> mainThreadCalls;
    private final static HashMap<String, Call> workerThreadCalls;

    private static Call initCall;

    static {
        mainThreadCalls = new HashMap<>();
        mainThreadCalls.put("LoadSettings.SOURCE", $HistoryState_EventAccessor::applySourceInfo);
        workerThreadCalls = new HashMap<>();
        initCall = $HistoryState_EventAccessor::dispatchSourceInfo;
    }

    /**
     * Ignores the caller and the flag; no other state model is read.
     */
    public static void applySourceInfo(EventSetInterface caller, Object stateEvent, boolean initCall) {
        ((HistoryState) stateEvent).onSourceInfoChanged();
    }

    public static void dispatchSourceInfo(EventSetInterface caller, Object stateEvent, boolean initCall) {
        HistoryState object = (HistoryState) stateEvent;
        if (caller.hasInitCall("LoadSettings.SOURCE")) {
            // Posted to the main thread because the live handler is registered only in the
            // main-thread map, so the init path keeps the same thread.
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    object.onSourceInfoChanged();
                }
            });
        }
    }

    /**
     * Same static Call for every instance.
     */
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
