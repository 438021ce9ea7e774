/*
 * Routes editor event names to StickerOptionToolPanel methods for an event system that reads them
 * through the EventAccessorInterface getters. The static block fills string-keyed maps once per
 * class load: two synchrony handlers, eleven main-thread handlers and an empty worker-thread map,
 * plus one init call. dispatchCalls takes a panel instance and replays the handler for every event
 * name the event set reports through hasInitCall, posting most of them to the main thread in a
 * fixed order. Two TimeOutCallback constants let the panel save history at touch end and change
 * quick-option visibility after a delay of 30 through setTimeOut, rather than at once.
 */
package ly.img.android.pesdk.ui.panels;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.layer.TextDesignInitCall;
import ly.img.android.pesdk.backend.layer.base.BgRemovalSupportedCall;
import ly.img.android.pesdk.backend.layer.base.HistoryCreatedCall;
import ly.img.android.pesdk.backend.layer.base.HistoryRedoCall;
import ly.img.android.pesdk.backend.layer.base.HistoryUndoCall;
import ly.img.android.pesdk.backend.layer.TextDesignTransformationCall;
import ly.img.android.pesdk.backend.layer.TextLayerStickerOptionCallA;
import ly.img.android.pesdk.backend.layer.TextLayerStickerOptionCallB;
import ly.img.android.pesdk.backend.layer.TextLayerStickerOptionCallC;
import ly.img.android.pesdk.backend.layer.TransformLayerStickerOptionCallA;
import ly.img.android.pesdk.backend.layer.TransformLayerStickerOptionCallB;
import ly.img.android.pesdk.backend.layer.TransformLayerStickerOptionCallC;
import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.utils.ThreadUtils;

public class $StickerOptionToolPanel_EventAccessor implements EventAccessorInterface {
    /**
     * When its timeout fires, this reads UiStateMenu from the event set and passes it to the
     * panel, so the panel gets the menu state from the moment the callback runs, not from when the
     * timeout was scheduled.
     */
    private static final EventSetInterface.TimeOutCallback changeQuickOptionVisibility =
      (eventSetInterface, __) -> {
          ((StickerOptionToolPanel) __).changeQuickOptionVisibility(eventSetInterface.getStateModel(UiStateMenu.class));
      };

    /**
     * Same shape as changeQuickOptionVisibility but calls saveHistoryOnTouchEnd; the
     * RESELECTED_LAYER handler, dispatchCalls and scheduleSaveHistoryOnTouchEnd all pass this one
     * constant to setTimeOut.
     */
    private static final EventSetInterface.TimeOutCallback saveHistoryOnTouchEnd =
      (eventSetInterface, __) -> {
          ((StickerOptionToolPanel) __).saveHistoryOnTouchEnd(eventSetInterface.getStateModel(UiStateMenu.class));
      };

    /**
     * The field is static, so every accessor instance and every panel share this one map and its
     * registrations.
     */
    private static final HashMap<String, Call> synchronyCalls = new HashMap<>();



    /**
     * Keys use the same "Class.EVENT" strings that dispatchCalls tests with hasInitCall, so a key
     * added here without a matching branch there makes live delivery and init replay behave
     * differently.
     */
    private static final HashMap<String, Call> mainThreadCalls = new HashMap<>();

    /**
     * Nothing is ever put into this map, so getWorkerThreadCalls hands out an empty map for this
     * panel.
     */
    private static final HashMap<String, Call> workerThreadCalls = new HashMap<>();

    /**
     * Assigned once at the end of the static block and returned unchanged by getInitCall.
     */
    private static Call initCall = null;

