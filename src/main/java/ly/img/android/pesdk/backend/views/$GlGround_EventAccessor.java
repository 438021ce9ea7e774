/*
 * Routes editor state events to a GlGround view. Static tables map event keys such as
 * "EditorShowState.PAUSE" to Call objects, grouped by the table they are returned from:
 * synchronous, main thread or worker thread. The worker-thread table is left empty. Each Call here
 * is built with branch 0, so it forwards to a public dispatch method, which passes to a private
 * handler that casts the target to GlGround and calls one of its methods. The init call replays
 * current state once for each key the dispatcher reports through hasInitCall.
 */
package ly.img.android.pesdk.backend.views;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.utils.ThreadUtils;

public class $GlGround_EventAccessor implements EventAccessorInterface {
  /**
   * Nine keys whose calls run on the thread that sends the event; each value is its own Call
   * instance built with branch 0.
   */
  private static final HashMap<String, Call> synchronyCalls = new HashMap<>();
  /**
   * "EditorShowState.TRANSFORMATION" is in this table and in the synchronous one, with different
   * handlers: the synchronous one only forces a render, and this one passes the EditorShowState to
   * onTransformationChanges.
   */
  private static final HashMap<String, Call> mainThreadCalls = new HashMap<>();
  /**
   * Nothing is put into this map here, so getWorkerThreadCalls hands back an empty map.
   */
  private static final HashMap<String, Call> workerThreadCalls = new HashMap<>();
  /**
   * Assigned once in the static block; its handler is init, which replays state for the flagged
   * keys.
   */
  private static Call initCall;

