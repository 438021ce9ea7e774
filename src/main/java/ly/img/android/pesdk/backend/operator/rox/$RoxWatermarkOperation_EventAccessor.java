/*
 * Routes WatermarkSettings changes for alignment, image, inset and size to a RoxWatermarkOperation
 * through Call objects built with kind 0. Only the synchrony table is filled. The static methods
 * below map inset and alignment to invalidatePosition, size to invalidateImageSize, and image to
 * invalidateImageSource. The init call is also a Call object built once and returned for every
 * handler.
 */
package ly.img.android.pesdk.backend.operator.rox;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;

public class $RoxWatermarkOperation_EventAccessor implements EventAccessorInterface {
  private final static HashMap<String, Call> mainThreadCalls = new HashMap<String, Call>();
  private final static HashMap<String, Call> workerThreadCalls = new HashMap<String, Call>();
  private final static HashMap<String, Call> synchronyCalls = new HashMap<String, Call>();
  private final static Call initCall;

  static {
    synchronyCalls.put("WatermarkSettings.ALIGNMENT", new WatermarkCOrEditorRootACall(0));

    synchronyCalls.put("WatermarkSettings.IMAGE", new WatermarkEOrEditorRootCCall(0));

    synchronyCalls.put("WatermarkSettings.INSET", new WatermarkBOrEditorRootDCall(0));

    synchronyCalls.put("WatermarkSettings.SIZE", new WatermarkDOrEditorRootECall(0));

    // The init call is a Call instance rather than a lambda. It is stored once and returned by
    // getInitCall for every handler.
    initCall = new WatermarkAOrEditorRootBCall(0);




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



  /**
   * Only casts the handler, so its one effect is a ClassCastException when the handler is not a
   * RoxWatermarkOperation.
   */
  public static void dispatchNoop(EventSetInterface eventSet, Object handler,
      boolean isInitCall) {
    RoxWatermarkOperation castedHandler = ((RoxWatermarkOperation)handler);
  }


  /**
   * Inset and alignment both change only where the watermark sits, so both lead to
   * invalidatePosition.
   */
  public static void dispatchInsetChange(EventSetInterface eventSet, Object handler,
      boolean isInitCall) {
    ((RoxWatermarkOperation)handler).invalidatePosition();
  }


  public static void dispatchAlignmentChange(EventSetInterface eventSet, Object handler,
      boolean isInitCall) {
    ((RoxWatermarkOperation)handler).invalidatePosition();
  }


  /**
   * Size and image are kept apart: a size change invalidates only the image size, while an image
   * change invalidates the image source.
   */
  public static void dispatchSizeChange(EventSetInterface eventSet, Object handler,
      boolean isInitCall) {
    ((RoxWatermarkOperation)handler).invalidateImageSize();
  }


  public static void dispatchImageChange(EventSetInterface eventSet, Object handler,
      boolean isInitCall) {
    ((RoxWatermarkOperation)handler).invalidateImageSource();
  }

}
