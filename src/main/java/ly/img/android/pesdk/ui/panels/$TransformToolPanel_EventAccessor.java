/*
 * Connects TransformSettings events to a TransformToolPanel. Two event names map to Call objects
 * registered for the main thread, and the getters expose these maps and an init call to the event
 * system. onHorizontalFlipChanged refreshes the panel through updateUi, and onAspectSettingChanged
 * calls onAspectChanged. handleTransformChanges checks both names with hasInitCall and posts
 * whichever apply to the main thread.
 */
package ly.img.android.pesdk.ui.panels;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.VideoStateETransformToolCCall;
import ly.img.android.pesdk.backend.model.state.VideoStateATransformToolBCall;
import ly.img.android.pesdk.backend.model.state.VideoStateCTransformToolACall;
import ly.img.android.pesdk.utils.ThreadUtils;

public class $TransformToolPanel_EventAccessor implements EventAccessorInterface {
    
    /**
     * No synchronous events are registered, so getSynchronyCalls returns an empty map;
     * workerThreadCalls below is also left empty.
     */
    private static final HashMap<String, Call> synchronyCalls = new HashMap<>();
    private static final HashMap<String, Call> mainThreadCalls = new HashMap<>();
    private static final HashMap<String, Call> workerThreadCalls;
    private static Call initCall;

    static {
        mainThreadCalls.put("TransformSettings.ASPECT",          new VideoStateETransformToolCCall(1));
        mainThreadCalls.put("TransformSettings.HORIZONTAL_FLIP", new VideoStateATransformToolBCall(1));
        
        workerThreadCalls = new HashMap<>();
        initCall = new VideoStateCTransformToolACall(1);
    }

    /**
     * The public entry points forward unchanged to the private Impl methods below.
     */
    public static void handleTransformChanges(EventSetInterface esi, Object ctx, boolean consumeEvents) {
        handleTransformChangesImpl(esi, ctx, consumeEvents);
    }
    

    public static void onHorizontalFlipChanged(EventSetInterface esi, Object ctx, boolean consumeEvents) {
        onHorizontalFlipChangedImpl(esi, ctx, consumeEvents);
    }
    

    public static void onAspectSettingChanged(EventSetInterface esi, Object ctx, boolean consumeEvents) {
        onAspectSettingChangedImpl(esi, ctx, consumeEvents);
    }
    
    private static void onAspectSettingChangedImpl(EventSetInterface esi, Object ctx, boolean consumeEvents) {
        ((TransformToolPanel) ctx).onAspectChanged();
    }
    
    /**
     * A flip change reuses the panel's general updateUi rather than a dedicated method.
     */
    private static void onHorizontalFlipChangedImpl(EventSetInterface esi, Object ctx, boolean consumeEvents) {
        ((TransformToolPanel) ctx).updateUi();
    }
    
    /**
     * The two checks are independent. When flip and aspect both report true, updateUi and
     * onAspectChanged are posted as two separate runnables, flip first.
     */
    private static void handleTransformChangesImpl(EventSetInterface esi, Object ctx, boolean consumeEvents) {
        final TransformToolPanel object = (TransformToolPanel) ctx;
        if (esi.hasInitCall("TransformSettings.HORIZONTAL_FLIP")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    object.updateUi();
                }
            });
        }
        if (esi.hasInitCall("TransformSettings.ASPECT")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    object.onAspectChanged();
                }
            });
        }
    }

    /**
     * The getters return the shared static fields directly, so all panel instances see the same
     * maps.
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
