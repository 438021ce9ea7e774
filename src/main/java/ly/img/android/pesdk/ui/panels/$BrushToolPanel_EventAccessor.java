/*
 * Connects BrushToolPanel to the event system through static maps of event-name keys to calls,
 * which the getters hand to the framework. Layer list and selected-layer changes, history undo,
 * redo and creation, and brush color changes all run on the main thread. A layer touch end is the
 * only synchrony entry, and it does not save at once: the touch end leads to a save of history
 * after a timeout of 30 through the shared saveHistoryOnTouchEnd callback. dispatchAllChanges
 * replays the same reactions for events the event set already holds. The worker-thread map stays
 * empty.
 */
package ly.img.android.pesdk.ui.panels;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.decoder.sound.BrushColorCall;
import ly.img.android.pesdk.backend.decoder.sound.HistoryCreatedCall;
import ly.img.android.pesdk.backend.decoder.sound.HistoryRedoCall;
import ly.img.android.pesdk.backend.decoder.sound.HistoryUndoCall;
import ly.img.android.pesdk.backend.decoder.sound.LayerTouchEndCall;
import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Event accessor class file for {@link BrushToolPanel}.
 *
 * @see EventAccessorInterface
 */
public class $BrushToolPanel_EventAccessor implements EventAccessorInterface {

    /**
     * One static callback shared by all panels; setTimeOut is given the panel as target, and the
     * callback reads UiStateMenu only when it fires.
     */
    private static final EventSetInterface.TimeOutCallback saveHistoryOnTouchEnd = (eventSet, target) ->
            ((BrushToolPanel) target).saveHistoryOnTouchEnd(eventSet.getStateModel(UiStateMenu.class));

    private static final HashMap<String, Call> synchronyCalls = new HashMap<String, Call>();
    private static final HashMap<String, Call> mainThreadCalls = new HashMap<String, Call>();
    private static final HashMap<String, Call> workerThreadCalls = new HashMap<String, Call>();
    private static Call initCall;

    static {
        // init listener maps
        synchronyCalls.put(
                "EditorShowState.LAYER_TOUCH_END", new LayerTouchEndCall(1)
        );
        // Both layer-list keys use selector 0 of their call classes, while the history and color
        // keys use selector 1.
        mainThreadCalls.put(
                "LayerListSettings.LAYER_LIST", new LayerListCall(0)
        );
        mainThreadCalls.put(
                "HistoryState.REDO", new HistoryRedoCall(1)
        );
        mainThreadCalls.put(
                "HistoryState.UNDO", new HistoryUndoCall(1)
        );
        mainThreadCalls.put(
                "HistoryState.HISTORY_CREATED", new HistoryCreatedCall(1)
        );
        mainThreadCalls.put(
                "LayerListSettings.SELECTED_LAYER", new SelectedLayerCall(0)
        );
        mainThreadCalls.put(
                "BrushSettings.COLOR", new BrushColorCall(1)
        );

        // Returned by getInitCall; assigned only here in the static block.
        initCall = new BrushInitCall(0);
    }

    public static void notifyHistoryChanged(EventSetInterface eventSet, Object target, boolean isSynchrony) {
        ((BrushToolPanel) target).onHistoryButtonStateChanged(eventSet.getStateModel(HistoryState.class));
    }

    public static void notifyColorChanged(EventSetInterface eventSet, Object target, boolean isSynchrony) {
        ((BrushToolPanel) target).updateColorItem();
    }

    public static void notifyHistoryCreated(EventSetInterface eventSet, Object target, boolean isSynchrony) {
        ((BrushToolPanel) target).onHistoryButtonStateChanged(eventSet.getStateModel(HistoryState.class));
    }

    public static void scheduleSaveHistory(EventSetInterface eventSet, Object target, boolean isSynchrony) {
        // Schedules the save through the event set's timeout with value 30, passing the panel as
        // target, instead of saving during the touch handling.
        eventSet.setTimeOut(30, ((BrushToolPanel) target), saveHistoryOnTouchEnd);
    }

    public static void notifyLayerOrderChanged(EventSetInterface eventSet, Object target, boolean isSynchrony) {
        ((BrushToolPanel) target).onLayerOrderChange();
    }

    public static void notifyHistoryUndone(EventSetInterface eventSet, Object target, boolean isSynchrony) {
        ((BrushToolPanel) target).onHistoryButtonStateChanged(eventSet.getStateModel(HistoryState.class));
    }

    /**
     * Selecting a layer gets the same reaction as reordering, which is a call to
     * onLayerOrderChange.
     */
    public static void notifyLayerSelected(EventSetInterface eventSet, Object target, boolean isSynchrony) {
        ((BrushToolPanel) target).onLayerOrderChange();
    }

    /**
     * Helper method to dispatch all current calls by the {@link EventSetInterface}.
     *
     * @param  eventSet The {@link EventSetInterface} to dispatch all calls from.
     * @param target   The {@link Object} that should receive the calls.
     */
    public static void dispatchAllChanges(final EventSetInterface eventSet, Object target, boolean isSynchrony) {
        // Four independent checks, each firing at most once. Three post a runnable to the main
        // thread; the touch-end check schedules the timeout directly from the calling thread.
        final BrushToolPanel object = (BrushToolPanel) target;
        if (eventSet.hasInitCall("LayerListSettings.LAYER_LIST")
                || eventSet.hasInitCall("LayerListSettings.SELECTED_LAYER")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    object.onLayerOrderChange();
                }
            });
        }
        // UNDO, REDO and HISTORY_CREATED together cause one refresh, which reads HistoryState when
        // the runnable runs.
        if (eventSet.hasInitCall("HistoryState.UNDO") || eventSet.hasInitCall("HistoryState.REDO")
                || eventSet.hasInitCall("HistoryState.HISTORY_CREATED")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    object.onHistoryButtonStateChanged(eventSet.getStateModel(HistoryState.class));
                }
            });
        }
        if (eventSet.hasInitCall("EditorShowState.LAYER_TOUCH_END")) {
            // Uses the same timeout value and callback as scheduleSaveHistory, so both paths save
            // history the same way.
            eventSet.setTimeOut(30, object, saveHistoryOnTouchEnd);
        }
        if (eventSet.hasInitCall("BrushSettings.COLOR")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    object.updateColorItem();
                }
            });
        }
    }

    @Override
    public EventAccessorInterface.Call getInitCall() {
        return initCall;
    }

    @Override
    public Map<String, EventAccessorInterface.Call> getMainThreadCalls() {
        return mainThreadCalls;
    }

    @Override
    public Map<String, EventAccessorInterface.Call> getSynchronyCalls() {
        return synchronyCalls;
    }

    @Override
    public Map<String, EventAccessorInterface.Call> getWorkerThreadCalls() {
        return workerThreadCalls;
    }

}
