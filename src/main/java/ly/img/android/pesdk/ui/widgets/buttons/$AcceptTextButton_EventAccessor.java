/*
 * Connects state events to an AcceptTextButton through static tables of Call objects keyed by
 * event name, and only the main-thread table has entries. Both leave events, and the revert
 * helper, arm a time-out of 30 whose callback runs onToolChanged on the button. The source-info
 * path hands the current LoadState to onImageBroken. The init call replays these handlers on the
 * main thread for events the state handler already holds.
 */
package ly.img.android.pesdk.ui.widgets.buttons;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.opengl.egl.EnterToolCall;
import ly.img.android.opengl.egl.SourceInfoCall;
import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Routes state events to the event handlers of {@link AcceptTextButton}.
 */
public class $AcceptTextButton_EventAccessor implements EventAccessorInterface {

    /**
     * Calls {@link AcceptTextButton#onToolChanged()} once the trigger delay has passed.
     */
    private static final EventSetInterface.TimeOutCallback onToolChanged = (handler, object) -> ((AcceptTextButton) object).onToolChanged();

    /**
     * Left empty, as is workerThreadCalls, so no event of this button is mapped in either.
     */
    private static final HashMap<String, Call> synchronyCalls = new HashMap<>();
    private static final HashMap<String, Call> mainThreadCalls = new HashMap<>();

    static {
        mainThreadCalls.put("LoadState.SOURCE_INFO", new SourceInfoCall(1));
        mainThreadCalls.put("UiStateMenu.ENTER_TOOL", new EnterToolCall(1));
        // Revert and plain leave share one lambda body: arm a time-out of 30 with the button as
        // target instead of calling onToolChanged at once.
        mainThreadCalls.put("UiStateMenu.LEAVE_AND_REVERT_TOOL", (stateHandler, object, initial) -> stateHandler.setTimeOut(30, (AcceptTextButton) object, onToolChanged));
        mainThreadCalls.put("UiStateMenu.LEAVE_TOOL", (stateHandler, object, initial) -> stateHandler.setTimeOut(30, (AcceptTextButton) object, onToolChanged));
    }

    private static final HashMap<String, Call> workerThreadCalls = new HashMap<>();

    // onToolChanged
    public static void scheduleToolRevert(EventSetInterface stateHandler, Object object, boolean initial) {
        scheduleToolRevertCall(stateHandler, object, initial);
    }

    private static void scheduleToolRevertCall(EventSetInterface stateHandler, Object object, boolean initial) {
        // Ends in the same setTimeOut call, with the same delay and callback, as the two leave
        // entries in the map.
        stateHandler.setTimeOut(30, (AcceptTextButton) object, onToolChanged);
    }

    // onImageBroken
    public static void callImageBroken(EventSetInterface stateHandler, Object object, boolean initial) {
        imageBrokenCall(stateHandler, object, initial);
    }

    /**
     * Fetches LoadState from the handler at call time, and the button hides itself when the source
     * is broken.
     */
    private static void imageBrokenCall(EventSetInterface stateHandler, Object object, boolean initial) {
        ((AcceptTextButton) object).onImageBroken(stateHandler.getStateModel(LoadState.class));
    }

    private static Call initCall =
            (caller, object, initial) -> {
                final AcceptTextButton callerRef = (AcceptTextButton) object;
                // hasInitCall checks whether the handler already holds the event, and the handler
                // is then replayed on the main thread because it changes the view.
                if (caller.hasInitCall("LoadState.SOURCE_INFO")) {
                    ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                        @Override
                        public void run() {
                            callerRef.onImageBroken(caller.getStateModel(LoadState.class));
                        }
                    });
                }
                // One time-out covers all three tool events, however many of them are present.
                if (caller.hasInitCall("UiStateMenu.ENTER_TOOL") || caller.hasInitCall("UiStateMenu.LEAVE_TOOL") || caller.hasInitCall("UiStateMenu.LEAVE_AND_REVERT_TOOL")) {
                    ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                        @Override
                        public void run() {
                            caller.setTimeOut(30, callerRef, onToolChanged);
                        }
                    });
                }
            };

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