    static {

        synchronyCalls.put(
          "EditorShowState.LAYER_TOUCH_END",
          new TransformLayerStickerOptionCallC(1));

        // History is not saved here but deferred by 30 through saveHistoryOnTouchEnd; the lambda
        // ignores isInit, so it also schedules during init delivery.
        synchronyCalls.put(
          "LayerListSettings.RESELECTED_LAYER",
          (Call) (eventSetInterface, __, isInit) -> {
              eventSetInterface.setTimeOut(30, (StickerOptionToolPanel) __, saveHistoryOnTouchEnd);
          });

        mainThreadCalls.put(
          "HistoryState.HISTORY_CREATED",
          new HistoryCreatedCall(1));

        mainThreadCalls.put(
          "HistoryState.REDO",
          new HistoryRedoCall(1));

        mainThreadCalls.put(
          "HistoryState.UNDO",
          new HistoryUndoCall(1));

        mainThreadCalls.put(
          "ImageStickerLayerSettings.BG_REMOVAL_SUPPORTED",
          new BgRemovalSupportedCall(1));

        // Unlike BG_REMOVAL_SUPPORTED, this key is handled inline by a lambda that calls
        // onBackgroundRemovalStatusChanged directly.
        mainThreadCalls.put(
          "ImageStickerLayerSettings.BG_REMOVAL_UNSUPPORTED",
          (Call) (eventSetInterface, __, isInit) -> {
              ((StickerOptionToolPanel) __).onBackgroundRemovalStatusChanged();
          });

        mainThreadCalls.put(
          "ImageStickerLayerSettings.CONFIG",
          (Call) (eventSetInterface, __, isInit) -> {
              ((StickerOptionToolPanel) __).onConfigChange();
          });

        mainThreadCalls.put(
          "ImageStickerLayerSettings.REMOVE_BACKGROUND",
          new TextDesignTransformationCall(1));

        mainThreadCalls.put(
          "ImageStickerLayerSettings.SpriteLayer.COLORIZE_COLOR",
          new TextDesignInitCall(1));

        mainThreadCalls.put(
          "ImageStickerLayerSettings.SpriteLayer.SOLID_COLOR",
          new TextLayerStickerOptionCallA(1));

        mainThreadCalls.put(
          "LayerListSettings.LAYER_LIST",
          new TextLayerStickerOptionCallB(1));

        mainThreadCalls.put(
          "LayerListSettings.SELECTED_LAYER",
          new TextLayerStickerOptionCallC(1));

        mainThreadCalls.put(
          "UiStateMenu.TOOL_STACK_CHANGED",
          new TransformLayerStickerOptionCallA(1));




        initCall = new TransformLayerStickerOptionCallB(1);

    }



    /**
     * Adapters with the Call signature: each casts the Object to StickerOptionToolPanel, which
     * throws ClassCastException for any other type, and then forwards to one panel method while
     * ignoring isInit.
     */
    public static void updateColor2(EventSetInterface eventSetInterface, Object object, boolean isInit) {
        ((StickerOptionToolPanel) object).updateColor();
    }

    public static void onLayerOrderChange2(EventSetInterface eventSetInterface, Object object, boolean isInit) {
        ((StickerOptionToolPanel) object).onLayerOrderChange();
    }

    /**
     * Refreshes the panel from the current HistoryState first and updates the seek bar second; the
     * body is identical to onHistoryAndSeekBarRefresh.
     */
    public static void onHistoryAndSeekBarChanged(EventSetInterface eventSetInterface, Object object, boolean isInit) {
        StickerOptionToolPanel __ = (StickerOptionToolPanel) object;
        __.onHistoryChanged(eventSetInterface.getStateModel(HistoryState.class));
        __.updateSeekBarView();
    }

    public static void onBackgroundRemovalStatusChanged2(EventSetInterface eventSetInterface, Object object, boolean isInit) {
        ((StickerOptionToolPanel) object).onBackgroundRemovalStatusChanged();
    }

    public static void onHistoryChanged3(EventSetInterface eventSetInterface, Object object, boolean isInit) {
        ((StickerOptionToolPanel) object).onHistoryChanged(eventSetInterface.getStateModel(HistoryState.class));
    }

    public static void onBackgroundRemovalToggle2(EventSetInterface eventSetInterface, Object object, boolean isInit) {
        ((StickerOptionToolPanel) object).onBackgroundRemovalToggle();
    }

