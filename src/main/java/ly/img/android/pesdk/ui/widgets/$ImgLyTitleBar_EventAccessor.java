/*
 * Routes UiStateMenu tool events to an ImgLyTitleBar: entering a tool calls onMenuStateEnter, and
 * both leaving and leaving with revert call onMenuStateLeave. The handlers sit as lambdas in a
 * static main-thread map filled once; the synchronous and worker maps stay empty.
 * notifyMenuStateChangesOnMainThread posts a runnable for each event group that the event set
 * reports through hasInitCall.
 */
package ly.img.android.pesdk.ui.widgets;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.views.PauseCall;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Generated EventAccessor for class ImgLyTitleBar
 */
public class $ImgLyTitleBar_EventAccessor implements EventAccessorInterface {
    private static final HashMap<String, Call> synchronyCalls = new HashMap<String, Call>();
    private static final HashMap<String, Call> mainThreadCalls = new HashMap<String, Call>();
    private static final HashMap<String, Call> workerThreadCalls = new HashMap<String, Call>();

    private static Call initCall;

    static {
        // These lambdas use only the object; the title bar methods take no state model, so
        // eventSet and evenOnUi go unread.
        mainThreadCalls.put("UiStateMenu.ENTER_TOOL", (eventSet, object, evenOnUi) -> ((ImgLyTitleBar) object).onMenuStateEnter());
        // Reverting and plain leaving share one handler.
        mainThreadCalls.put("UiStateMenu.LEAVE_AND_REVERT_TOOL", (eventSet, object, evenOnUi) -> ((ImgLyTitleBar) object).onMenuStateLeave());
        mainThreadCalls.put("UiStateMenu.LEAVE_TOOL", (eventSet, object, evenOnUi) -> ((ImgLyTitleBar) object).onMenuStateLeave());
        initCall = new PauseCall(1);
    }

    public static void notifyMenuStateChangesOnMainThread(EventSetInterface eventSet, final Object object, boolean evenOnUi) {
        final ImgLyTitleBar theObject = (ImgLyTitleBar) object;
        final EventSetInterface theEventSet = eventSet;

        // When enter and a leave event are both reported, two runnables are posted, enter first.
        if (theEventSet.hasInitCall("UiStateMenu.ENTER_TOOL")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    theObject.onMenuStateEnter();
                }
            });
        }
        // Either leave event alone is enough, and both together still post only one
        // onMenuStateLeave.
        if (theEventSet.hasInitCall("UiStateMenu.LEAVE_TOOL") || theEventSet.hasInitCall("UiStateMenu.LEAVE_AND_REVERT_TOOL")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    theObject.onMenuStateLeave();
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
