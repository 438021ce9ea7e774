/*
 * Routes EditorShowState.IMAGE_RECT to a RoxLoadOperation on the worker thread, where it uploads
 * the image to a texture. No synchrony or main-thread calls are registered.
 */
package ly.img.android.pesdk.backend.operator.rox;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;

public class $RoxLoadOperation_EventAccessor implements EventAccessorInterface {
  private final static HashMap<String, Call> mainThreadCalls = new HashMap<String, Call>();
  private final static HashMap<String, Call> workerThreadCalls = new HashMap<String, Call>();
  private final static HashMap<String, Call> synchronyCalls = new HashMap<String, Call>();
  private final static Call initCall;

  static {

    workerThreadCalls.put("EditorShowState.IMAGE_RECT", (eventSet, handler, update) -> {

      RoxLoadOperation castedHandler = ((RoxLoadOperation)handler);
      // Returns early when update is true, so the upload happens only for calls made with that
      // flag false.
      if (update) {
        return;
      }
      castedHandler.uploadImageToTexture();
    });

    initCall = (eventSet, handler, update) -> {

      // The init call only casts the handler, so initialization never uploads. A handler of
      // another type still fails here with ClassCastException.
      RoxLoadOperation castedHandler = ((RoxLoadOperation)handler);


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
