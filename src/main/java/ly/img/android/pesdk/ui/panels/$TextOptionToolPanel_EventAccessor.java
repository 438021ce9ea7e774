/*
 * Routes editor state events to a TextOptionToolPanel. Each event name, such as
 * "HistoryState.UNDO", maps to a Call object in one of three static maps: synchronous, main thread
 * or worker thread. The EventAccessorInterface getters hand these maps and an init call to the
 * event system. The public static entry points forward to private implementations, which cast the
 * context object to TextOptionToolPanel and invoke a single panel method. handleStateChanges
 * covers every subscribed event in one pass by testing hasInitCall for each name, posting most
 * work to the main thread and deferring the history save and the quick-option update through
 * setTimeOut.
 */
package ly.img.android.pesdk.ui.panels;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.LayerListSettingsATextOptionECall;
import ly.img.android.pesdk.backend.model.state.LoadStateATextOptionBCall;
import ly.img.android.pesdk.backend.model.state.LoadStateBTextOptionCCall;
import ly.img.android.pesdk.backend.model.state.TransformSettingsATextOptionGCall;
import ly.img.android.pesdk.backend.model.state.TransformSettingsBTextOptionDCall;
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettingsBTextOptionLCall;
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettingsCTextOptionICall;
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettingsATextOptionHCall;
import ly.img.android.pesdk.backend.model.state.VideoStateHTextOptionJCall;
import ly.img.android.pesdk.backend.model.state.VideoStateGTextOptionFCall;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.utils.ThreadUtils;

public class $TextOptionToolPanel_EventAccessor implements EventAccessorInterface {
    /**
     * Deferred callback that reads the UiStateMenu model from the event set and passes it to the
     * panel to save history after a touch ends. It is a static constant, so every setTimeOut call
     * passes the same object instead of a new lambda.
     */
    private static final EventSetInterface.TimeOutCallback saveHistoryOnTouchEnd = (EventSetInterface esi, Object ctx) -> ((TextOptionToolPanel) ctx).saveHistoryOnTouchEnd(esi.getStateModel(UiStateMenu.class));
    /**
     * Deferred callback of the same shape that asks the panel to recompute quick-option visibility
     * from the current UiStateMenu.
     */
    private static final EventSetInterface.TimeOutCallback changeQuickOptionVisibility = (EventSetInterface esi, Object ctx) -> ((TextOptionToolPanel) ctx).changeQuickOptionVisibility(esi.getStateModel(UiStateMenu.class));
    
    /**
     * Keyed by "Model.EVENT" names, this map holds the events registered as synchronous: layer
     * touch end and text layer config.
     */
    private static final HashMap<String, Call> synchronyCalls = new HashMap<>();
    private static final HashMap<String, Call> mainThreadCalls;
    private static final HashMap<String, Call> workerThreadCalls;
    private static Call initCall;

    static {
        synchronyCalls.put("EditorShowState.LAYER_TOUCH_END", new LoadStateBTextOptionCCall(1));
        synchronyCalls.put("TextLayerSettings.CONFIG",        new TransformSettingsATextOptionGCall(1));
        
        // Seven events are registered for the main thread: double tap, the three history events,
        // both layer list events and tool stack changes.
        mainThreadCalls = new HashMap<>();
        mainThreadCalls.put("EditorShowState.LAYER_DOUBLE_TAPPED", new TransformSettingsBTextOptionDCall(1));
        mainThreadCalls.put("HistoryState.HISTORY_CREATED",        new VideoCompositionSettingsBTextOptionLCall(1));
        mainThreadCalls.put("HistoryState.REDO",                   new VideoCompositionSettingsCTextOptionICall(1));
        mainThreadCalls.put("HistoryState.UNDO",                   new VideoCompositionSettingsATextOptionHCall(1));
        mainThreadCalls.put("LayerListSettings.LAYER_LIST",        new VideoStateHTextOptionJCall(1));
        mainThreadCalls.put("LayerListSettings.SELECTED_LAYER",    new VideoStateGTextOptionFCall(1));
        mainThreadCalls.put("UiStateMenu.TOOL_STACK_CHANGED",      new LayerListSettingsATextOptionECall(1));
        
        // No worker thread events are registered, so getWorkerThreadCalls returns an empty map.
        workerThreadCalls = new HashMap<>();
        initCall = new LoadStateATextOptionBCall(1);
    }

    /**
     * Each public static method here forwards its three arguments unchanged to its private Impl
     * counterpart.
     */
    public static void handleStateChanges(EventSetInterface esi, Object ctx, boolean consumeEvents) {
        handleStateChangesImpl(esi, ctx, consumeEvents);
    }
    

    public static void onLayerTouchEnd(EventSetInterface esi, Object ctx, boolean consumeEvents) {
        onLayerTouchEndImpl(esi, ctx, consumeEvents);
    }
    

    public static void onLayerDoubleTapped(EventSetInterface esi, Object ctx, boolean consumeEvents) {
        onLayerDoubleTappedImpl(esi, ctx, consumeEvents);
    }
    

    public static void scheduleQuickOptionUpdate(EventSetInterface esi, Object ctx, boolean consumeEvents) {
        scheduleQuickOptionUpdateImpl(esi, ctx, consumeEvents);
    }
    

    public static void onLayerOrderChangedCall(EventSetInterface esi, Object ctx, boolean consumeEvents) {
        onLayerOrderChangedImpl(esi, ctx, consumeEvents);
    }
    

