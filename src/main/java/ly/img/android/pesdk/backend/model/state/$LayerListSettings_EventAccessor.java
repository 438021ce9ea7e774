/*
 * Pushes the editor's image rect into LayerListSettings: on EditorShowState.IMAGE_RECT,
 * setImageRect is called with the current EditorShowState. The init call does the same if the
 * caller reports that event. It posts the work to the main thread, so both paths run setImageRect
 * on the thread the live handler is mapped to. The synchronous and worker maps are left empty.
 */
package ly.img.android.pesdk.backend.model.state;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.utils.ThreadUtils;

public class $LayerListSettings_EventAccessor implements EventAccessorInterface {
    private final static HashMap<String, Call> synchronyCalls = new HashMap<>();
    private final static HashMap<String, Call> mainThreadCalls;
    private final static HashMap<String, Call> workerThreadCalls;

    private static Call initCall;

    static {
        mainThreadCalls = new HashMap<>();
        // The whole EditorShowState model is passed, not a rect value, so setImageRect reads
        // whatever the model holds when it runs.
        mainThreadCalls.put("EditorShowState.IMAGE_RECT", (caller, stateEvent, isImportant) -> {
            ((LayerListSettings) stateEvent).setImageRect(caller.getStateModel(EditorShowState.class));
        });
        workerThreadCalls = new HashMap<>();
        initCall = $LayerListSettings_EventAccessor::applyImageRect;
    }

    public static void applyImageRect(EventSetInterface caller, Object stateEvent, boolean initCall) {
        LayerListSettings object = (LayerListSettings) stateEvent;
        if (caller.hasInitCall("EditorShowState.IMAGE_RECT")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    // Looked up inside run(), so the model is fetched when the main thread
                    // executes the task, not when it is posted.
                    EditorShowState stateCaller_ = caller.getStateModel(EditorShowState.class);
                    object.setImageRect(stateCaller_);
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
