/*
 * Connects transformation and crop events to a TransformUILayer. The static block puts
 * EditorShowState.TRANSFORMATION in the synchrony table, where it is handled on the calling thread
 * with the EditorShowState model. TransformSettings.ASPECT and ROTATION go in the main-thread
 * table; their handlers take no state model and only tell the layer its fit rect is invalid. The
 * init call runs dispatchAllUpdates, which replays each of these three events that hasInitCall
 * reports.
 */
package ly.img.android.pesdk.backend.layer;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.utils.ThreadUtils;

public class $TransformUILayer_EventAccessor implements EventAccessorInterface {
    /**
     * These tables are static and shared by all instances. Only the synchrony and main-thread
     * tables get entries; the worker-thread table stays empty.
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
        synchronyCalls.put("EditorShowState.TRANSFORMATION", new Call() {
            @Override
            public void call(final EventSetInterface esi, final Object target, boolean sync) {
                onTransformationUpdated(esi, target, sync);
            }
        });
        mainThreadCalls.put("TransformSettings.ASPECT", new Call() {
            @Override
            public void call(final EventSetInterface esi, final Object target, boolean sync) {
                onFitRectInvalidAfterAspectChange(esi, target, sync);
            }
        });
        mainThreadCalls.put("TransformSettings.ROTATION", new Call() {
            @Override
            public void call(final EventSetInterface esi, final Object target, boolean sync) {
                onFitRectInvalidAfterRotation(esi, target, sync);
            }
        });
        initCall = new Call() {
            @Override
            public void call(final EventSetInterface esi, final Object target, boolean sync) {
                dispatchAllUpdates(esi, target, sync);
            }
        };
    }

    /**
     * Checks the three events independently and in a fixed order. TRANSFORMATION is applied
     * immediately on the calling thread, then ASPECT and ROTATION are each posted as a separate
     * runnable via ThreadUtils.runOnMainThread. As a result, the transformation update is issued
     * before either fit rect invalidation is posted.
     */
    public static void dispatchAllUpdates(final EventSetInterface esi, Object target, boolean sync) {
        final TransformUILayer layer = (TransformUILayer) target;

        if (esi.hasInitCall("EditorShowState.TRANSFORMATION")) {
            layer.onTransformationUpdated(esi.<EditorShowState>getStateModel(EditorShowState.class));
        }
        if (esi.hasInitCall("TransformSettings.ASPECT")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    layer.onFitRectInvalidAfterAspectChange();
                }
            });
        }
        if (esi.hasInitCall("TransformSettings.ROTATION")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    layer.onFitRectInvalidAfterRotation();
                }
            });
        }
    }


    /**
     * Ignores esi and sync. The ASPECT event passes no state model to the layer, only the signal
     * that its fit rect is stale.
     */
    public static void onFitRectInvalidAfterAspectChange(final EventSetInterface esi, final Object target, boolean sync) {
        ((TransformUILayer) target).onFitRectInvalidAfterAspectChange();
    }

    private static void onFitRectInvalidAfterRotation(final EventSetInterface esi, final Object target, boolean sync) {
        ((TransformUILayer) target).onFitRectInvalidAfterRotation();
    }

    /**
     * Casts the target to TransformUILayer, throwing ClassCastException for any other type, and
     * passes the current EditorShowState.
     */
    public static void onTransformationUpdated(final EventSetInterface esi, final Object target, boolean sync) {
        ((TransformUILayer) target).onTransformationUpdated(esi.getStateModel(EditorShowState.class));
    }
}