    /**
     * Replays the handlers for events the event set already marks as init calls. Each if-block is
     * independent and queues its own runnable in the order written, so an undo queues
     * onHistoryChanged and, later, a separate updateSeekBarView.
     */
    public static void dispatchCalls(final EventSetInterface eventSetInterface, Object currentObject, boolean isInitCall) {
        final StickerOptionToolPanel object = (StickerOptionToolPanel) currentObject;


        // Both removal-status events lead to the same refresh, so if both were raised it is still
        // queued only once.
        if (eventSetInterface.hasInitCall("ImageStickerLayerSettings.BG_REMOVAL_SUPPORTED") ||
            eventSetInterface.hasInitCall("ImageStickerLayerSettings.BG_REMOVAL_UNSUPPORTED")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    object.onBackgroundRemovalStatusChanged();
                }
            });
        }

        if (eventSetInterface.hasInitCall("ImageStickerLayerSettings.REMOVE_BACKGROUND")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    object.onBackgroundRemovalToggle();
                }
            });
        }

        // HISTORY_CREATED joins undo and redo here, but only undo and redo also reach the seek-bar
        // update further down; the HistoryState is read inside run, so it is current when the
        // runnable executes.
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

        // Scheduling itself waits for the main thread, and the callback then waits a further 30
        // before changeQuickOptionVisibility reads UiStateMenu.
        if (eventSetInterface.hasInitCall("UiStateMenu.TOOL_STACK_CHANGED")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    eventSetInterface.setTimeOut(30, object, changeQuickOptionVisibility);
                }
            });
        }


        if (eventSetInterface.hasInitCall("HistoryState.REDO") ||
            eventSetInterface.hasInitCall("HistoryState.UNDO")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    object.updateSeekBarView();
                }
            });
        }

        if (eventSetInterface.hasInitCall("ImageStickerLayerSettings.CONFIG")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    object.onConfigChange();
                }
            });
        }

        if (eventSetInterface.hasInitCall("ImageStickerLayerSettings.SpriteLayer.COLORIZE_COLOR") ||
            eventSetInterface.hasInitCall("ImageStickerLayerSettings.SpriteLayer.SOLID_COLOR")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    object.updateColor();
                }
            });
        }


        // This timeout is set on the thread that called dispatchCalls, not posted through
        // runOnMainThread like the blocks above, and only after all those runnables have been
        // queued.
        if (eventSetInterface.hasInitCall("EditorShowState.LAYER_TOUCH_END") ||
            eventSetInterface.hasInitCall("LayerListSettings.RESELECTED_LAYER")) {
            eventSetInterface.setTimeOut(30, object, saveHistoryOnTouchEnd);
        }
    }

    public static void onHistoryAndSeekBarRefresh(EventSetInterface eventSetInterface, Object object, boolean isInit) {
        StickerOptionToolPanel __ = (StickerOptionToolPanel) object;
        __.onHistoryChanged(eventSetInterface.getStateModel(HistoryState.class));
        __.updateSeekBarView();
    }

    public static void onLayerListChanged(EventSetInterface eventSetInterface, Object object, boolean isInit) {
        ((StickerOptionToolPanel) object).onLayerOrderChange();
    }

    /**
     * Does the same scheduling as the TOOL_STACK_CHANGED branch of dispatchCalls, but without
     * first posting to the main thread.
     */
    public static void scheduleQuickOptionVisibility(EventSetInterface eventSetInterface, Object object, boolean isInit) {
        eventSetInterface.setTimeOut(30, (StickerOptionToolPanel) object, changeQuickOptionVisibility);
    }

    public static void updateColorView(EventSetInterface eventSetInterface, Object object, boolean isInit) {
        ((StickerOptionToolPanel) object).updateColor();
    }

    /**
     * Uses the same 30 delay and callback as the RESELECTED_LAYER handler and the last branch of
     * dispatchCalls.
     */
    public static void scheduleSaveHistoryOnTouchEnd(EventSetInterface eventSetInterface, Object object, boolean isInit) {
        eventSetInterface.setTimeOut(30, (StickerOptionToolPanel) object, saveHistoryOnTouchEnd);
    }

    /**
     * These getters return the shared static maps themselves, so changes made through a returned
     * map affect every accessor of this class.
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
