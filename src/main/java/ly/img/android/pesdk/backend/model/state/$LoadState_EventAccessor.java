/*
 * Reloads source information in LoadState from EditorShowState whenever the editor becomes ready
 * or the load source changes. Both events are handled synchronously through the same
 * loadSourceInfo call. The init call runs it once if either event is reported, so a state that
 * sees both at init loads only once.
 */
package ly.img.android.pesdk.backend.model.state;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;

public class $LoadState_EventAccessor implements EventAccessorInterface {
    private final static HashMap<String, Call> synchronyCalls = new HashMap<>();
    private final static HashMap<String, Call> mainThreadCalls;
    private final static HashMap<String, Call> workerThreadCalls;

    private static Call initCall;

    static {
        synchronyCalls.put("EditorShowState.IS_READY", $LoadState_EventAccessor::loadSourceInfoFromEditor);
        // This lambda has the same body as loadSourceInfoFromEditor, so both keys lead to an
        // identical load.
        synchronyCalls.put("LoadSettings.SOURCE", (caller, stateEvent, isImportant) -> {
            ((LoadState) stateEvent).loadSourceInfo(caller.getStateModel(EditorShowState.class));
        });
        mainThreadCalls = new HashMap<>();
        workerThreadCalls = new HashMap<>();
        initCall = $LoadState_EventAccessor::loadSourceInfoOnReady;
    }

    public static void loadSourceInfoFromEditor(EventSetInterface caller, Object stateEvent, boolean initCall) {
        ((LoadState) stateEvent).loadSourceInfo(caller.getStateModel(EditorShowState.class));
    }

    public static void loadSourceInfoOnReady(EventSetInterface caller, Object stateEvent, boolean initCall) {
        LoadState object = (LoadState) stateEvent;
        // OR of the two checks: with both reported, loadSourceInfo still runs one time; with
        // neither, nothing happens.
        if (caller.hasInitCall("EditorShowState.IS_READY") || caller.hasInitCall("LoadSettings.SOURCE")) {
            EditorShowState stateCaller  = caller.getStateModel(EditorShowState.class);
            object.loadSourceInfo(stateCaller);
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
