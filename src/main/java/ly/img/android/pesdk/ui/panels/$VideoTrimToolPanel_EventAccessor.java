/*
 * Wires video playback and trim events to a VideoTrimToolPanel. Six event names are registered for
 * the main thread: source info loading, the start and end trim times, presentation time, and video
 * start and stop. Four of them use Call classes, and two use inline lambdas that cast the context
 * and call the panel directly. The panel methods reached are onSourceInfoAvailable,
 * updateTimeViews and updatePlayState. handleVideoStateChanges groups the events by which of the
 * last two they need.
 */
package ly.img.android.pesdk.ui.panels;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.VideoTrimEndTimeCall;
import ly.img.android.pesdk.backend.model.state.VideoTrimSourceInfoCall;
import ly.img.android.pesdk.backend.model.state.VideoTrimStartTimeCall;
import ly.img.android.pesdk.backend.operator.preview.UserListToUiStateMapper;
import ly.img.android.pesdk.backend.operator.preview.VideoTrimVideoStopCall;
import ly.img.android.pesdk.utils.ThreadUtils;

public class $VideoTrimToolPanel_EventAccessor implements EventAccessorInterface {

    /**
     * This map stays empty because no synchronous events are registered for this panel;
     * workerThreadCalls is empty too.
     */
    private static final HashMap<String, Call> synchronyCalls = new HashMap<>();
    private static final HashMap<String, Call> mainThreadCalls = new HashMap<>();
    private static final HashMap<String, Call> workerThreadCalls;
    private static Call initCall;

    static {
        mainThreadCalls.put("LoadState.SOURCE_INFO",       new   VideoTrimSourceInfoCall(1));
        mainThreadCalls.put("TrimSettings.END_TIME",       new   VideoTrimEndTimeCall(1));
        mainThreadCalls.put("TrimSettings.START_TIME",     new   VideoTrimStartTimeCall(1));
        // The inline lambda ignores esi and consumeEvents and only refreshes the time views, the
        // same effect as onPresentationTimeChanged.
        mainThreadCalls.put("VideoState.PRESENTATION_TIME", (EventAccessorInterface.Call) (esi, ctx, consumeEvents) -> ((VideoTrimToolPanel) ctx).updateTimeViews());
        // Video start only refreshes the play state; the stop event goes through its own Call
        // class.
        mainThreadCalls.put("VideoState.VIDEO_START",       (EventAccessorInterface.Call) (esi, ctx, consumeEvents) -> ((VideoTrimToolPanel) ctx).updatePlayState());
        mainThreadCalls.put("VideoState.VIDEO_STOP",        new  VideoTrimVideoStopCall(1));

        workerThreadCalls = new HashMap<>();
        initCall = new UserListToUiStateMapper(1);
    }

    /**
     * The public entry points forward unchanged to the private Impl methods. The ctx argument must
     * be a VideoTrimToolPanel, or the cast inside throws ClassCastException.
     */
    public static void onSourceInfoLoaded(EventSetInterface esi, Object ctx, boolean consumeEvents) {
        onSourceInfoLoadedImpl(esi, ctx, consumeEvents);
    }


    public static void onPlayStateChanged(EventSetInterface esi, Object ctx, boolean consumeEvents) {
        onPlayStateChangedImpl(esi, ctx, consumeEvents);
    }


    public static void onTrimTimesChanged(EventSetInterface esi, Object ctx, boolean consumeEvents) {
        onTrimTimesChangedImpl(esi, ctx, consumeEvents);
    }


    public static void onPresentationTimeChanged(EventSetInterface esi, Object ctx, boolean consumeEvents) {
        onPresentationTimeChangedImpl(esi, ctx, consumeEvents);
    }


    public static void handleVideoStateChanges(EventSetInterface esi, Object ctx, boolean consumeEvents) {
        handleVideoStateChangesImpl(esi, ctx, consumeEvents);
    }


    private static void onSourceInfoLoadedImpl(EventSetInterface esi, Object ctx, boolean consumeEvents) {
        ((VideoTrimToolPanel) ctx).onSourceInfoAvailable();
    }

    private static void onPresentationTimeChangedImpl(EventSetInterface esi, Object ctx, boolean consumeEvents) {
        ((VideoTrimToolPanel) ctx).updateTimeViews();
    }

    /**
     * Trim time changes and presentation time changes both end in updateTimeViews, so moving
     * either trim bound or the playhead refreshes the same views.
     */
    private static void onTrimTimesChangedImpl(EventSetInterface esi, Object ctx, boolean consumeEvents) {
        ((VideoTrimToolPanel) ctx).updateTimeViews();
    }

    private static void onPlayStateChangedImpl(EventSetInterface esi, Object ctx, boolean consumeEvents) {
        ((VideoTrimToolPanel) ctx).updatePlayState();
    }

    /**
     * Posts at most two runnables. Start or stop gives one updatePlayState, and any of
     * presentation time, start time or end time gives one updateTimeViews. For example, START_TIME
     * and END_TIME both true still yield a single updateTimeViews.
     */
    private static void handleVideoStateChangesImpl(EventSetInterface esi, Object ctx, boolean consumeEvents) {
        final VideoTrimToolPanel object = (VideoTrimToolPanel) ctx;
        if (esi.hasInitCall("VideoState.VIDEO_START") || esi.hasInitCall("VideoState.VIDEO_STOP")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    object.updatePlayState();
                }
            });
        }

        if (esi.hasInitCall("VideoState.PRESENTATION_TIME") || esi.hasInitCall("TrimSettings.START_TIME") || esi.hasInitCall("TrimSettings.END_TIME")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    object.updateTimeViews();
                }
            });
        }
    }

    /**
     * The getters hand back the shared static fields directly, so every panel instance sees the
     * same maps and init call.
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
