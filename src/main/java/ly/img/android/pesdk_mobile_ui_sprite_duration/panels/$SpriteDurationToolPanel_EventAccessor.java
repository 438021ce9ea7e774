/*
 * Connects named editor events to a SpriteDurationToolPanel. Static tables map "Class.EVENT" keys
 * to call objects, and one init call is kept beside them; a static block fills all of these once,
 * and the interface getters hand back those same shared objects. The private Impl methods cast the
 * target to the panel and then do one of three things: refresh its menu from the caller's
 * HistoryState, notify it of a play-state change, or pass it to setTimeOut along with a shared
 * callback. Each public method forwards its arguments unchanged to the matching Impl method.
 */
package ly.img.android.pesdk_mobile_ui_sprite_duration.panels;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.utils.ThreadUtils;

public class $SpriteDurationToolPanel_EventAccessor implements EventAccessorInterface {
    /**
     * Keyed by "Class.EVENT" strings. This map is static and is returned directly by
     * getSynchronyCalls, so every instance of this accessor shares it.
     */
    private static final HashMap<String, EventAccessorInterface.Call> synchronyCalls = new HashMap<>();
    /**
     * Created once and reused by every schedule method below. It ignores its first argument and
     * casts the second to the panel before calling onSettingsChangedEvents, so a target of another
     * type throws ClassCastException.
     */
    private static final EventSetInterface.TimeOutCallback onSettingsChangedEvents = (esi, o) -> ((SpriteDurationToolPanel) o).onSettingsChangedEvents();

    /**
     * The target is only scheduled when asMainThread is false. When it is true, the method returns
     * without touching the panel or the caller.
     */
    private static void scheduleLayerUpdateImpl(EventSetInterface caller, Object object, boolean asMainThread) {
        SpriteDurationToolPanel tmpObject = (SpriteDurationToolPanel) object;
        if (!(asMainThread)) {
            caller.setTimeOut(100, tmpObject, onSettingsChangedEvents);
        }
    }

    /**
     * This ignores asMainThread and runs on the calling thread. The HistoryState is read from the
     * caller at call time, and the panel receives it.
     */
    private static void onMenuStateChangedImpl(EventSetInterface caller, Object object, boolean asMainThread) {
        SpriteDurationToolPanel tmpObject = (SpriteDurationToolPanel) object;
        tmpObject.onMenuChanged(caller.getStateModel(HistoryState.class));
    }

    /**
     * Has the same body as onMenuStateChangedImpl, so undo events refresh the menu in the same
     * way.
     */
    private static void onUndoMenuChangedImpl(EventSetInterface caller, Object object, boolean asMainThread) {
        SpriteDurationToolPanel tmpObject = (SpriteDurationToolPanel) object;
        tmpObject.onMenuChanged(caller.getStateModel(HistoryState.class));
    }

    /**
     * Has the same body as onMenuStateChangedImpl, so redo events refresh the menu in the same
     * way.
     */
    private static void onRedoMenuChangedImpl(EventSetInterface caller, Object object, boolean asMainThread) {
        SpriteDurationToolPanel tmpObject = (SpriteDurationToolPanel) object;
        tmpObject.onMenuChanged(caller.getStateModel(HistoryState.class));
    }

    /**
     * Has the same body as onMenuStateChangedImpl.
     */
    private static void onHistoryMenuChangedImpl(EventSetInterface caller, Object object, boolean asMainThread) {
        SpriteDurationToolPanel tmpObject = (SpriteDurationToolPanel) object;
        tmpObject.onMenuChanged(caller.getStateModel(HistoryState.class));
    }

