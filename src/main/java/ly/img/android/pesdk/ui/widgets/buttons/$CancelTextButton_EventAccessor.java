/*
 * Connects UiStateMenu tool events to a CancelTextButton. Each map entry and the init call are
 * instances of separate Call classes built with 1. The public schedule methods arm a time-out of
 * 30 with the shared onToolChanged callback. scheduleToolInit replays that time-out on the main
 * thread when the state handler already holds any tool event.
 */
package ly.img.android.pesdk.ui.widgets.buttons;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.ui.model.state.MenuOrCancelTextCall;
import ly.img.android.pesdk.ui.model.state.UiOrCancelCall;
import ly.img.android.pesdk.ui.model.state.UiOrCancelTextCall;
import ly.img.android.pesdk.ui.panels.ToolPanelInitCall;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Routes state events to the event handlers of {@link CancelTextButton}.
 */
public class $CancelTextButton_EventAccessor implements EventAccessorInterface {

    /**
     * Left empty, as is workerThreadCalls, so only the main-thread map carries entries.
     */
    private static final HashMap<String, Call> synchronyCalls = new HashMap<>();
    private static final HashMap<String, Call> mainThreadCalls = new HashMap<>();

    static {
        // Each tool event gets its own Call class instead of a lambda, so what the event does is
        // set by that class.
        mainThreadCalls.put("UiStateMenu.ENTER_TOOL", new MenuOrCancelTextCall(1));
        mainThreadCalls.put("UiStateMenu.LEAVE_AND_REVERT_TOOL", new UiOrCancelTextCall(1));
        mainThreadCalls.put("UiStateMenu.LEAVE_TOOL", new UiOrCancelCall(1));
    }

    private static final HashMap<String, Call> workerThreadCalls = new HashMap<>();

    // init call
    public static void scheduleToolInit(EventSetInterface stateHandler, Object object, boolean initial) {
        scheduleToolInitCall(stateHandler, object, initial);
    }

    /**
     * The caller is final so the anonymous runnable can capture it, and one time-out covers any
     * mix of the three tool events.
     */
    private static void scheduleToolInitCall(final EventSetInterface caller, Object object, boolean initial) {
        final CancelTextButton callerRef = (CancelTextButton) object;
        if (caller.hasInitCall("UiStateMenu.ENTER_TOOL") || caller.hasInitCall("UiStateMenu.LEAVE_TOOL") || caller.hasInitCall("UiStateMenu.LEAVE_AND_REVERT_TOOL")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    // References the onToolChanged field declared later in the class, which Java
                    // allows inside a method body.
                    caller.setTimeOut(30, callerRef, onToolChanged);
                }
            });
        }
    }

    // onToolChanged
    public static void scheduleToolLeave(EventSetInterface stateHandler, Object object, boolean initial) {
        scheduleToolLeaveCall(stateHandler, object, initial);
    }

    /**
     * Leave, revert and enter scheduling are identical: each arms a time-out of 30 on the button,
     * so the event kind does not change the outcome.
     */
    private static void scheduleToolLeaveCall(EventSetInterface stateHandler, Object object, boolean initial) {
        stateHandler.setTimeOut(30, (CancelTextButton) object, onToolChanged);
    }

    // onToolChanged
    public static void scheduleToolRevert(EventSetInterface stateHandler, Object object, boolean initial) {
        scheduleToolRevertCall(stateHandler, object, initial);
    }

    private static void scheduleToolRevertCall(EventSetInterface stateHandler, Object object, boolean initial) {
        stateHandler.setTimeOut(30, (CancelTextButton) object, onToolChanged);
    }

    // onToolChanged
    public static void scheduleToolEnter(EventSetInterface stateHandler, Object object, boolean initial) {
        scheduleToolEnterCall(stateHandler, object, initial);
    }

    private static void scheduleToolEnterCall(EventSetInterface stateHandler, Object object, boolean initial) {
        stateHandler.setTimeOut(30, (CancelTextButton) object, onToolChanged);
    }

    /**
     * Calls {@link CancelTextButton#onToolChanged()} once the trigger delay has passed.
     */
    private static final EventSetInterface.TimeOutCallback onToolChanged = (handler, object) -> ((CancelTextButton) object).onToolChanged();

    private static Call initCall = new ToolPanelInitCall(1);

    /**
     * Getters return the static fields themselves, shared by every accessor instance.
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
