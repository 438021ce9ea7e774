/*
 * Ties EditorShowState.PREVIEW_DIRTY to RoxScreenOperation.flagAsDirty through the synchrony
 * table. The init call flags the operation dirty when the event set holds an init call for that
 * key. The main-thread and worker-thread tables stay empty.
 */
package ly.img.android.pesdk.backend.operator.rox;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;

public class $RoxScreenOperation_EventAccessor implements EventAccessorInterface {
  private final static HashMap<String, Call> mainThreadCalls = new HashMap<String, Call>();
  private final static HashMap<String, Call> workerThreadCalls = new HashMap<String, Call>();
  private final static HashMap<String, Call> synchronyCalls = new HashMap<String, Call>();
  private final static Call initCall;

  static {

    synchronyCalls.put("EditorShowState.PREVIEW_DIRTY", (eventSet, handler, update) -> ((RoxScreenOperation)handler).flagAsDirty());

    initCall = (eventSet, handler, update) -> {

      RoxScreenOperation castedHandler = ((RoxScreenOperation)handler);

      // The init call repeats what the synchrony entry does: if the same key has an init call,
      // flagAsDirty runs once during initialization.
      if(
      eventSet.hasInitCall("EditorShowState.PREVIEW_DIRTY")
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
