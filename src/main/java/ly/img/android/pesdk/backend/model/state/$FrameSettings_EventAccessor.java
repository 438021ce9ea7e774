/*
 * Keeps FrameSettings in step with the aspect: when TransformSettings.ASPECT fires,
 * onAspectInvalidate is called with the current TransformSettings and AssetConfig models. Only the
 * synchronous map has an entry, and the main-thread and worker maps stay empty. The init call
 * repeats the same update when the caller reports an init call for that event.
 */
package ly.img.android.pesdk.backend.model.state;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;

public class $FrameSettings_EventAccessor implements EventAccessorInterface {
    private final static HashMap<String, Call> synchronyCalls = new HashMap<>();
    private final static HashMap<String, Call> mainThreadCalls;
    private final static HashMap<String, Call> workerThreadCalls;

    private static Call initCall;

    static {
        synchronyCalls.put("TransformSettings.ASPECT", $FrameSettings_EventAccessor::updateAspect);
        mainThreadCalls = new HashMap<>();
        workerThreadCalls = new HashMap<>();
        // initCall is assigned once in this static block and is never reassigned in this class.
        initCall = $FrameSettings_EventAccessor::dispatchAspectUpdate;
    }

    /**
     * Both models are looked up from the caller on every event, so the current instances are
     * passed rather than kept between calls.
     */
    public static void updateAspect(EventSetInterface caller, Object stateEvent, boolean initCall) {
        TransformSettings transformCaller = caller.getStateModel(TransformSettings.class);
        AssetConfig assetsCaller = caller.getStateModel(AssetConfig.class);
        ((FrameSettings) stateEvent).onAspectInvalidate(transformCaller, assetsCaller);
    }

    /**
     * Runs on whatever thread invokes the init call, matching the synchronous registration. With
     * no ASPECT init call reported it does nothing.
     */
    public static void dispatchAspectUpdate(EventSetInterface caller, Object stateEvent, boolean initCall) {
        FrameSettings object = (FrameSettings) stateEvent;
        if (caller.hasInitCall("TransformSettings.ASPECT")) {
            TransformSettings transformCaller = caller.getStateModel(TransformSettings.class);
            AssetConfig assetsCaller = caller.getStateModel(AssetConfig.class);
            object.onAspectInvalidate(transformCaller, assetsCaller);
        }
    }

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
