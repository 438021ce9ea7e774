/*
 * Connects UiStateMenu tool events to a CancelButton: all three tool events map to lambdas that
 * arm a time-out of 30 whose callback runs onToolChanged on the button. The synchrony and worker
 * tables stay empty, and the init call is a MenuOrCancelCall instance. scheduleToolInit performs
 * the same replay on the main thread when the state handler already holds a tool event.
 */
package ly.img.android.pesdk.ui.widgets.buttons;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.ui.model.state.MenuOrCancelCall;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Routes state events to the event handlers of {@link CancelButton}.
 */
public class $CancelButton_EventAccessor implements EventAccessorInterface {

    /**
     * Calls {@link CancelButton#onToolChanged()} once the trigger delay has passed.
     */
    private static final EventSetInterface.TimeOutCallback onToolChanged = (handler, object) -> ((CancelButton) object).onToolChanged();

    private static final HashMap<String, Call> synchronyCalls = new HashMap<>();
    private static final HashMap<String, Call> mainThreadCalls = new HashMap<>();

    static {
        // Enter, revert and leave all arm the same time-out with the button as target, using the
        // delay of 30 seen in the other button accessors.
        mainThreadCalls.put("UiStateMenu.ENTER_TOOL", (stateHandler, object, initial) -> stateHandler.setTimeOut(30, (CancelButton) object, onToolChanged));
        mainThreadCalls.put("UiStateMenu.LEAVE_AND_REVERT_TOOL", (stateHandler, object, initial) -> stateHandler.setTimeOut(30, (CancelButton) object, onToolChanged));
        mainThreadCalls.put("UiStateMenu.LEAVE_TOOL", (stateHandler, object, initial) -> stateHandler.setTimeOut(30, (CancelButton) object, onToolChanged));
    }

    /**
     * Left empty like synchronyCalls, so both getters return maps without entries.
     */
    private static final HashMap<String, Call> workerThreadCalls = new HashMap<>();

    // init call
    public static void scheduleToolInit(EventSetInterface stateHandler, Object object, boolean initial) {
        scheduleToolInitCall(stateHandler, object, initial);
    }

    /**
     * The caller parameter is final so the anonymous runnable can use it, and the check fires once
     * for any of the three tool events.
     */
    private static void scheduleToolInitCall(final EventSetInterface caller, Object object, boolean initial) {
        final CancelButton callerRef = (CancelButton) object;
        if (caller.hasInitCall("UiStateMenu.ENTER_TOOL") || caller.hasInitCall("UiStateMenu.LEAVE_TOOL") || caller.hasInitCall("UiStateMenu.LEAVE_AND_REVERT_TOOL")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    caller.setTimeOut(30, callerRef, onToolChanged);
                }
            });
        }
    }

    private static Call initCall = new MenuOrCancelCall(1);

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
