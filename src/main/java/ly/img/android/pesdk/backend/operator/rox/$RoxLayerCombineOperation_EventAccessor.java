/*
 * Routes event names to a RoxLayerCombineOperation so an event set can notify it. Five keys are
 * registered, and each one calls flagAsDirty on the handler. All five sit in the synchrony table,
 * and the main-thread and worker-thread tables stay empty. The init call flags the operation dirty
 * once if any of those five keys has an init call in the event set.
 */
package ly.img.android.pesdk.backend.operator.rox;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;

public class $RoxLayerCombineOperation_EventAccessor implements EventAccessorInterface {
  /**
   * These static tables are shared by every instance. The getters below return the maps
   * themselves, so changing one changes routing for every handler.
   */
  private final static HashMap<String, Call> mainThreadCalls = new HashMap<String, Call>();
  private final static HashMap<String, Call> workerThreadCalls = new HashMap<String, Call>();
  private final static HashMap<String, Call> synchronyCalls = new HashMap<String, Call>();
  private final static Call initCall;

  static {

    synchronyCalls.put("EditorShowState.CANVAS_MODE", (eventSet, handler, update) -> ((RoxLayerCombineOperation)handler).flagAsDirty());

    synchronyCalls.put("HistoryState.HISTORY_CREATED", (eventSet, handler, update) -> ((RoxLayerCombineOperation)handler).flagAsDirty());

    synchronyCalls.put("LayerListSettings.LAYER_LIST", (eventSet, handler, update) -> ((RoxLayerCombineOperation)handler).flagAsDirty());

    synchronyCalls.put("LayerListSettings.PREVIEW_DIRTY", (eventSet, handler, update) -> ((RoxLayerCombineOperation)handler).flagAsDirty());

    synchronyCalls.put("TransformSettings.TRANSFORMATION", (eventSet, handler, update) -> ((RoxLayerCombineOperation)handler).flagAsDirty());

    initCall = (eventSet, handler, update) -> {

      RoxLayerCombineOperation castedHandler = ((RoxLayerCombineOperation)handler);

      // The checks are joined with OR, so flagAsDirty runs at most once per init, even when
      // several of the keys have init calls.
      if(
        eventSet.hasInitCall("EditorShowState.CANVAS_MODE") ||
        eventSet.hasInitCall("HistoryState.HISTORY_CREATED") ||
        eventSet.hasInitCall("LayerListSettings.LAYER_LIST") ||
        eventSet.hasInitCall("LayerListSettings.PREVIEW_DIRTY") ||
        eventSet.hasInitCall("TransformSettings.TRANSFORMATION")
      ) {
        castedHandler.flagAsDirty();
      }

    };

  }


  @Override
  public Map<String, Call> getWorkerThreadCalls() {
    return workerThreadCalls;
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
  public Call getInitCall() {
    return initCall;
  }
}
