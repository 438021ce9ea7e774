/*
 * Wires OverlayViewHolder into the event system by mapping the OverlaySettings.INTENSITY event
 * name to a main-thread Call and keeping one init Call, all in static tables shared by every
 * instance. The static notify methods cast the target to OverlayViewHolder and hand it the
 * OverlaySettings model from the event set, either at once or via a runnable posted to the main
 * thread.
 */
package ly.img.android.pesdk.ui.viewholder;

import java.util.HashMap;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.OverlaySettings;
import ly.img.android.pesdk.backend.operator.rox.VideoStopCall;
import ly.img.android.pesdk.backend.operator.rox.ExportDoneCall;
import ly.img.android.pesdk.utils.ThreadUtils;

public class $OverlayViewHolder_EventAccessor implements EventAccessorInterface {
    /**
     * Only mainThreadCalls gets an entry; the other two maps stay empty, and the getters return
     * these static maps without copying.
     */
    private static final HashMap<String, Call> synchronyCalls = new HashMap<>();
    private static final HashMap<String, Call> mainThreadCalls = new HashMap<>();
    private static final HashMap<String, Call> workerThreadCalls = new HashMap<>();
    private static Call initCall = null;

    static {
           // The key repeats the string checked by hasInitCall in
           // notifyIntensityChangedOnMainThread, so both must change together.
           mainThreadCalls.put("OverlaySettings.INTENSITY", new VideoStopCall(1));


           initCall = new ExportDoneCall(1);
    }

    public $OverlayViewHolder_EventAccessor() {
    }

     @Override
     public EventAccessorInterface.Call getInitCall() {
          return initCall;
     }

     @Override
     public java.util.Map<String, EventAccessorInterface.Call> getMainThreadCalls() {
          return mainThreadCalls;
     }

     @Override
     public java.util.Map<String, EventAccessorInterface.Call> getSynchronyCalls() {
          return synchronyCalls;
     }

     @Override
     public java.util.Map<String, EventAccessorInterface.Call> getWorkerThreadCalls() {
          return workerThreadCalls;
     }


  // Init call: posts the intensity callback to the main thread if the event already fired
  public  static void notifyIntensityChangedOnMainThread(EventSetInterface eventSet, final Object notifyObject, boolean forceCall) {
          final OverlayViewHolder viewHolder = ((OverlayViewHolder) notifyObject);
          if (eventSet.hasInitCall("OverlaySettings.INTENSITY")) {
               ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                    @Override
                    public void run() {
                         // The OverlaySettings model is fetched when the posted runnable runs, not
                         // when it is queued.
                         viewHolder.onValueChanged(eventSet.getStateModel(OverlaySettings.class));
                    }
               });
          }
   }

    /**
     * Calls onValueChanged synchronously on the calling thread with the model fetched at call
     * time.
     */
    public  static void notifyValueChanged(EventSetInterface eventSet, Object notifyObject, boolean forceCall) {
            ((OverlayViewHolder) notifyObject).onValueChanged(eventSet.getStateModel(OverlaySettings.class));
    }

}
