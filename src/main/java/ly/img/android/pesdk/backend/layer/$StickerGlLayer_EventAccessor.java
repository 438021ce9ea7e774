/*
 * Routes editor state events to a StickerGlLayer by event name. A static block fills the tables
 * with one entry: EditorShowState.TRANSFORMATION goes in the main-thread table, with a Call that
 * casts the target to StickerGlLayer and passes it the EditorShowState model from the event set.
 * The init call replays that event for a target when hasInitCall on the event set reports it.
 */
package ly.img.android.pesdk.backend.layer;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.utils.ThreadUtils;

public class $StickerGlLayer_EventAccessor implements EventAccessorInterface {
    /**
     * The three tables and initCall are static, so every instance of this accessor shares the same
     * entries. The synchrony and worker-thread tables stay empty here.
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
     * Runs once for a target. The TRANSFORMATION replay is posted through
     * ThreadUtils.runOnMainThread instead of running on the calling thread. The sync flag is not
     * read, and a target of any other type fails the cast with ClassCastException.
     */
    public static void dispatchMainThreadUpdates(final EventSetInterface esi, Object target, boolean sync) {
        final StickerGlLayer layer = (StickerGlLayer) target;
        if (esi.hasInitCall("EditorShowState.TRANSFORMATION")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    layer.onWorldTransformationChanged(esi.getStateModel(EditorShowState.class));
                }
            });
        }
    }


    public static void onWorldTransformationChanged(final EventSetInterface esi, final Object target, boolean sync) {
        ((StickerGlLayer) target).onWorldTransformationChanged(esi.getStateModel(EditorShowState.class));
    }
}
