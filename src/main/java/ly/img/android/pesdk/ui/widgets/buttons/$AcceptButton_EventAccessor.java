/*
 * Connects state events to an AcceptButton through three static tables of Call objects keyed by
 * event name, and only the main-thread table has entries. The LEAVE_TOOL entry and the schedule
 * helpers arm a time-out of 30 that runs the shared onToolChanged callback on the button. The
 * source-info path hands the current LoadState to onImageBroken. The init call replays these
 * handlers on the main thread for events the state handler already holds.
 */
package ly.img.android.pesdk.ui.widgets.buttons;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.ui.activity.EnterToolCall;
import ly.img.android.pesdk.ui.activity.LeaveAndRevertToolCall;
import ly.img.android.pesdk.ui.activity.SourceInfoCall;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Routes state events to the event handlers of {@link AcceptButton}.
 */
public class $AcceptButton_EventAccessor implements EventAccessorInterface {

    /**
     * Calls {@link AcceptButton#onToolChanged()} once the trigger delay has passed.
     */
    private static final EventSetInterface.TimeOutCallback onToolChanged = (handler, object) -> ((AcceptButton) object).onToolChanged();

    /**
     * Left empty, so getSynchronyCalls returns a map with no entries.
     */
    private static final HashMap<String, Call> synchronyCalls = new HashMap<>();
    private static final HashMap<String, Call> mainThreadCalls = new HashMap<>();

    static {
        mainThreadCalls.put("LoadState.SOURCE_INFO", new SourceInfoCall(1));
        mainThreadCalls.put("UiStateMenu.ENTER_TOOL", new EnterToolCall(1));
        mainThreadCalls.put("UiStateMenu.LEAVE_AND_REVERT_TOOL", new LeaveAndRevertToolCall(1));
        // Leave is not handled at once: the lambda only arms a time-out of 30 with the button as
        // target, the same delay that triggerDelay = 30 declares on onToolChanged.
        mainThreadCalls.put("UiStateMenu.LEAVE_TOOL", (stateHandler, object, initial) -> stateHandler.setTimeOut(30, (AcceptButton) object, onToolChanged));
    }

    private static final HashMap<String, Call> workerThreadCalls = new HashMap<>();

    // onImageBroken
    public static void callImageBroken(EventSetInterface stateHandler, Object object, boolean initial) {
        imageBrokenCall(stateHandler, object, initial);
    }

    /**
     * Reads LoadState from the state handler at call time and hands it to the button.
     */
    private static void imageBrokenCall(EventSetInterface stateHandler, Object object, boolean initial) {
        ((AcceptButton) object).onImageBroken(stateHandler.getStateModel(LoadState.class));
    }

    // onToolChanged
    public static void scheduleToolEnter(EventSetInterface stateHandler, Object object, boolean initial) {
        scheduleToolEnterCall(stateHandler, object, initial);
    }

    private static void scheduleToolEnterCall(EventSetInterface stateHandler, Object object, boolean initial) {
        // Passes the button as the time-out target so the shared callback can cast it back and
        // call onToolChanged.
        stateHandler.setTimeOut(30, (AcceptButton) object, onToolChanged);
    }

    public static void scheduleToolLeave(EventSetInterface stateHandler, Object object, boolean initial) {
        scheduleToolLeaveCall(stateHandler, object, initial);
    }

    private static void scheduleToolLeaveCall(EventSetInterface stateHandler, Object object, boolean initial) {
        stateHandler.setTimeOut(30, (AcceptButton) object, onToolChanged);
    }

    /**
     * Runs when the button registers: hasInitCall tells which events the handler already holds,
     * and each matching handler is replayed through ThreadUtils.runOnMainThread because it changes
     * view state.
     */
    private static Call initCall =
            (caller, object, initial) -> {
                final AcceptButton callerRef = (AcceptButton) object;
                if (caller.hasInitCall("LoadState.SOURCE_INFO")) {
                    ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                        @Override
                        public void run() {
                            callerRef.onImageBroken(caller.getStateModel(LoadState.class));
                        }
                    });
                }
                // Whether one or all three tool events are present, this arms a single time-out,
                // not one per event.
                if (caller.hasInitCall("UiStateMenu.ENTER_TOOL") || caller.hasInitCall("UiStateMenu.LEAVE_TOOL") || caller.hasInitCall("UiStateMenu.LEAVE_AND_REVERT_TOOL")) {
                    ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                        @Override
                        public void run() {
                            caller.setTimeOut(30, callerRef, onToolChanged);
                        }
                    });
                }
            };

    /**
     * Returns the static field itself, so every accessor shares the same Call and maps.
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