    public static void onConfigChangedCall(EventSetInterface esi, Object ctx, boolean consumeEvents) {
        onConfigChangedImpl(esi, ctx, consumeEvents);
    }
    

    public static void onHistoryUndoRedo(EventSetInterface esi, Object ctx, boolean consumeEvents) {
        onHistoryUndoRedoImpl(esi, ctx, consumeEvents);
    }
    

    public static void onHistoryCreated(EventSetInterface esi, Object ctx, boolean consumeEvents) {
        onHistoryCreatedImpl(esi, ctx, consumeEvents);
    }
    

    public static void onLayerListChanged(EventSetInterface esi, Object ctx, boolean consumeEvents) {
        onLayerListChangedImpl(esi, ctx, consumeEvents);
    }
    

    public static void onHistoryChangedCall(EventSetInterface esi, Object ctx, boolean consumeEvents) {
        onHistoryChangedImpl(esi, ctx, consumeEvents);
    }
    
    /**
     * Schedules changeQuickOptionVisibility on the event set with the value 30 rather than calling
     * the panel directly, so the visibility update runs later through the timeout mechanism.
     */
    private static void scheduleQuickOptionUpdateImpl(EventSetInterface esi, Object ctx, boolean consumeEvents) {
        final TextOptionToolPanel object = (TextOptionToolPanel) ctx;
        esi.setTimeOut(30, object, changeQuickOptionVisibility);
    }
    
    /**
     * Each hasInitCall test selects one action, and several can fire together. For example, if
     * both HistoryState.UNDO and LayerListSettings.SELECTED_LAYER report true, onHistoryChanged
     * and onLayerOrderChange are each posted once to the main thread.
     */
    private static void handleStateChangesImpl(final EventSetInterface caller, Object ctx, boolean consumeEvents) {
        final TextOptionToolPanel object = (TextOptionToolPanel) ctx;
        if (caller.hasInitCall("EditorShowState.LAYER_TOUCH_END")) {
            // Create history point
            caller.setTimeOut(30, object, saveHistoryOnTouchEnd);
        }
        
        // updateUi runs directly on the calling thread here, unlike the history and layer branches
        // below.
        if (caller.hasInitCall("TextLayerSettings.CONFIG")) {
            object.updateUi();
        }
        
        // Undo, redo and history creation all lead to one onHistoryChanged call, so three true
        // tests still post a single runnable.
        if (caller.hasInitCall("HistoryState.UNDO") || caller.hasInitCall("HistoryState.REDO") || caller.hasInitCall("HistoryState.HISTORY_CREATED")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    // The HistoryState model is fetched inside run, on the main thread, not at the
                    // moment the runnable is posted.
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
        // Only the registration of the timeout happens on the main thread; the callback itself
        // runs whenever setTimeOut fires it.
        if (caller.hasInitCall("UiStateMenu.TOOL_STACK_CHANGED")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    caller.setTimeOut(30, object, changeQuickOptionVisibility);
                }
            });
        }
    }
    
    private static void onLayerTouchEndImpl(EventSetInterface esi, Object ctx, boolean consumeEvents) {
        // Create history point
        final TextOptionToolPanel object = (TextOptionToolPanel) ctx;
        // This is the same deferred save as the touch-end branch of handleStateChangesImpl.
        esi.setTimeOut(30, object, saveHistoryOnTouchEnd);
    }
    
    private static void onConfigChangedImpl(EventSetInterface esi, Object ctx, boolean consumeEvents) {
        ((TextOptionToolPanel) ctx).updateUi();
    }
    
    /**
     * A double tap needs no state model, so only the panel is notified.
     */
    private static void onLayerDoubleTappedImpl(EventSetInterface esi, Object ctx, boolean consumeEvents) {
        ((TextOptionToolPanel) ctx).onDoubleTapped();
    }
    
    /**
     * This method, onHistoryCreatedImpl and onHistoryUndoRedoImpl share one body: each passes the
     * current HistoryState to onHistoryChanged.
     */
    private static void onHistoryChangedImpl(EventSetInterface esi, Object ctx, boolean consumeEvents) {
        ((TextOptionToolPanel) ctx).onHistoryChanged(esi.getStateModel(HistoryState.class));
    }
    
    private static void onHistoryCreatedImpl(EventSetInterface esi, Object ctx, boolean consumeEvents) {
        ((TextOptionToolPanel) ctx).onHistoryChanged(esi.getStateModel(HistoryState.class));
    }
    
    private static void onHistoryUndoRedoImpl(EventSetInterface esi, Object ctx, boolean consumeEvents) {
        ((TextOptionToolPanel) ctx).onHistoryChanged(esi.getStateModel(HistoryState.class));
    }
    
    /**
     * The layer list route and the selected-layer route both end in onLayerOrderChange, matching
     * the combined branch in handleStateChangesImpl.
     */
    private static void onLayerListChangedImpl(EventSetInterface esi, Object ctx, boolean consumeEvents) {
        ((TextOptionToolPanel) ctx).onLayerOrderChange();
    }
    
    private static void onLayerOrderChangedImpl(EventSetInterface esi, Object ctx, boolean consumeEvents) {
        ((TextOptionToolPanel) ctx).onLayerOrderChange();
    }

    /**
     * The four getters return the shared static objects themselves, so every caller and every
     * panel instance sees the same maps.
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
