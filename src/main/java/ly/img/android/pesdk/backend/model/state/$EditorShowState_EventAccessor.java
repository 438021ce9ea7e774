/*
 * Routes named state events to EditorShowState. A transform revert schedules a crop invalidation,
 * flip and rotation changes update the image rotation from TransformSettings, and size or
 * source-info changes recompute the image rect from LoadState. Handlers are kept in three static
 * maps, split by the thread each map is listed for. The init call repeats the same work for any
 * event the caller reports through hasInitCall. Every instance returns the same static maps and
 * init call, so these registrations are shared.
 */
package ly.img.android.pesdk.backend.model.state;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.utils.ThreadUtils;

public class $EditorShowState_EventAccessor implements EventAccessorInterface {
    /**
     * Callback passed to setTimeOut. It gets the state object back and casts it, so the object
     * handed to setTimeOut must be an EditorShowState.
     */
    private static final EventSetInterface.TimeOutCallback invalidateCrop = (timeOutCallback, stateEvent) -> {
        ((EditorShowState) stateEvent).invalidateCrop();
    };
    private final static HashMap<String, Call> synchronyCalls = new HashMap<>();
    private final static HashMap<String, Call> mainThreadCalls;
    private final static HashMap<String, Call> workerThreadCalls;

    private static Call initCall;

    static {
        // STATE_REVERTED is handled synchronously but only schedules work; the crop is invalidated
        // later by invalidateCrop, not during this call.
        synchronyCalls.put("TransformSettings.STATE_REVERTED", $EditorShowState_EventAccessor::scheduleCropInvalidation);
        mainThreadCalls = new HashMap<>();
        // Does the same work as updateRotationFromTransform, so flip and rotation both lead to
        // onImageRotationChanged with the current TransformSettings.
        mainThreadCalls.put("TransformSettings.HORIZONTAL_FLIP", (caller, stateEvent, isImportant) -> {
            ((EditorShowState) stateEvent).onImageRotationChanged(caller.getStateModel(TransformSettings.class));
        });
        mainThreadCalls.put("TransformSettings.ROTATION", $EditorShowState_EventAccessor::updateRotationFromTransform);
        workerThreadCalls = new HashMap<>();
        // Both worker events end in invalidateImageRect with the LoadState model, and the two
        // methods registered here have identical bodies.
        workerThreadCalls.put("EditorShowState.CHANGE_SIZE", $EditorShowState_EventAccessor::updateImageRectFromLoadState);
        workerThreadCalls.put("LoadState.SOURCE_INFO", $EditorShowState_EventAccessor::refreshImageRect);
        initCall = $EditorShowState_EventAccessor::dispatchStateUpdates;
    }

    public static void updateImageRectFromLoadState(EventSetInterface caller, Object stateEvent, boolean initCall) {
        LoadState stateCaller = caller.getStateModel(LoadState.class);
        ((EditorShowState) stateEvent).invalidateImageRect(stateCaller);
    }

    public static void updateRotationFromTransform(EventSetInterface caller, Object stateEvent, boolean initCall) {
        TransformSettings stateCaller = caller.getStateModel(TransformSettings.class);
        ((EditorShowState) stateEvent).onImageRotationChanged(stateCaller);
    }

    public static void scheduleCropInvalidation(EventSetInterface eventSetInterface, Object stateEvent, boolean isImportant) {
        eventSetInterface.setTimeOut(30, (EditorShowState) stateEvent, invalidateCrop);
    }

    /**
     * Runs each event group once if the caller reports an init call for any key in that group,
     * keeping the thread its map implies. Rotation work is posted to the main thread, image-rect
     * work runs on the current thread, and the revert path reuses the timed callback. Example: if
     * only LoadState.SOURCE_INFO is reported, invalidateImageRect runs once and nothing is posted
     * or scheduled.
     */
    public static void dispatchStateUpdates(EventSetInterface caller, Object stateEvent, boolean initCall) {
        EditorShowState object = (EditorShowState) stateEvent;
        if (caller.hasInitCall("TransformSettings.ROTATION") ||
                caller.hasInitCall("TransformSettings.HORIZONTAL_FLIP")) {
            // The TransformSettings model is fetched inside run(), so it is read when the main
            // thread executes the task, not when it is posted.
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    TransformSettings stateCaller = caller.getStateModel(TransformSettings.class);
                    object.onImageRotationChanged(stateCaller);
                }
            });
        }

        if (caller.hasInitCall("EditorShowState.CHANGE_SIZE") || caller.hasInitCall("LoadState.SOURCE_INFO")) {
            LoadState stateCaller = caller.getStateModel(LoadState.class);
            object.invalidateImageRect(stateCaller);
        }

        if (caller.hasInitCall("TransformSettings.STATE_REVERTED")) {
            // Uses the same 30 value and callback as scheduleCropInvalidation, so the init path
            // and the live event schedule identical work.
            caller.setTimeOut(30, object, invalidateCrop);
        }
    }

    public static void refreshImageRect(EventSetInterface caller, Object stateEvent, boolean initCall) {
        LoadState stateCaller = caller.getStateModel(LoadState.class);
        ((EditorShowState) stateEvent).invalidateImageRect(stateCaller);
    }

    /**
     * Returns the shared static reference, so every instance gives back the same Call.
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
