/*
 * Tells the event system which events concern a TrimSlider: four state events, the trim start and
 * end, the loaded source info and the video presentation time, are mapped to Call objects in the
 * main-thread table, while the synchronous and worker tables stay empty. The four static dispatch
 * methods all do the same, casting the target to TrimSlider and resetting its time view.
 */
package ly.img.android.pesdk.ui.widgets;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.views.CropRectTranslateCall;
import ly.img.android.pesdk.backend.views.LayerListCall;
import ly.img.android.pesdk.backend.views.LayerPreviewDirtyCall;
import ly.img.android.pesdk.backend.views.SourceInfoCall;

/**
 * EventAccessor for class TrimSlider, written from its callers (the shared calls of GlGround's accessor
 * name four events of one handler): the trim range, the play time and the source redraw the slider.
 */
public class $TrimSlider_EventAccessor implements EventAccessorInterface {
    /**
     * The three tables are static and filled once in the static block, so every accessor instance
     * returns the same maps.
     */
    private static final HashMap<String, Call> synchronyCalls = new HashMap<String, Call>();
    private static final HashMap<String, Call> mainThreadCalls = new HashMap<String, Call>();
    private static final HashMap<String, Call> workerThreadCalls = new HashMap<String, Call>();

    static {
        // Each key is an event name, and its Call object is what getMainThreadCalls hands out for
        // that event.
        mainThreadCalls.put("TrimSettings.START_TIME", new CropRectTranslateCall(1));
        mainThreadCalls.put("TrimSettings.END_TIME", new LayerListCall(1));
        mainThreadCalls.put("LoadState.SOURCE_INFO", new SourceInfoCall(1));
        mainThreadCalls.put("VideoState.PRESENTATION_TIME", new LayerPreviewDirtyCall(1));
    }

    public static void dispatchFirstEvent(EventSetInterface eventSet, final Object object, boolean evenOnUi) {
        ((TrimSlider) object).resetTimeView();
    }

    public static void dispatchSecondEvent(EventSetInterface eventSet, final Object object, boolean evenOnUi) {
        ((TrimSlider) object).resetTimeView();
    }

    public static void dispatchThirdEvent(EventSetInterface eventSet, final Object object, boolean evenOnUi) {
        ((TrimSlider) object).resetTimeView();
    }

    public static void dispatchFourthEvent(EventSetInterface eventSet, final Object object, boolean evenOnUi) {
        ((TrimSlider) object).resetTimeView();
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
        // The slider has no init call.
        return null;
    }
}