    /**
     * The two checks are independent, and the play-state call runs first, on the current thread.
     * For example, with only "HistoryState.UNDO" recorded, just the menu refresh is posted. With
     * "VideoState.VIDEO_STOP" recorded, onPlayStateChanged runs and the refresh is also posted.
     * With none of the five keys recorded, nothing happens.
     */
    private static void dispatchHistoryMenuCreatedImpl(EventSetInterface caller, Object object, boolean asMainThread) {
        SpriteDurationToolPanel tmpObject = (SpriteDurationToolPanel) object;
        if (caller.hasInitCall("VideoState.VIDEO_START") || caller.hasInitCall("VideoState.VIDEO_STOP")) {
            tmpObject.onPlayStateChanged();
        }
        // The two video keys appear in both conditions. A play-state change therefore also
        // triggers a menu refresh.
        if (caller.hasInitCall("HistoryState.UNDO") || caller.hasInitCall("HistoryState.REDO") || caller.hasInitCall("HistoryState.HISTORY_CREATED") || caller.hasInitCall("VideoState.VIDEO_START") || caller.hasInitCall("VideoState.VIDEO_STOP")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                public void run() {
                    // The HistoryState is fetched inside run, so it is read when the main thread
                    // executes the task, not at dispatch time. The task captures caller and
                    // tmpObject.
                    tmpObject.onMenuChanged(caller.getStateModel(HistoryState.class));
                }
            });
        }
    }

    /**
     * Has the same guard as scheduleLayerUpdateImpl. It uses the same delay value of 100 and the
     * same shared callback.
     */
    private static void scheduleVideoUpdateImpl(EventSetInterface caller, Object object, boolean asMainThread) {
        SpriteDurationToolPanel tmpObject = (SpriteDurationToolPanel) object;
        if (!(asMainThread)) {
            caller.setTimeOut(100, tmpObject, onSettingsChangedEvents);
        }
    }

    /**
     * Has the same guard as scheduleLayerUpdateImpl, with the same arguments passed to setTimeOut.
     */
    private static void scheduleTrimUpdateImpl(EventSetInterface caller, Object object, boolean asMainThread) {
        SpriteDurationToolPanel tmpObject = (SpriteDurationToolPanel) object;
        if (!(asMainThread)) {
            caller.setTimeOut(100, tmpObject, onSettingsChangedEvents);
        }
    }

    /**
     * Has the same guard as scheduleLayerUpdateImpl, with the same arguments passed to setTimeOut.
     */
    private static void scheduleSettingsCheckImpl(EventSetInterface caller, Object object, boolean asMainThread) {
        SpriteDurationToolPanel tmpObject = (SpriteDurationToolPanel) object;
        if (!(asMainThread)) {
            caller.setTimeOut(100, tmpObject, onSettingsChangedEvents);
        }
    }

    /**
     * Has the same guard as scheduleLayerUpdateImpl, with the same arguments passed to setTimeOut.
     */
    private static void scheduleSettingsUpdateImpl(EventSetInterface caller, Object object, boolean asMainThread) {
        SpriteDurationToolPanel tmpObject = (SpriteDurationToolPanel) object;
        if (!(asMainThread)) {
            caller.setTimeOut(100, tmpObject, onSettingsChangedEvents);
        }
    }

    /**
     * Has the same guard as scheduleLayerUpdateImpl, with the same arguments passed to setTimeOut.
     */
    private static void scheduleSettingsRefreshImpl(EventSetInterface caller, Object object, boolean asMainThread) {
        SpriteDurationToolPanel tmpObject = (SpriteDurationToolPanel) object;
        if (!(asMainThread)) {
            caller.setTimeOut(100, tmpObject, onSettingsChangedEvents);
        }
    }

    /**
     * This calls onPlayStateChanged unconditionally, whatever the value of asMainThread.
     */
    private static void notifyPlayStateUpdatedImpl(EventSetInterface caller, Object object, boolean asMainThread) {
        SpriteDurationToolPanel tmpObject = (SpriteDurationToolPanel) object;
        tmpObject.onPlayStateChanged();
    }

    /**
     * Has the same body as notifyPlayStateUpdatedImpl.
     */
    private static void notifyPlayStateChangedImpl(EventSetInterface caller, Object object, boolean asMainThread) {
        SpriteDurationToolPanel tmpObject = (SpriteDurationToolPanel) object;
        tmpObject.onPlayStateChanged();
    }

    /**
     * Has the same body as onMenuStateChangedImpl.
     */
    private static void onHistoryCreatedMenuChangedImpl(EventSetInterface caller, Object object, boolean asMainThread) {
        SpriteDurationToolPanel tmpObject = (SpriteDurationToolPanel) object;
        tmpObject.onMenuChanged(caller.getStateModel(HistoryState.class));
    }

    /**
     * This public method and the ones after it only delegate to their Impl counterparts. The
     * caller, the target and the flag pass through untouched.
     */
    public static void scheduleLayerUpdate(EventSetInterface caller, Object object, boolean asMainThread) {
        scheduleLayerUpdateImpl(caller, object, asMainThread);
    }

    public static void onMenuStateChanged(EventSetInterface caller, Object object, boolean asMainThread) {
        onMenuStateChangedImpl(caller, object, asMainThread);
    }

    public static void onUndoMenuChanged(EventSetInterface caller, Object object, boolean asMainThread) {
        onUndoMenuChangedImpl(caller, object, asMainThread);
    }

    public static void onRedoMenuChanged(EventSetInterface caller, Object object, boolean asMainThread) {
        onRedoMenuChangedImpl(caller, object, asMainThread);
    }

    public static void onHistoryMenuChanged(EventSetInterface caller, Object object, boolean asMainThread) {
        onHistoryMenuChangedImpl(caller, object, asMainThread);
    }

    public static void dispatchHistoryMenuCreated(EventSetInterface caller, Object object, boolean asMainThread) {
        dispatchHistoryMenuCreatedImpl(caller, object, asMainThread);
    }

    public static void scheduleVideoUpdate(EventSetInterface caller, Object object, boolean asMainThread) {
        scheduleVideoUpdateImpl(caller, object, asMainThread);
    }

    public static void scheduleTrimUpdate(EventSetInterface caller, Object object, boolean asMainThread) {
        scheduleTrimUpdateImpl(caller, object, asMainThread);
    }

    public static void scheduleSettingsCheck(EventSetInterface caller, Object object, boolean asMainThread) {
        scheduleSettingsCheckImpl(caller, object, asMainThread);
    }

    public static void scheduleSettingsUpdate(EventSetInterface caller, Object object, boolean asMainThread) {
        scheduleSettingsUpdateImpl(caller, object, asMainThread);
    }

    public static void scheduleSettingsRefresh(EventSetInterface caller, Object object, boolean asMainThread) {
        scheduleSettingsRefreshImpl(caller, object, asMainThread);
    }

    public static void notifyPlayStateUpdated(EventSetInterface caller, Object object, boolean asMainThread) {
        notifyPlayStateUpdatedImpl(caller, object, asMainThread);
    }

    public static void notifyPlayStateChanged(EventSetInterface caller, Object object, boolean asMainThread) {
        notifyPlayStateChangedImpl(caller, object, asMainThread);
    }

    public static void onHistoryCreatedMenuChanged(EventSetInterface caller, Object object, boolean asMainThread) {
        onHistoryCreatedMenuChangedImpl(caller, object, asMainThread);
    }


    /**
     * Filled in the static block and returned as-is by getMainThreadCalls.
     */
    private static final HashMap<String, EventAccessorInterface.Call> mainThreadCalls = new HashMap<>();
    /**
     * Nothing shown in this class adds entries, so getWorkerThreadCalls returns this map empty.
     */
    private static final HashMap<String, EventAccessorInterface.Call> workerThreadCalls = new HashMap<>();


    /**
     * Assigned once, at the end of the static block. Before class initialization completes,
     * getInitCall would see null.
     */
    private static EventAccessorInterface.Call initCall;

    @Override
    public Call getInitCall() {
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

    static {
        // The key strings here must match what callers look up. "VideoState.VIDEO_START" and
        // "VideoState.VIDEO_STOP" also appear in mainThreadCalls with different call objects, so
        // each of those events has an entry in both tables.
        synchronyCalls.put("SpriteLayer.END_TIME", new SpriteDurationSpriteEndCall(2));
        synchronyCalls.put("SpriteLayer.START_TIME", new SpriteDurationSpriteStartCall(1));
        synchronyCalls.put("TrimSettings.END_TIME", new SpriteDurationTrimEndCall(2));
        synchronyCalls.put("TrimSettings.START_TIME", new SpriteDurationTrimStartCall(2));
        synchronyCalls.put("VideoCompositionSettings.VIDEO_LIST_CHANGED", new SpriteDurationVideoListCall(2));
        synchronyCalls.put("VideoCompositionSettings.VIDEO_START_TIME", new SpriteDurationVideoTimeCall(2));
        synchronyCalls.put("VideoState.VIDEO_START", new SpriteDurationVideoStartCall(2));
        synchronyCalls.put("VideoState.VIDEO_STOP", new SpriteDurationVideoStopCall(2));

        // These five keys are exactly the names checked through hasInitCall in
        // dispatchHistoryMenuCreatedImpl.
        mainThreadCalls.put("HistoryState.HISTORY_CREATED", new SpriteDurationHistoryCreatedCall(2));
        mainThreadCalls.put("HistoryState.REDO", new SpriteDurationRedoCall(2));
        mainThreadCalls.put("HistoryState.UNDO", new SpriteDurationUndoCall(1));
        mainThreadCalls.put("VideoState.VIDEO_START", new SpriteDurationMenuStartCall(1));
        mainThreadCalls.put("VideoState.VIDEO_STOP", new SpriteDurationMenuStopCall(1));

        // Set last, after both maps are populated.
        initCall = new SpriteDurationInitCall(2);
    }
}
