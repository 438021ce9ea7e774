/*
 * Delivers editor state events to a TextGlLayer. Its static block maps
 * TransformSettings.HORIZONTAL_FLIP to a synchronous Call and EditorShowState.TRANSFORMATION to a
 * main-thread Call. Each Call casts the target to TextGlLayer and passes it the state model read
 * from the event set. The init call replays any of those events that hasInitCall still reports, so
 * a new target receives the current state models.
 */
package ly.img.android.pesdk.backend.layer;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.utils.ThreadUtils;

public class $TextGlLayer_EventAccessor implements EventAccessorInterface {
    /**
     * The tables and the init call are shared statics, filled once when the class loads. Nothing
     * is added to the worker-thread table.
     */
    private static final HashMap<String, Call> synchronyCalls = new HashMap<String, Call>();
    private static final HashMap<String, Call> mainThreadCalls = new HashMap<String, Call>();
    private static final HashMap<String, Call> workerThreadCalls = new HashMap<String, Call>();
    private static Call initCall;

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

    static {
        synchronyCalls.put("TransformSettings.HORIZONTAL_FLIP", new Call() {
            @Override
            public void call(final EventSetInterface esi, final Object target, boolean sync) {
                onFlipImage(esi, target, sync);
            }
        });
        mainThreadCalls.put("EditorShowState.TRANSFORMATION", new Call() {
            @Override
            public void call(final EventSetInterface esi, final Object target, boolean sync) {
                onWorldTransformationChanged(esi, target, sync);
            }
        });
        initCall = new Call() {
            @Override
            public void call(final EventSetInterface esi, final Object target, boolean sync) {
                dispatchMainThreadUpdates(esi, target, sync);
            }
        };
    }

    /**
     * Replays pending events for one target. TRANSFORMATION goes through
     * ThreadUtils.runOnMainThread, while HORIZONTAL_FLIP is called directly on whichever thread
     * runs the init call. The sync flag is ignored.
     */
    public static void dispatchMainThreadUpdates(final EventSetInterface esi, Object target, boolean sync) {
        final TextGlLayer layer = (TextGlLayer) target;
        if (esi.hasInitCall("EditorShowState.TRANSFORMATION")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    layer.onWorldTransformationChanged(esi.getStateModel(EditorShowState.class));
                }
            });
        }
        if (esi.hasInitCall("TransformSettings.HORIZONTAL_FLIP")) {
            layer.onFlipImage(esi.<TransformSettings>getStateModel(TransformSettings.class));
        }
    }


    /**
     * This helper is public, so it can also be called outside the table. It reads
     * TransformSettings from the event set on each call rather than holding it.
     */
    public static void onFlipImage(final EventSetInterface esi, final Object target, boolean sync) {
        ((TextGlLayer) target).onFlipImage(esi.getStateModel(TransformSettings.class));
    }

    /**
     * The target must be a TextGlLayer, or the cast throws ClassCastException.
     */
    public static void onWorldTransformationChanged(final EventSetInterface esi, final Object target, boolean sync) {
        ((TextGlLayer) target).onWorldTransformationChanged(esi.getStateModel(EditorShowState.class));
    }
}
