/*
 * Wires ImageFilterViewHolder into the event system by mapping the FilterSettings.INTENSITY event
 * name to a main-thread Call and keeping one init Call, all in static tables shared by every
 * instance. The static notify methods cast the target to ImageFilterViewHolder and pass it the
 * FilterSettings model from the event set, either immediately or through a runnable posted to the
 * main thread.
 */
package ly.img.android.pesdk.ui.viewholder;

import java.util.HashMap;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.FilterSettings;
import ly.img.android.pesdk.backend.operator.rox.VideoStartCall;
import ly.img.android.pesdk.backend.operator.rox.RoxVideoCompositionEOrImageFilterBCall;
import ly.img.android.pesdk.utils.ThreadUtils;

public class $ImageFilterViewHolder_EventAccessor implements EventAccessorInterface {
    /**
     * Only mainThreadCalls receives an entry; the synchrony and worker-thread maps stay empty, and
     * the getters return these static maps themselves.
     */
    private static final HashMap<String, Call> synchronyCalls = new HashMap<>();
    private static final HashMap<String, Call> mainThreadCalls = new HashMap<>();
    private static final HashMap<String, Call> workerThreadCalls = new HashMap<>();
    private static Call initCall = null;

    static {
           // The key repeats the string checked by hasInitCall in
           // notifyIntensityChangedOnMainThread, so both must change together.
           mainThreadCalls.put("FilterSettings.INTENSITY", new RoxVideoCompositionEOrImageFilterBCall(1));


           initCall = new VideoStartCall(1);
    }

    public $ImageFilterViewHolder_EventAccessor() {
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
          final ImageFilterViewHolder viewHolder = ((ImageFilterViewHolder) notifyObject);
          if (eventSet.hasInitCall("FilterSettings.INTENSITY")) {
               ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                    @Override
                    public void run() {
                         // getStateModel runs inside the runnable, so the settings are looked up
                         // when the main thread executes it, not when it is posted.
                         viewHolder.onValueChanged(eventSet.getStateModel(FilterSettings.class));
                    }
               });
          }
   }

    /**
     * Calls onValueChanged synchronously on the calling thread, fetching the FilterSettings model
     * at call time.
     */
    public  static void notifyValueChanged(EventSetInterface eventSet, Object notifyObject, boolean forceCall) {
            ((ImageFilterViewHolder) notifyObject).onValueChanged(eventSet.getStateModel(FilterSettings.class));
    }

}
