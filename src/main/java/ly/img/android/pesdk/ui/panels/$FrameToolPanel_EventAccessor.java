/*
 * Connects a FrameToolPanel to the TransformSettings.ASPECT event. The main-thread map calls
 * onAspectChange with the current TransformSettings. The init call does the same once when the
 * event set flags ASPECT as an init call, posting the work to the main thread. The synchrony and
 * worker maps stay empty.
 */
package ly.img.android.pesdk.ui.panels;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.utils.ThreadUtils;

public class $FrameToolPanel_EventAccessor implements EventAccessorInterface {
    private final static HashMap<String, EventAccessorInterface.Call> synchronyCalls = new HashMap<>();
    private final static HashMap<String, EventAccessorInterface.Call> mainThreadCalls = new HashMap<>();
    private final static HashMap<String, EventAccessorInterface.Call> workerThreadCalls = new HashMap<>();

    private static EventAccessorInterface.Call initCall = (eventSet, callee, withInit) -> onAspectChangeOnMainThread(eventSet, callee, withInit);

    static {
        mainThreadCalls.put("TransformSettings.ASPECT", (eventSet, callee, withInit) -> {
            FrameToolPanel object = (FrameToolPanel) callee;
            object.onAspectChange(eventSet.getStateModel(TransformSettings.class));
        });
    }

    /**
     * TransformSettings is fetched inside the runnable, so the panel gets the settings current
     * when the main thread runs it, not when the init call was made.
     */
    private static void onAspectChangeOnMainThread(final EventSetInterface caller, Object o, boolean initCalled) {
        FrameToolPanel object = (FrameToolPanel) o;
        if (caller.hasInitCall("TransformSettings.ASPECT")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    object.onAspectChange(caller.getStateModel(TransformSettings.class));
                }
            });
        }
    }

    @Override
    public Call getInitCall() {
        return initCall;
    }

    @Override
    public Map<String, Call> getMainThreadCalls() {
        // Returns the shared static map, which holds only the ASPECT entry.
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
