/*
 * Connects AdjustmentToolPanel to the event system. A static block fills the main-thread map with
 * calls keyed by event name, and the getters hand the framework these maps and the init call.
 * History undo, redo and creation each refresh the panel's history buttons from HistoryState,
 * while a color-adjustment revert goes through a ToolPanelInitCall. dispatchChanges replays these
 * reactions for events the event set already holds, posting each one to the main thread. The
 * synchrony and worker-thread maps stay empty, and all maps are static, so every panel shares
 * them.
 */
package ly.img.android.pesdk.ui.panels;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.decoder.sound.AdjustmentInitCall;
import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Event accessor class file for {@link AdjustmentToolPanel}.
 *
 * @see EventAccessorInterface
 */
public class $AdjustmentToolPanel_EventAccessor implements EventAccessorInterface {

    private static final HashMap<String, Call> synchronyCalls = new HashMap<String, Call>();
    private static final HashMap<String, Call> mainThreadCalls = new HashMap<String, Call>();
    private static final HashMap<String, Call> workerThreadCalls = new HashMap<String, Call>();
    /**
     * Assigned once in the static block and returned by getInitCall.
     */
    private static Call initCall;

    static {
        // init listener maps
        mainThreadCalls.put(
                "ColorAdjustmentSettings.STATE_REVERTED", new ToolPanelInitCall(0)
        );
        // The three history keys map to identical lambdas, so any of them reads the current
        // HistoryState and passes it to the panel.
        mainThreadCalls.put(
                "HistoryState.REDO", (eventSet, target, isSynchrony) -> ((AdjustmentToolPanel) target)
                        .onHistoryButtonStateChanged(
                                eventSet.getStateModel(HistoryState.class)
                        )
        );
        mainThreadCalls.put(
                "HistoryState.UNDO", (eventSet, target, isSynchrony) -> ((AdjustmentToolPanel) target)
                        .onHistoryButtonStateChanged(
                                eventSet.getStateModel(HistoryState.class)
                        )
        );
        mainThreadCalls.put(
                "HistoryState.HISTORY_CREATED", (eventSet, target, isSynchrony) -> ((AdjustmentToolPanel) target)
                        .onHistoryButtonStateChanged(
                                eventSet.getStateModel(HistoryState.class)
                        )
        );

        initCall = new AdjustmentInitCall(1);
    }

    public static void notifySeekBarUpdate(EventSetInterface eventSet, Object target, boolean isSynchrony) {
        final AdjustmentToolPanel targetAdjustmentToolPanel = (AdjustmentToolPanel) target;
        targetAdjustmentToolPanel.updateSeekBar();
    }

    /**
     * Checks two independent groups. Each group posts at most one runnable, so an event set
     * holding both UNDO and REDO triggers a single history refresh.
     */
    public static void dispatchChanges(final EventSetInterface eventSet, Object target, boolean isSynchrony) {
        final AdjustmentToolPanel object = (AdjustmentToolPanel) target;
        if (eventSet.hasInitCall("HistoryState.UNDO") || eventSet.hasInitCall("HistoryState.REDO")
                || eventSet.hasInitCall("HistoryState.HISTORY_CREATED")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    // HistoryState is fetched when the runnable runs on the main thread, not when
                    // it is posted.
                    object.onHistoryButtonStateChanged(eventSet.getStateModel(HistoryState.class));
                }
            });
        }
        // A pending revert only refreshes the seek bar here, rather than running the
        // ToolPanelInitCall mapped to the same key.
        if (eventSet.hasInitCall("ColorAdjustmentSettings.STATE_REVERTED")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    object.updateSeekBar();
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
