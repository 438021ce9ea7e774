/*
 * Routes named state events to a UiStateMenu: the static block registers one main-thread handler
 * per event name, and the init call replays the same two reactions for names the caller lists as
 * init calls. The event handlers return early when isInit is set, leaving the initial delivery to
 * handleInitCalls, which posts each reaction to the main thread through ThreadUtils. The three
 * maps and the init call are static, so every instance hands out the same shared objects.
 */
package ly.img.android.pesdk.ui.model.state;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.utils.ThreadUtils;

public class $UiStateMenu_EventAccessor implements EventAccessorInterface {
    static void handleLayerListSettings(EventSetInterface caller, final Object eventTarget, boolean isInit) {
        final UiStateMenu typedTarget = (UiStateMenu) eventTarget;
        if (isInit) {
            return;
        }
        typedTarget.onLayerListSettingsChanged(caller.getStateModel(ly.img.android.pesdk.backend.model.state.LayerListSettings.class));
    }
    
    static void handleInitCalls(final EventSetInterface caller, final Object eventTarget, final boolean isInit) {
        final UiStateMenu typedTarget = (UiStateMenu) eventTarget;
        // Each name is checked on its own, so when both are listed, opening the main menu is
        // requested before the layer update.
        if (caller.hasInitCall("LoadSettings.SOURCE")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                    @Override
                    public void run() {
                        typedTarget.openMainMenu();
                    }
                    });
        }
        if (caller.hasInitCall("LayerListSettings.SELECTED_LAYER")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                    @Override
                    public void run() {
                        typedTarget.onLayerListSettingsChanged(caller.getStateModel(ly.img.android.pesdk.backend.model.state.LayerListSettings.class));
                    }
                    });
        }
    }
    
    /**
     * Only mainThreadCalls gets entries; the synchrony and worker maps stay empty, so this class
     * registers no synchronous or worker-thread handlers.
     */
    private static final HashMap<String, EventAccessorInterface.Call> synchronyCalls = new HashMap<>();
    private static final HashMap<String, EventAccessorInterface.Call> mainThreadCalls = new HashMap<>();
    private static final HashMap<String, EventAccessorInterface.Call> workerThreadCalls = new HashMap<>();
    private static EventAccessorInterface.Call initCall;
    
    static {
        $UiStateMenu_EventAccessor.mainThreadCalls.put("LayerListSettings.SELECTED_LAYER", $UiStateMenu_EventAccessor::handleLayerListSettings);
        // Follows the same early-return pattern as handleLayerListSettings, written as an
        // anonymous Call that opens the main menu.
        $UiStateMenu_EventAccessor.mainThreadCalls.put("LoadSettings.SOURCE", new EventAccessorInterface.Call() {
                @Override
                public void call(EventSetInterface caller, Object eventTarget, boolean isInit) {
                    final UiStateMenu typedTarget = (UiStateMenu) eventTarget;
                    if (isInit) {
                        return;
                    }
                    typedTarget.openMainMenu();
                }
            });
        // This is set in the same class initializer that fills the maps, so the setup is complete
        // before any instance can call a getter.
        $UiStateMenu_EventAccessor.initCall = $UiStateMenu_EventAccessor::handleInitCalls;
    }
    
    @Override
    public Map<String, EventAccessorInterface.Call> getWorkerThreadCalls() {
        return workerThreadCalls;
    }
    
    @Override
    public Map<String, EventAccessorInterface.Call> getMainThreadCalls() {
        return mainThreadCalls;
    }
    
    @Override
    public EventAccessorInterface.Call getInitCall() {
        return initCall;
    }
    
    @Override
    public Map<String, EventAccessorInterface.Call> getSynchronyCalls() {
        return synchronyCalls;
    }
}
