/*
 * Routes ProgressState events to a ProgressView. The static initializer fills only the main-thread
 * map, one Call object per event name, and leaves the synchronous and worker maps empty; the
 * getters return these shared maps. notifyProgressStateChangesOnMainThread posts up to two
 * runnables: one for any export or loading start or finish, which calls onExportStateChanged, and
 * one for export progress, which calls onExportProgressChanged. The other static methods make the
 * same calls directly on the caller's thread.
 */
package ly.img.android.pesdk.ui.widgets;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.ProgressState;
import ly.img.android.pesdk.backend.views.InitCall;
import ly.img.android.pesdk.backend.views.MainTransformationCall;
import ly.img.android.pesdk.backend.views.OverlayInvalidCall;
import ly.img.android.pesdk.backend.views.PreviewDirtyCall;
import ly.img.android.pesdk.backend.views.ResumeCall;
import ly.img.android.pesdk.backend.views.StageOverlapCall;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Generated EventAccessor for class ProgressView
 */
public class $ProgressView_EventAccessor implements EventAccessorInterface {
    private static final HashMap<String, Call> synchronyCalls = new HashMap<String, Call>();
    private static final HashMap<String, Call> mainThreadCalls = new HashMap<String, Call>();
    private static final HashMap<String, Call> workerThreadCalls = new HashMap<String, Call>();

    private static Call initCall;

    static {
        // Each of the five events gets its own Call instance built with argument 1; what runs is
        // decided by those classes.
        mainThreadCalls.put("ProgressState.EXPORT_FINISH", new StageOverlapCall(1));
        mainThreadCalls.put("ProgressState.EXPORT_PROGRESS", new MainTransformationCall(1));
        mainThreadCalls.put("ProgressState.EXPORT_START", new OverlayInvalidCall(1));
        mainThreadCalls.put("ProgressState.LOADING_FINISH", new InitCall(1));
        mainThreadCalls.put("ProgressState.LOADING_START", new PreviewDirtyCall(1));
        initCall = new ResumeCall(1);
    }

    /**
     * Direct call on the caller's thread; the object must be a ProgressView or the cast throws.
     */
    public static void notifyExportStateChanged(EventSetInterface eventSet, final Object object, boolean evenOnUi) {
        ((ProgressView) object).onExportStateChanged(eventSet.getStateModel(ProgressState.class));
    }

    public static void notifyProgressStateChangesOnMainThread(EventSetInterface eventSet, final Object object, boolean evenOnUi) {
        final ProgressView theObject = (ProgressView) object;
        final EventSetInterface theEventSet = eventSet;

        // Loading start and finish also go to onExportStateChanged here, so this view has a single
        // handler for all four start and finish events.
        if (theEventSet.hasInitCall("ProgressState.EXPORT_START") || theEventSet.hasInitCall("ProgressState.EXPORT_FINISH") || theEventSet.hasInitCall("ProgressState.LOADING_START") || theEventSet.hasInitCall("ProgressState.LOADING_FINISH")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    theObject.onExportStateChanged(theEventSet.getStateModel(ProgressState.class));
                }
            });
        }
        // Progress is posted as a separate runnable: if a start event and progress are both
        // reported, both handlers run, the state one posted first.
        if (theEventSet.hasInitCall("ProgressState.EXPORT_PROGRESS")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    theObject.onExportProgressChanged(theEventSet.getStateModel(ProgressState.class));
                }
            });
        }
    }

    /**
     * notifyExportStateFirst, Second and Third all make the same direct onExportStateChanged call.
     */
    public static void notifyExportStateFirst(EventSetInterface eventSet, final Object object, boolean evenOnUi) {
        ((ProgressView) object).onExportStateChanged(eventSet.getStateModel(ProgressState.class));
    }

    public static void notifyExportStateSecond(EventSetInterface eventSet, final Object object, boolean evenOnUi) {
        ((ProgressView) object).onExportStateChanged(eventSet.getStateModel(ProgressState.class));
    }

    public static void notifyExportStateThird(EventSetInterface eventSet, final Object object, boolean evenOnUi) {
        ((ProgressView) object).onExportStateChanged(eventSet.getStateModel(ProgressState.class));
    }

    /**
     * Direct progress call on the caller's thread, matching the second branch of the main-thread
     * method.
     */
    public static void notifyExportProgress(EventSetInterface eventSet, final Object object, boolean evenOnUi) {
        ((ProgressView) object).onExportProgressChanged(eventSet.getStateModel(ProgressState.class));
    }

    @Override
    public Map<String, Call> getSynchronyCalls() {
        return synchronyCalls;
    }

    @Override
    public Map<String, Call> getMainThreadCalls() {
        return mainThreadCalls;
    }

    @Override
    public Map<String, Call> getWorkerThreadCalls() {
        return workerThreadCalls;
    }

    @Override
    public Call getInitCall() {
        return initCall;
    }
}
