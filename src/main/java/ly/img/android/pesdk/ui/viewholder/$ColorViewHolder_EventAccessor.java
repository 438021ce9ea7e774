/*
 * Wires ColorViewHolder into the event system. Static tables map the event names
 * ColorPipetteState.POSITION and ColorPipetteState.SMOOTH_COLOR to main-thread Call objects,
 * alongside a single init Call. The interface getters expose those shared tables. The static
 * notify methods cast the target to ColorViewHolder and invoke its position or color callback,
 * either directly or by posting to the main thread.
 */
package ly.img.android.pesdk.ui.viewholder;

import java.util.HashMap;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.operator.rox.SeekStartCall;
import ly.img.android.pesdk.backend.operator.rox.NextFrameCall;
import ly.img.android.pesdk.backend.operator.rox.SourceLoadCall;
import ly.img.android.pesdk.utils.ThreadUtils;

public class $ColorViewHolder_EventAccessor implements EventAccessorInterface {
    /**
     * Static, so every accessor instance returns the same maps; only mainThreadCalls is filled by
     * the static block below.
     */
    private static final HashMap<String, Call> synchronyCalls = new HashMap<>();
    private static final HashMap<String, Call> mainThreadCalls = new HashMap<>();
    private static final HashMap<String, Call> workerThreadCalls = new HashMap<>();
    private static Call initCall = null;

    static {
           // These keys repeat the strings tested with hasInitCall in
           // notifyPositionAndColorChanged, so renaming an event means changing both places.
           mainThreadCalls.put("ColorPipetteState.POSITION", new SourceLoadCall(1));
           mainThreadCalls.put("ColorPipetteState.SMOOTH_COLOR", new NextFrameCall(1));


           initCall = new SeekStartCall(1);
    }

    public $ColorViewHolder_EventAccessor() {
    }

     @Override
     public EventAccessorInterface.Call getInitCall() {
          return initCall;
     }

     @Override
     public java.util.Map<String, EventAccessorInterface.Call> getMainThreadCalls() {
          // Returns the static map itself rather than a copy, so a caller that changes it changes
          // it for every instance.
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


  // Init call: posts the callbacks of all events already fired to the main thread
  public  static void notifyPositionAndColorChanged(EventSetInterface eventSet, final Object notifyObject, boolean forceCall) {
          // Casting once before posting makes a wrong notifyObject type fail here with
          // ClassCastException rather than inside a queued runnable, and the final local lets both
          // runnables capture it.
          final ColorViewHolder viewHolder = ((ColorViewHolder) notifyObject);
          // Each event is checked on its own, so none, one or both callbacks get posted, with
          // position requested before color.
          if (eventSet.hasInitCall("ColorPipetteState.POSITION")) {
               ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                    @Override
                    public void run() {
                         viewHolder.onPositionChanged();
                    }
               });
          }
               if (eventSet.hasInitCall("ColorPipetteState.SMOOTH_COLOR")) {
                    ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                         @Override
                         public void run() {
                              viewHolder.onColorValueChanged();
                         }
                    });
               }
   }

    /**
     * Runs the callback on the calling thread, with no main-thread posting and no hasInitCall
     * check.
     */
    public  static void notifyColorValueChanged(EventSetInterface eventSet, Object notifyObject, boolean forceCall) {
            ((ColorViewHolder) notifyObject).onColorValueChanged();
    }

    public  static void notifyPositionChanged(EventSetInterface eventSet, Object notifyObject, boolean forceCall) {
            ((ColorViewHolder) notifyObject).onPositionChanged();
    }

}
