/*
 * Connects UiState to the tool-stack event of UiStateMenu: a synchronous handler passes the
 * current UiStateMenu to setToolState on each change. The init call does the same once, if the
 * caller lists that event among its init calls. Unlike the menu accessor, the init path calls the
 * target directly on the current thread instead of posting to the main thread.
 */
package ly.img.android.pesdk.ui.model.state;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;

public class $UiState_EventAccessor implements EventAccessorInterface {
    static void handleToolStackInit(EventSetInterface caller, final Object eventTarget, boolean isInit) {
        final UiState typedTarget = (UiState) eventTarget;
        // If that name is not listed, init leaves the tool state untouched.
        if (caller.hasInitCall("UiStateMenu.TOOL_STACK_CHANGED")) {
            typedTarget.setToolState(caller.getStateModel(ly.img.android.pesdk.ui.model.state.UiStateMenu.class));
        }
    }
    
    static void handleToolStackChanged(EventSetInterface caller, final Object eventTarget, boolean isInit) {
        final UiState typedTarget = (UiState) eventTarget;
        // During init this handler does nothing; handleToolStackInit covers that case.
        if (isInit) {
            return;
        }
        typedTarget.setToolState(caller.getStateModel(ly.img.android.pesdk.ui.model.state.UiStateMenu.class));
    }
    
    /**
     * Only synchronyCalls is filled; the main-thread and worker-thread maps stay empty.
     */
    private static final HashMap<String, EventAccessorInterface.Call> synchronyCalls = new HashMap<>();
    private static final HashMap<String, EventAccessorInterface.Call> mainThreadCalls = new HashMap<>();
    private static final HashMap<String, EventAccessorInterface.Call> workerThreadCalls = new HashMap<>();
    private static EventAccessorInterface.Call initCall;
    
    static {
        $UiState_EventAccessor.synchronyCalls.put("UiStateMenu.TOOL_STACK_CHANGED", $UiState_EventAccessor::handleToolStackChanged);
        $UiState_EventAccessor.initCall = $UiState_EventAccessor::handleToolStackInit;
    }
    
    @Override
    public Map<String, EventAccessorInterface.Call> getWorkerThreadCalls() {
        return workerThreadCalls;
    }
    
    @Override
    public Map<String, EventAccessorInterface.Call> getMainThreadCalls() {
        return mainThreadCalls;
    }
    
    @Override
    public EventAccessorInterface.Call getInitCall() {
        return initCall;
    }
    
    @Override
    public Map<String, EventAccessorInterface.Call> getSynchronyCalls() {
        return synchronyCalls;
    }
}
