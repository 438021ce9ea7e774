/*
 * Routes the UiStateMenu.TOOL_STACK_CHANGED event to a ToolContainer's onToolStackChanged, passing
 * the UiStateMenu model read from the event set. The static main-thread map holds one Call object
 * for that event, and the synchronous and worker maps stay empty. notifyToolStackChanged calls the
 * container directly only when evenOnUi is false, while notifyToolStackChangedOnMainThread posts
 * the call to the main thread when the event set reports the event through hasInitCall.
 */
package ly.img.android.pesdk.ui.widgets;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.views.BackgroundColorCall;
import ly.img.android.pesdk.backend.views.TransformationCall;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Generated EventAccessor for class ToolContainer
 */
public class $ToolContainer_EventAccessor implements EventAccessorInterface {
    private static final HashMap<String, Call> synchronyCalls = new HashMap<String, Call>();
    private static final HashMap<String, Call> mainThreadCalls = new HashMap<String, Call>();
    private static final HashMap<String, Call> workerThreadCalls = new HashMap<String, Call>();

    private static Call initCall;

    static {
        // The only event this accessor maps; its Call object is built with argument 1.
        mainThreadCalls.put("UiStateMenu.TOOL_STACK_CHANGED", new TransformationCall(1));
        initCall = new BackgroundColorCall(1);
    }

    public static void notifyToolStackChanged(EventSetInterface eventSet, final Object object, boolean evenOnUi) {
        final ToolContainer theContainer = (ToolContainer) object;

        // When evenOnUi is true the direct path does nothing, so with evenOnUi false the container
        // updates at once and with true it is left to the main-thread path.
        if (evenOnUi) {
            return;
        }
        theContainer.onToolStackChanged(eventSet.getStateModel(UiStateMenu.class));
    }

    public static void notifyToolStackChangedOnMainThread(EventSetInterface eventSet, final Object object, boolean evenOnUi) {
        final ToolContainer theObject = (ToolContainer) object;
        final EventSetInterface theEventSet = eventSet;

        // Posts nothing unless the event set reports the tool stack event, so unrelated events
        // never reach the container.
        if (theEventSet.hasInitCall("UiStateMenu.TOOL_STACK_CHANGED")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    theObject.onToolStackChanged(theEventSet.getStateModel(UiStateMenu.class));
                }
            });
        }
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
