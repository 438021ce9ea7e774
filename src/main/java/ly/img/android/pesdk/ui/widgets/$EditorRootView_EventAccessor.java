/*
 * Routes ProgressState events to an EditorRootView. Static maps keyed by event name are filled
 * once in the static initializer; only the main-thread map gets entries, the synchronous and
 * worker maps stay empty, and the getters return these shared maps. Export start and finish lead
 * to onExportStateChanged, loading start and finish to onLoadingDataStateChanged, each given the
 * ProgressState read from the event set. notifyStateChangesOnMainThread asks the event set through
 * hasInitCall which events it reports and posts one main-thread runnable per matching group.
 */
package ly.img.android.pesdk.ui.widgets;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.ProgressState;
import ly.img.android.pesdk.backend.operator.rox.WatermarkAOrEditorRootBCall;
import ly.img.android.pesdk.backend.operator.rox.WatermarkBOrEditorRootDCall;
import ly.img.android.pesdk.backend.operator.rox.WatermarkCOrEditorRootACall;
import ly.img.android.pesdk.backend.operator.rox.WatermarkDOrEditorRootECall;
import ly.img.android.pesdk.backend.operator.rox.WatermarkEOrEditorRootCCall;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Generated EventAccessor for class EditorRootView
 */
public class $EditorRootView_EventAccessor implements EventAccessorInterface {
    /**
     * Static, so one set of maps serves every instance; the getters hand out these same objects.
     */
    private static final HashMap<String, Call> synchronyCalls = new HashMap<String, Call>();
    private static final HashMap<String, Call> mainThreadCalls = new HashMap<String, Call>();
    private static final HashMap<String, Call> workerThreadCalls = new HashMap<String, Call>();

    private static Call initCall;

    static {
        // Each event name maps to a Call object built with argument 1; what runs for the event is
        // decided by that class.
        mainThreadCalls.put("ProgressState.EXPORT_FINISH", new WatermarkCOrEditorRootACall(1));
        mainThreadCalls.put("ProgressState.EXPORT_START", new WatermarkEOrEditorRootCCall(1));
        mainThreadCalls.put("ProgressState.LOADING_FINISH", new WatermarkBOrEditorRootDCall(1));
        mainThreadCalls.put("ProgressState.LOADING_START", new WatermarkDOrEditorRootECall(1));
        initCall = new WatermarkAOrEditorRootBCall(1);
    }

    /**
     * Calls the view directly on the caller's thread with no main-thread post; a
     * non-EditorRootView object fails the cast with ClassCastException.
     */
    public static void notifyExportState(EventSetInterface eventSet, final Object object, boolean evenOnUi) {
        ((EditorRootView) object).onExportStateChanged(eventSet.getStateModel(ProgressState.class));
    }

    public static void notifyStateChangesOnMainThread(EventSetInterface eventSet, final Object object, boolean evenOnUi) {
        final EditorRootView theObject = (EditorRootView) object;
        final EventSetInterface theEventSet = eventSet;

        // Either export event is enough, and when both are reported this branch still posts only
        // one runnable.
        if (theEventSet.hasInitCall("ProgressState.EXPORT_START") || theEventSet.hasInitCall("ProgressState.EXPORT_FINISH")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    theObject.onExportStateChanged(theEventSet.getStateModel(ProgressState.class));
                }
            });
        }
        // Checked apart from the export branch, so when both groups are reported two runnables are
        // posted, the export one first.
        if (theEventSet.hasInitCall("ProgressState.LOADING_START") || theEventSet.hasInitCall("ProgressState.LOADING_FINISH")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    theObject.onLoadingDataStateChanged(theEventSet.getStateModel(ProgressState.class));
                }
            });
        }
    }

    /**
     * Same direct export call as notifyExportState, under a second name.
     */
    public static void notifyExportStateUpdate(EventSetInterface eventSet, final Object object, boolean evenOnUi) {
        ((EditorRootView) object).onExportStateChanged(eventSet.getStateModel(ProgressState.class));
    }

    public static void notifyLoadingDataState(EventSetInterface eventSet, final Object object, boolean evenOnUi) {
        ((EditorRootView) object).onLoadingDataStateChanged(eventSet.getStateModel(ProgressState.class));
    }

    /**
     * Same direct loading call as notifyLoadingDataState, under a second name.
     */
    public static void notifyLoadingDataStateUpdate(EventSetInterface eventSet, final Object object, boolean evenOnUi) {
        ((EditorRootView) object).onLoadingDataStateChanged(eventSet.getStateModel(ProgressState.class));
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
