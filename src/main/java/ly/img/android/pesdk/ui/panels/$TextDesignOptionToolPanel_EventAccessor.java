/*
 * Connects editor event names to TextDesignOptionToolPanel handlers for an event system that reads
 * them through the EventAccessorInterface getters. The static block registers two synchrony
 * handlers, seven main-thread handlers and the init call, and the worker-thread map stays empty.
 * dispatchCalls replays handlers for events the event set already marks as init calls. It queues
 * history, layer and tool-stack work on the main thread, while touch-end history saving and
 * selection run on the calling thread. Saving history and toggling quick options are deferred by
 * 30 through setTimeOut using the two TimeOutCallback constants.
 */
package ly.img.android.pesdk.ui.panels;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.EditorShowStateBTextDesignGCall;
import ly.img.android.pesdk.backend.model.state.EditorShowStateCTextDesignBCall;
import ly.img.android.pesdk.backend.model.state.EditorShowStateFTextDesignJCall;
import ly.img.android.pesdk.backend.model.state.EditorShowStateGTextDesignICall;
import ly.img.android.pesdk.backend.model.state.FrameSettingsATextDesignKCall;
import ly.img.android.pesdk.backend.model.state.FrameSettingsBTextDesignACall;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.HistoryStateATextDesignECall;
import ly.img.android.pesdk.backend.model.state.HistoryStateBTextDesignFCall;
import ly.img.android.pesdk.backend.model.state.TextDesignOptionInitCall;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.utils.ThreadUtils;

public class $TextDesignOptionToolPanel_EventAccessor implements EventAccessorInterface {
    /**
     * Reads UiStateMenu when the timeout expires, not when it was set, and passes it to
     * saveHistoryOnTouchEnd.
     */
    private static final EventSetInterface.TimeOutCallback saveHistoryOnTouchEnd =
      (eventSetInterface, __) -> {
          ((TextDesignOptionToolPanel) __).saveHistoryOnTouchEnd(eventSetInterface.getStateModel(UiStateMenu.class));
      };

    private static final EventSetInterface.TimeOutCallback changeQuickOptionVisibility =
      (eventSetInterface, __) -> {
          ((TextDesignOptionToolPanel) __).changeQuickOptionVisibility(eventSetInterface.getStateModel(UiStateMenu.class));
      };

    /**
     * Static and shared by every instance; it holds the LAYER_TOUCH_END and
     * TextDesignLayerSettings.CONFIG handlers.
     */
    private static final HashMap<String, Call> synchronyCalls = new HashMap<>();



    private static final HashMap<String, Call> mainThreadCalls = new HashMap<>();

    /**
     * Nothing is ever added, so getWorkerThreadCalls hands out this empty map.
     */
    private static final HashMap<String, Call> workerThreadCalls = new HashMap<>();

    private static Call initCall = null;

    static {

        synchronyCalls.put(
          "EditorShowState.LAYER_TOUCH_END",
          new EditorShowStateCTextDesignBCall(1));

        synchronyCalls.put(
          "TextDesignLayerSettings.CONFIG",
          new EditorShowStateBTextDesignGCall(1));

        mainThreadCalls.put(
          "EditorShowState.LAYER_DOUBLE_TAPPED",
          new EditorShowStateGTextDesignICall(1));

        mainThreadCalls.put(
          "HistoryState.HISTORY_CREATED",
          new EditorShowStateFTextDesignJCall(1));

        mainThreadCalls.put(
          "HistoryState.REDO",
          new FrameSettingsATextDesignKCall(1));

        mainThreadCalls.put(
          "HistoryState.UNDO",
          new FrameSettingsBTextDesignACall(1));

        mainThreadCalls.put(
          "LayerListSettings.LAYER_LIST",
          new HistoryStateATextDesignECall(1));

        mainThreadCalls.put(
          "LayerListSettings.SELECTED_LAYER",
          new HistoryStateBTextDesignFCall(1));

        // Written inline so that the isInit flag can be checked before anything is scheduled.
        mainThreadCalls.put(
          "UiStateMenu.TOOL_STACK_CHANGED",
          (Call) (eventSetInterface, __, isInit) -> {
              TextDesignOptionToolPanel panel = (TextDesignOptionToolPanel) __;
              // When isInit is true the handler returns without scheduling, whereas dispatchCalls
              // schedules the quick-option timeout for the same event.
              if (isInit) {
                  return;
              }
              eventSetInterface.setTimeOut(30, panel, changeQuickOptionVisibility);
          });




        initCall = new TextDesignOptionInitCall(1);

    }