  static {
    synchronyCalls.put("EditorShowState.PAUSE", new PauseCall(0));
    synchronyCalls.put("EditorShowState.PREVIEW_DIRTY", new PreviewDirtyCall(0));
    synchronyCalls.put("EditorShowState.RESUME", new ResumeCall(0));
    synchronyCalls.put("EditorShowState.TRANSFORMATION", new TransformationCall(0));
    synchronyCalls.put("LayerListSettings.BACKGROUND_COLOR", new BackgroundColorCall(0));
    synchronyCalls.put("LayerListSettings.LAYER_LIST", new LayerListCall(0));
    synchronyCalls.put("LayerListSettings.PREVIEW_DIRTY", new LayerPreviewDirtyCall(0));
    synchronyCalls.put("LoadState.SOURCE_INFO", new SourceInfoCall(0));
    synchronyCalls.put("TransformSettings.CROP_RECT_TRANSLATE", new CropRectTranslateCall(0));
    // A method reference to the private dispatchOnPreviewRendered takes the place of a Call class
    // here, so that handler is referenced only from this entry.
    mainThreadCalls.put("EditorShowState.PREVIEW_IS_READY", ($GlGround_EventAccessor::dispatchOnPreviewRendered));
    mainThreadCalls.put("EditorShowState.STAGE_OVERLAP", new StageOverlapCall(0));
    mainThreadCalls.put("EditorShowState.TRANSFORMATION", new MainTransformationCall(0));
    mainThreadCalls.put("EditorShowState.UI_OVERLAY_INVALID", new OverlayInvalidCall(0));
    initCall = new InitCall(0);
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

  /**
   * Each public dispatch method only forwards to the private handler for the same event; the Call
   * classes reach the handlers through these methods when their branch is 0.
   */
  public static void dispatchOverlayInvalid(final EventSetInterface dispatcher, Object weakTarget, boolean isExportThread) {
    overlayInvalid(dispatcher, weakTarget, isExportThread);
  }

  public static void dispatchPreviewDirty(final EventSetInterface dispatcher, Object weakTarget, boolean isExportThread) {
    previewDirty(dispatcher, weakTarget, isExportThread);
  }

  public static void dispatchStageOverlap(final EventSetInterface dispatcher, Object weakTarget, boolean isExportThread) {
    stageOverlap(dispatcher, weakTarget, isExportThread);
  }

  public static void dispatchLayerPreviewDirty(final EventSetInterface dispatcher, Object weakTarget, boolean isExportThread) {
    layerPreviewDirty(dispatcher, weakTarget, isExportThread);
  }

  public static void dispatchLayerList(final EventSetInterface dispatcher, Object weakTarget, boolean isExportThread) {
    layerList(dispatcher, weakTarget, isExportThread);
  }

  public static void dispatchTransformation(final EventSetInterface dispatcher, Object weakTarget, boolean isExportThread) {
    transformation(dispatcher, weakTarget, isExportThread);
  }

  public static void dispatchPause(final EventSetInterface dispatcher, Object weakTarget, boolean isExportThread) {
    onPause(dispatcher, weakTarget, isExportThread);
  }

  public static void dispatchBackgroundColor(final EventSetInterface dispatcher, Object weakTarget, boolean isExportThread) {
    backgroundColor(dispatcher, weakTarget, isExportThread);
  }

  public static void dispatchInit(final EventSetInterface dispatcher, Object weakTarget, boolean isExportThread) {
    init(dispatcher, weakTarget, isExportThread);
  }

  public static void dispatchCropRectTranslate(final EventSetInterface dispatcher, Object weakTarget, boolean isExportThread) {
    cropRectTranslate(dispatcher, weakTarget, isExportThread);
  }

  public static void dispatchResume(final EventSetInterface dispatcher, Object weakTarget, boolean isExportThread) {
    onResume(dispatcher, weakTarget, isExportThread);
  }

  public static void dispatchTransformationChanges(final EventSetInterface dispatcher, Object weakTarget, boolean isExportThread) {
    transformationChanges(dispatcher, weakTarget, isExportThread);
  }

  private static void onPause(final EventSetInterface dispatcher, Object weakTarget, boolean isExportThread) {
    final GlGround weakPointer = (GlGround) weakTarget;
    // On the export thread the pause is dropped, so onPauseEvent2 runs only for events on other
    // threads.
    if (isExportThread) {
      return;
    }
    weakPointer.onPauseEvent2();
  }

  private static void previewDirty(final EventSetInterface dispatcher, Object weakTarget, boolean isExportThread) {
    final GlGround weakPointer = (GlGround) weakTarget;
    weakPointer.previewForceRendering();
  }

  private static void stageOverlap(final EventSetInterface dispatcher, Object weakTarget, boolean isExportThread) {
    final GlGround weakPointer = (GlGround) weakTarget;
    weakPointer.updateStageOverlap();
  }

  private static void transformationChanges(final EventSetInterface dispatcher, Object weakTarget, boolean isExportThread) {
    final GlGround weakPointer = (GlGround) weakTarget;
    // The EditorShowState is read from the dispatcher when the handler runs, not carried in with
    // the event.
    final EditorShowState caller1 = dispatcher.getStateModel(EditorShowState.class);
    weakPointer.onTransformationChanges(caller1);
  }

  private static void overlayInvalid(final EventSetInterface dispatcher, Object weakTarget, boolean isExportThread) {
    final GlGround weakPointer = (GlGround) weakTarget;
    weakPointer.invalidate();
  }

  private static void dispatchOnPreviewRendered(final EventSetInterface dispatcher, Object weakTarget, boolean isExportThread) {
    final GlGround weakPointer = (GlGround) weakTarget;
    weakPointer.onPreviewRendered();
  }

  /**
   * Mirrors the regular handlers for each flagged key. The four keys from the main-thread table
   * (UI_OVERLAY_INVALID, TRANSFORMATION, STAGE_OVERLAP, PREVIEW_IS_READY) are posted through
   * ThreadUtils.runOnMainThread. Background color, source info and layer attach run on the calling
   * thread. caller and object are final so the anonymous runnables can capture them. PAUSE and
   * RESUME have no replay.
   */
  private static void init(final EventSetInterface caller, Object weakTarget, boolean isExportThread) {
    final GlGround object = (GlGround) weakTarget;
    if (caller.hasInitCall("EditorShowState.UI_OVERLAY_INVALID")) {
      ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
        @Override
        public void run() {
          object.invalidate();
        }
      });
    }
    if (caller.hasInitCall("LayerListSettings.BACKGROUND_COLOR")) {
      object.onSetBackgroundColor$pesdk_backend_core_release(caller.getStateModel(LayerListSettings.class));
    }
    if (caller.hasInitCall("LoadState.SOURCE_INFO")) {
      object.onSourceLoaded(caller.getStateModel(LoadState.class));
    }
    if (caller.hasInitCall("EditorShowState.TRANSFORMATION")) {
      ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
        @Override
        public void run() {
          // The state model is fetched when the runnable runs, not when init posts it.
          object.onTransformationChanges(caller.getStateModel(EditorShowState.class));
        }
      });
    }
    if (caller.hasInitCall("LayerListSettings.LAYER_LIST")) {
      // Attaching here comes before the single forced render below.
      object.onAttachLayer$pesdk_backend_core_release();
    }
    if (caller.hasInitCall("EditorShowState.STAGE_OVERLAP")) {
      ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
        @Override
        public void run() {
          object.updateStageOverlap();
        }
      });
    }
    // These are the five keys whose synchronous handlers force a render, folded into one check so
    // the preview is forced once however many are flagged. For example, with TRANSFORMATION and
    // LAYER_LIST both flagged, onAttachLayer runs, then one previewForceRendering, while
    // onTransformationChanges was handed to the main thread separately.
    if (caller.hasInitCall("EditorShowState.TRANSFORMATION") || caller.hasInitCall("EditorShowState.PREVIEW_DIRTY") || caller.hasInitCall("LayerListSettings.LAYER_LIST") || caller.hasInitCall("LayerListSettings.PREVIEW_DIRTY") || caller.hasInitCall("TransformSettings.CROP_RECT_TRANSLATE")) {
      object.previewForceRendering();
    }
    if (caller.hasInitCall("EditorShowState.PREVIEW_IS_READY")) {
      ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
        @Override
        public void run() {
          object.onPreviewRendered();
        }
      });
    }
  }

  private static void onResume(final EventSetInterface dispatcher, Object weakTarget,
      boolean isExportThread) {
    final GlGround weakPointer = (GlGround) weakTarget;
    // As in onPause, a resume arriving on the export thread is ignored.
    if (isExportThread) {
      return;
    }
    weakPointer.onResumeEvent2();
  }

  private static void transformation(final EventSetInterface dispatcher, Object weakTarget,
      boolean isExportThread) {
    final GlGround weakPointer = (GlGround) weakTarget;
    weakPointer.previewForceRendering();
  }

  private static void backgroundColor(final EventSetInterface dispatcher, Object weakTarget,
      boolean isExportThread) {
    final GlGround weakPointer = (GlGround) weakTarget;
    final LayerListSettings caller1 = dispatcher.getStateModel(LayerListSettings.class);
    weakPointer.onSetBackgroundColor$pesdk_backend_core_release(caller1);
  }

  private static void layerList(final EventSetInterface dispatcher, Object weakTarget,
      boolean isExportThread) {
    final GlGround weakPointer = (GlGround) weakTarget;
    // Attaching first means the forced render starts only after onAttachLayer has returned.
    weakPointer.onAttachLayer$pesdk_backend_core_release();
    weakPointer.previewForceRendering();
  }

  private static void layerPreviewDirty(final EventSetInterface dispatcher, Object weakTarget,
      boolean isExportThread) {
    final GlGround weakPointer = (GlGround) weakTarget;
    weakPointer.previewForceRendering();
  }

  /**
   * Hands GlGround the LoadState model read from the dispatcher at call time.
   */
  private static void sourceInfo(final EventSetInterface dispatcher, Object weakTarget,
      boolean isExportThread) {
    final GlGround weakPointer = (GlGround) weakTarget;
    final LoadState caller1 = dispatcher.getStateModel(LoadState.class);
    weakPointer.onSourceLoaded(caller1);
  }

  private static void cropRectTranslate(final EventSetInterface dispatcher, Object weakTarget,
      boolean isExportThread) {
    final GlGround weakPointer = (GlGround) weakTarget;
    weakPointer.previewForceRendering();
  }

  public static void dispatchSourceInfo(final EventSetInterface dispatcher, Object weakTarget,
      boolean isExportThread) {
    sourceInfo(dispatcher, weakTarget, isExportThread);
  }
}
