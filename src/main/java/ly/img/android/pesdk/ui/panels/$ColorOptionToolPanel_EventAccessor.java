/*
 * Connects ColorOptionToolPanel to the event system with one main-thread entry: a
 * ColorPipetteState.COLOR event reaches the panel's setPipetteColor through PipetteColorCall. The
 * getters expose this static map, two empty maps for the synchrony and worker-thread calls, and a
 * ColorOptionInitCall as the init call. dispatchPipetteColor replays the pipette reaction when the
 * event set already holds that event.
 */
package ly.img.android.pesdk.ui.panels;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.layer.ColorOptionInitCall;
import ly.img.android.pesdk.backend.layer.PipetteColorCall;
import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Event accessor class file for {@link ColorOptionToolPanel}.
 *
 * @see EventAccessorInterface
 */
public class $ColorOptionToolPanel_EventAccessor implements EventAccessorInterface {

    private static final HashMap<String, Call> synchronyCalls = new HashMap<String, Call>();
    private static final HashMap<String, Call> mainThreadCalls = new HashMap<String, Call>();
    private static final HashMap<String, Call> workerThreadCalls = new HashMap<String, Call>();
    private static Call initCall;

    static {
        // init listener maps
        mainThreadCalls.put(
                "ColorPipetteState.COLOR", new PipetteColorCall(1)
        );

        // Assigned once in the static block; all panels share this init call.
        initCall = new ColorOptionInitCall(1);
    }

    /**
     * Calls the panel directly on the caller's thread, without posting to the main thread.
     */
    public static void notifyPipetteColor(EventSetInterface eventSet, Object target, boolean isSynchrony) {
        ((ColorOptionToolPanel) target).setPipetteColor();
    }

    /**
     * Helper method to dispatch all current calls by the {@link EventSetInterface}.
     *
     * @param  eventSet The {@link EventSetInterface} to dispatch all calls from.
     * @param target   The {@link Object} that should receive the calls.
     */
    public static void dispatchPipetteColor(EventSetInterface eventSet, Object target, boolean isSynchrony) {
        final ColorOptionToolPanel object = (ColorOptionToolPanel) target;
        // If no COLOR event is held, nothing is posted; otherwise one runnable updates the panel
        // on the main thread.
        if (eventSet.hasInitCall("ColorPipetteState.COLOR")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    object.setPipetteColor();
                }
            });
        }
    }

    @Override
    public EventAccessorInterface.Call getInitCall() {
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

}
