/*
 * Connects a MenuToolPanel to background-removal, history, trim, video and tool-stack events. Most
 * events funnel into onMenuChanged. IS_SUPPORTED and IS_UNSUPPORTED call their own availability
 * methods, and TOOL_STACK_CHANGED defers changeQuickOptionVisibility through setTimeOut with a
 * timeout of 30. The init call replays these reactions for every event the event set flags as an
 * init call, each posted to the main thread by ThreadUtils. Only the main-thread map is filled.
 */
package ly.img.android.pesdk.ui.panels;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.utils.ThreadUtils;

public class $MenuToolPanel_EventAccessor implements EventAccessorInterface {
    private final static HashMap<String, EventAccessorInterface.Call> synchronyCalls = new HashMap<>();
    private final static HashMap<String, EventAccessorInterface.Call> mainThreadCalls = new HashMap<>();
    private final static HashMap<String, EventAccessorInterface.Call> workerThreadCalls = new HashMap<>();

    private static EventAccessorInterface.Call initCall = (eventSet, callee, withInit) -> dispatchBackgroundAndMenuChanges(eventSet, callee, withInit);

    /**
     * Reads UiStateMenu when the timeout fires; the event handler and the init path both pass this
     * same callback instance.
     */
    private final static EventSetInterface.TimeOutCallback changeQuickOptionVisibility = (esi, o) -> {
        MenuToolPanel object = (MenuToolPanel) o;
        object.changeQuickOptionVisibility(esi.getStateModel(UiStateMenu.class));
    };

    static {
        // Seven event names map to onMenuChanged: remove background, history created, undo, redo,
        // mute state, video start and video stop. Any of them triggers the same call.
        mainThreadCalls.put("BackgroundRemovalSettings.REMOVE_BACKGROUND", (eventSet, callee, withInit) -> {
            MenuToolPanel object = (MenuToolPanel) callee;
            object.onMenuChanged();
        });
        // Support and non-support arrive as two separate events, each with its own panel method;
        // neither calls onMenuChanged here.
        mainThreadCalls.put("BackgroundRemovalState.IS_SUPPORTED", (eventSet, callee, withInit) -> {
            MenuToolPanel object = (MenuToolPanel) callee;
            object.onBackgroundRemovalAvailable();
        });
        mainThreadCalls.put("BackgroundRemovalState.IS_UNSUPPORTED", (eventSet, callee, withInit) -> {
            MenuToolPanel object = (MenuToolPanel) callee;
            object.onBackgroundRemovalUnavailable();
        });
        mainThreadCalls.put("HistoryState.HISTORY_CREATED", (eventSet, callee, withInit) -> {
            MenuToolPanel object = (MenuToolPanel) callee;
            object.onMenuChanged();
        });
        mainThreadCalls.put("HistoryState.REDO", (eventSet, callee, withInit) -> {
            MenuToolPanel object = (MenuToolPanel) callee;
            object.onMenuChanged();
        });
        mainThreadCalls.put("HistoryState.UNDO", (eventSet, callee, withInit) -> {
            MenuToolPanel object = (MenuToolPanel) callee;
            object.onMenuChanged();
        });
        mainThreadCalls.put("TrimSettings.MUTE_STATE", (eventSet, callee, withInit) -> {
            MenuToolPanel object = (MenuToolPanel) callee;
            object.onMenuChanged();
        });
        mainThreadCalls.put("UiStateMenu.TOOL_STACK_CHANGED", (eventSet, callee, withInit) -> {
            MenuToolPanel object = (MenuToolPanel) callee;
            // Calls flagged withInit skip scheduling, and dispatchBackgroundAndMenuChanges
            // schedules the same timeout for the init case.
            if (withInit) {
                return;
            }
            eventSet.setTimeOut(30, object, changeQuickOptionVisibility);
        });
        mainThreadCalls.put("VideoState.VIDEO_START", (eventSet, callee, withInit) -> {
            MenuToolPanel object = (MenuToolPanel) callee;
            object.onMenuChanged();
        });
        mainThreadCalls.put("VideoState.VIDEO_STOP", (eventSet, callee, withInit) -> {
            MenuToolPanel object = (MenuToolPanel) callee;
            object.onMenuChanged();
        });
    }

    /**
     * Runnables are posted in a fixed order: availability, then the tool stack timeout, then
     * onMenuChanged. If IS_SUPPORTED and IS_UNSUPPORTED are both flagged, both methods are posted,
     * supported first.
     */
    private static void dispatchBackgroundAndMenuChanges(final EventSetInterface caller, Object o, boolean initCalled) {
        MenuToolPanel object = (MenuToolPanel) o;
        if (caller.hasInitCall("BackgroundRemovalState.IS_SUPPORTED")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    object.onBackgroundRemovalAvailable();
                }
            });
        }
        if (caller.hasInitCall("BackgroundRemovalState.IS_UNSUPPORTED")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    object.onBackgroundRemovalUnavailable();
                }
            });
        }
        if (caller.hasInitCall("UiStateMenu.TOOL_STACK_CHANGED")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    caller.setTimeOut(30, object, changeQuickOptionVisibility);
                }
            });
        }
        // The seven onMenuChanged events are grouped into one check, so onMenuChanged is posted
        // once however many are flagged. For example, UNDO plus VIDEO_START still gives a single
        // call.
        if (caller.hasInitCall("HistoryState.UNDO") || caller.hasInitCall("HistoryState.REDO") || caller.hasInitCall("HistoryState.HISTORY_CREATED") || caller.hasInitCall("TrimSettings.MUTE_STATE") || caller.hasInitCall("VideoState.VIDEO_START") || caller.hasInitCall("VideoState.VIDEO_STOP") || caller.hasInitCall("BackgroundRemovalSettings.REMOVE_BACKGROUND")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    object.onMenuChanged();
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
        // Returns the static map itself, shared by every instance of this accessor.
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