    /**
     * Adapters with the Call signature: each casts the Object to TextDesignOptionToolPanel, which
     * throws ClassCastException for any other type, and then forwards to one panel method.
     */
    public static void onHistoryChangedA(EventSetInterface eventSetInterface, Object object, boolean isInit) {
        ((TextDesignOptionToolPanel) object).onHistoryChanged(eventSetInterface.getStateModel(HistoryState.class));
    }

    /**
     * Uses the same 30 delay and callback as the LAYER_TOUCH_END branch of dispatchCalls.
     */
    public static void scheduleSaveHistoryOnTouchEnd(EventSetInterface eventSetInterface, Object object, boolean isInit) {
        eventSetInterface.setTimeOut(30, (TextDesignOptionToolPanel) object, saveHistoryOnTouchEnd);
    }

    /**
     * The first two checks act on the calling thread; the later ones each post their own runnable
     * through runOnMainThread, in the order written.
     */
    public static void dispatchCalls(final EventSetInterface eventSetInterface, Object currentObject, boolean isInitCall) {
        final TextDesignOptionToolPanel object = (TextDesignOptionToolPanel) currentObject;


        if (eventSetInterface.hasInitCall("EditorShowState.LAYER_TOUCH_END")) {
            eventSetInterface.setTimeOut(30, object, saveHistoryOnTouchEnd);
        }

        // setSelection is called directly here instead of through runOnMainThread, so it runs on
        // whatever thread invokes dispatchCalls.
        if (eventSetInterface.hasInitCall("TextDesignLayerSettings.CONFIG")) {
                object.setSelection();
        }

        // Any of the three history events yields a single onHistoryChanged call, and HistoryState
        // is read when the runnable runs.
        if (eventSetInterface.hasInitCall("HistoryState.UNDO") ||
            eventSetInterface.hasInitCall("HistoryState.REDO") ||
            eventSetInterface.hasInitCall("HistoryState.HISTORY_CREATED")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    object.onHistoryChanged(eventSetInterface.getStateModel(HistoryState.class));
                }
            });
        }

        if (eventSetInterface.hasInitCall("LayerListSettings.LAYER_LIST") ||
            eventSetInterface.hasInitCall("LayerListSettings.SELECTED_LAYER")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    object.onLayerOrderChange();
                }
            });
        }

        // This path has no isInit check, so the quick-option timeout is scheduled here, after a
        // hop to the main thread.
        if (eventSetInterface.hasInitCall("UiStateMenu.TOOL_STACK_CHANGED")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    eventSetInterface.setTimeOut(30, object, changeQuickOptionVisibility);
                }
            });
        }

    }

    /**
     * Forwards to setSelection, the same panel method that the CONFIG branch of dispatchCalls
     * calls directly.
     */
    public static void setSelection2(EventSetInterface eventSetInterface, Object object, boolean isInit) {
        ((TextDesignOptionToolPanel) object).setSelection();
    }

    public static void onDoubleTapped2(EventSetInterface eventSetInterface, Object object, boolean isInit) {
        ((TextDesignOptionToolPanel) object).onDoubleTapped();
    }

    /**
     * onHistoryChangedA, onHistoryRefresh and onHistoryReload have identical bodies, each passing
     * the current HistoryState.
     */
    public static void onHistoryRefresh(EventSetInterface eventSetInterface, Object object, boolean isInit) {
        ((TextDesignOptionToolPanel) object).onHistoryChanged(eventSetInterface.getStateModel(HistoryState.class));
    }

    public static void onHistoryReload(EventSetInterface eventSetInterface, Object object, boolean isInit) {
        ((TextDesignOptionToolPanel) object).onHistoryChanged(eventSetInterface.getStateModel(HistoryState.class));
    }

    /**
     * onLayerOrderChange3 and onLayerOrderRefresh both forward to onLayerOrderChange, as the
     * layer-list branch of dispatchCalls does.
     */
    public static void onLayerOrderChange3(EventSetInterface eventSetInterface, Object object, boolean isInit) {
        ((TextDesignOptionToolPanel) object).onLayerOrderChange();
    }

    public static void onLayerOrderRefresh(EventSetInterface eventSetInterface, Object object, boolean isInit) {
        ((TextDesignOptionToolPanel) object).onLayerOrderChange();
    }

    /**
     * These getters return the static maps themselves, so every caller shares the same mutable
     * instances.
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
