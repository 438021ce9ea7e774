/*
 * Updates TransformSettings when LoadState publishes new source info, by calling
 * onImageRectChanged with the LoadState model on the main thread. The init call repeats this if
 * the caller reports LoadState.SOURCE_INFO. It posts the work to the main thread so it matches the
 * thread of the live handler. No synchronous or worker handlers exist.
 */
package ly.img.android.pesdk.backend.model.state;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.utils.ThreadUtils;

public class $TransformSettings_EventAccessor implements EventAccessorInterface {
    private final static HashMap<String, Call> synchronyCalls = new HashMap<>();
    private final static HashMap<String, Call> mainThreadCalls;
    private final static HashMap<String, Call> workerThreadCalls;

    private static Call initCall;

    static {
        mainThreadCalls = new HashMap<>();
        mainThreadCalls.put("LoadState.SOURCE_INFO", $TransformSettings_EventAccessor::applyImageRectChange);
        workerThreadCalls = new HashMap<>();
        initCall = $TransformSettings_EventAccessor::dispatchImageRectChange;
    }

    /**
     * Reads LoadState from the caller, since the state object passed in is the TransformSettings
     * that receives the update.
     */
    public static void applyImageRectChange(EventSetInterface caller, Object stateEvent, boolean initCall) {
        LoadState stateCaller = caller.getStateModel(LoadState.class);
        ((TransformSettings) stateEvent).onImageRectChanged(stateCaller);
    }

    public static void dispatchImageRectChange(EventSetInterface caller, Object stateEvent, boolean initCall) {
        TransformSettings object = (TransformSettings) stateEvent;
        if (caller.hasInitCall("LoadState.SOURCE_INFO")) {
            // Posting keeps onImageRectChanged on the main thread even when the init call is made
            // from another thread.
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    LoadState stateCaller_ = caller.getStateModel(LoadState.class);
                    object.onImageRectChanged(stateCaller_);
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
