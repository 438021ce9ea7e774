/*
 * Connects a FrameOptionToolPanel to named state events. Each key in the main-thread map names an
 * event and maps to a lambda that casts the callee to the panel and calls the matching panel
 * method. The init call replays the same reactions for every event the event set flags as an init
 * call, and posts each group to the main thread through ThreadUtils. The synchrony and worker maps
 * are never filled, so every reaction here runs on the main thread. Tool stack changes are not
 * handled at once; they are deferred through setTimeOut with a timeout of 30 and the shared
 * changeQuickOptionVisibility callback.
 */
package ly.img.android.pesdk.ui.panels;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.utils.ThreadUtils;

public class $FrameOptionToolPanel_EventAccessor implements EventAccessorInterface {
    private final static HashMap<String, EventAccessorInterface.Call> synchronyCalls = new HashMap<>();
    private final static HashMap<String, EventAccessorInterface.Call> mainThreadCalls = new HashMap<>();
    private final static HashMap<String, EventAccessorInterface.Call> workerThreadCalls = new HashMap<>();

    private static EventAccessorInterface.Call initCall = (eventSet, callee, withInit) -> dispatchInitCalls(eventSet, callee, withInit);

    /**
     * Shared by the TOOL_STACK_CHANGED handler and the init path. It reads UiStateMenu from the
     * event set when the timeout fires, not when it was scheduled.
     */
    private final static EventSetInterface.TimeOutCallback changeQuickOptionVisibility = (esi, o) -> {
        FrameOptionToolPanel object = (FrameOptionToolPanel) o;
        object.changeQuickOptionVisibility(esi.getStateModel(UiStateMenu.class));
    };

    static {
        mainThreadCalls.put("FrameSettings.FRAME_CONFIG", (eventSet, callee, withInit) -> {
            FrameOptionToolPanel object = (FrameOptionToolPanel) callee;
            object.refresh();
        });
        mainThreadCalls.put("HistoryState.HISTORY_CREATED", (eventSet, callee, withInit) -> {
            FrameOptionToolPanel object = (FrameOptionToolPanel) callee;
            object.onHistoryChanged(eventSet.getStateModel(HistoryState.class));
        });
        // UNDO and REDO also resync the seek bar after the history update, while HISTORY_CREATED
        // only updates history.
        mainThreadCalls.put("HistoryState.REDO", (eventSet, callee, withInit) -> {
            FrameOptionToolPanel object = (FrameOptionToolPanel) callee;
            object.onHistoryChanged(eventSet.getStateModel(HistoryState.class));
            object.updateSeekBarView();
        });
        mainThreadCalls.put("HistoryState.UNDO", (eventSet, callee, withInit) -> {
            FrameOptionToolPanel object = (FrameOptionToolPanel) callee;
            object.onHistoryChanged(eventSet.getStateModel(HistoryState.class));
            object.updateSeekBarView();
        });
        // A layer list change and a selection change both lead to the same onLayerOrderChange
        // call.
        mainThreadCalls.put("LayerListSettings.LAYER_LIST", (eventSet, callee, withInit) -> {
            FrameOptionToolPanel object = (FrameOptionToolPanel) callee;
            object.onLayerOrderChange();
        });
        mainThreadCalls.put("LayerListSettings.SELECTED_LAYER", (eventSet, callee, withInit) -> {
            FrameOptionToolPanel object = (FrameOptionToolPanel) callee;
            object.onLayerOrderChange();
        });
        mainThreadCalls.put("UiStateMenu.TOOL_STACK_CHANGED", (eventSet, callee, withInit) -> {
            FrameOptionToolPanel object = (FrameOptionToolPanel) callee;
            // Calls flagged withInit return here without scheduling, and dispatchInitCalls
            // schedules the same timeout for the init case.
            if (withInit) {
                return;
            }
            eventSet.setTimeOut(30, object, changeQuickOptionVisibility);
        });
    }

    /**
     * Each if block checks a group of event names and posts at most one runnable. If UNDO, REDO
     * and HISTORY_CREATED are all flagged, onHistoryChanged still runs once. Runnables are posted
     * in the order history, layers, refresh, tool stack.
     */
    private static void dispatchInitCalls(final EventSetInterface caller, Object o, boolean initCalled) {
        FrameOptionToolPanel object = (FrameOptionToolPanel) o;
        // Unlike the UNDO and REDO handlers above, this path calls only onHistoryChanged, not
        // updateSeekBarView.
        if (caller.hasInitCall("HistoryState.UNDO") || caller.hasInitCall("HistoryState.REDO") || caller.hasInitCall("HistoryState.HISTORY_CREATED")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    object.onHistoryChanged(caller.getStateModel(HistoryState.class));
                }
            });
        }
        if (caller.hasInitCall("LayerListSettings.LAYER_LIST") || caller.hasInitCall("LayerListSettings.SELECTED_LAYER")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    object.onLayerOrderChange();
                }
            });
        }
        if (caller.hasInitCall("FrameSettings.FRAME_CONFIG")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    object.refresh();
                }
            });
        }
        // The timeout itself is scheduled from the main thread, as in the main-thread handler
        // above.
        if (caller.hasInitCall("UiStateMenu.TOOL_STACK_CHANGED")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    caller.setTimeOut(30, object, changeQuickOptionVisibility);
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
        // Returns the static map itself, so every accessor instance shares one table of handlers.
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
