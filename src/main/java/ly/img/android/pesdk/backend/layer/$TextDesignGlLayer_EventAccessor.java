/*
 * Connects editor state events to a TextDesignGlLayer. The static block registers two entries:
 * TransformSettings.HORIZONTAL_FLIP goes in the synchrony table and runs directly on the calling
 * thread, and EditorShowState.TRANSFORMATION goes in the main-thread table. Each Call casts the
 * target and hands the layer the matching state model taken from the event set. The init call
 * replays whichever of the two events hasInitCall still reports.
 */
package ly.img.android.pesdk.backend.layer;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.utils.ThreadUtils;

public class $TextDesignGlLayer_EventAccessor implements EventAccessorInterface {
    /**
     * These tables are static and shared by all instances. The getters below return these maps
     * themselves, not copies, and the worker-thread table is never filled.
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
     * The transformation replay is posted via ThreadUtils.runOnMainThread, while the flip replay
     * is invoked directly on the calling thread, matching the table each event sits in. A target
     * that is not a TextDesignGlLayer fails the cast with ClassCastException.
     */
    public static void dispatchMainThreadUpdates(final EventSetInterface esi, Object target, boolean sync) {
        final TextDesignGlLayer layer = (TextDesignGlLayer) target;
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
     * This does the same cast-and-forward as the public helpers but is private, so it is reached
     * only through the HORIZONTAL_FLIP entry in the synchrony table.
     */
    private static void onFlipImage(final EventSetInterface esi, final Object target, boolean sync) {
        ((TextDesignGlLayer) target).onFlipImage(esi.getStateModel(TransformSettings.class));
    }

    public static void onWorldTransformationChanged(final EventSetInterface esi, final Object target, boolean sync) {
        ((TextDesignGlLayer) target).onWorldTransformationChanged(esi.getStateModel(EditorShowState.class));
    }
}
