/*
 * Routes load, video playback, export and editor events to a RoxVideoCompositionOperation. Several
 * synchrony keys go through small Call objects built with kind 0, and some of them forward to the
 * static dispatch methods below. The other entries are lambdas. EXPORT_DONE is registered twice:
 * the synchrony entry updates audio state at once, while the worker-thread entry asks the event
 * set to run onVideoExportDone later through a timeout. The init call runs sourceChanged when
 * LoadSettings.SOURCE has an init call.
 */
package ly.img.android.pesdk.backend.operator.rox;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;

public class $RoxVideoCompositionOperation_EventAccessor implements EventAccessorInterface {
  private final static HashMap<String, Call> mainThreadCalls = new HashMap<String, Call>();
  private final static HashMap<String, Call> workerThreadCalls = new HashMap<String, Call>();
  private final static HashMap<String, Call> synchronyCalls = new HashMap<String, Call>();
  private final static Call initCall;

  static {
    // In SourceLoadCall, kind 0 selects the branch that reaches dispatchSourceChanged. Any other
    // kind would send this key to a color view holder accessor instead.
    synchronyCalls.put("LoadSettings.SOURCE", new SourceLoadCall(0));

    synchronyCalls.put("VideoState.REQUEST_NEXT_FRAME", new NextFrameCall(0));

    synchronyCalls.put("VideoState.SEEK_START", new SeekStartCall(0));

    synchronyCalls.put("VideoState.SEEK_STOP", new RoxVideoCompositionEOrImageFilterBCall(0));

    synchronyCalls.put("VideoState.VIDEO_START", new VideoStartCall(0));

    synchronyCalls.put("VideoState.VIDEO_STOP", new VideoStopCall(0));

    synchronyCalls.put("EditorSaveState.EXPORT_DONE", (eventSet, handler, update) -> ((RoxVideoCompositionOperation)handler).onAudioStateShouldChange());

    synchronyCalls.put("EditorSaveState.EXPORT_START", (eventSet, handler, update) -> {

      RoxVideoCompositionOperation castedHandler = ((RoxVideoCompositionOperation)handler);

      // Audio state is updated first, and only then is the operation told that the export has
      // started.
      castedHandler.onAudioStateShouldChange();
      castedHandler.onVideoExportStarts();
    });

    // This entry does not finish the export itself. ExportDoneCall with kind 0 reaches
    // dispatchExportDone, which only schedules the completion callback.
    workerThreadCalls.put("EditorSaveState.EXPORT_DONE", new ExportDoneCall(0));

    workerThreadCalls.put("EditorShowState.RESUME", (eventSet, handler, update) -> ((RoxVideoCompositionOperation)handler).onResumeEditor());

    workerThreadCalls.put("VideoCompositionSettings.VIDEO_LIST_CHANGED", (eventSet, handler, update) -> ((RoxVideoCompositionOperation)handler).onVideoReorder());

    initCall = (eventSet, handler, update) -> {

      RoxVideoCompositionOperation castedHandler = ((RoxVideoCompositionOperation)handler);

      if(
      eventSet.hasInitCall("LoadSettings.SOURCE")
      ) {
        // The init call covers only LoadSettings.SOURCE. The video-state keys have no init
        // counterpart here.
        castedHandler.sourceChanged();
      }

    };



  }
  /**
   * A single stateless callback shared by every scheduled export-done timeout. The event set hands
   * the handler back to it, and it calls onVideoExportDone on that handler.
   */
  private final static EventSetInterface.TimeOutCallback onVideoExportDone = (eventSet, handler) -> {
        ((RoxVideoCompositionOperation)handler).onVideoExportDone();
      };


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



  public static void dispatchSourceChanged(EventSetInterface eventSet, Object handler,
      boolean isInitCall) {
    ((RoxVideoCompositionOperation)handler).sourceChanged();
  }


  /**
   * Seek start, seek stop, video start and video stop each map to onAudioStateShouldChange, and
   * each of these methods ignores isInitCall.
   */
  public static void dispatchSeekStop(EventSetInterface eventSet, Object handler,
      boolean isInitCall) {
    ((RoxVideoCompositionOperation)handler).onAudioStateShouldChange();
  }


  /**
   * Forwards a next-frame request to the operation's export frame request, without checking
   * isInitCall.
   */
  public static void dispatchRequestNextFrame(EventSetInterface eventSet, Object handler,
      boolean isInitCall) {
    ((RoxVideoCompositionOperation)handler).onVideoExportRequestNextFrame();
  }


  public static void dispatchVideoStop(EventSetInterface eventSet, Object handler,
      boolean isInitCall) {
    ((RoxVideoCompositionOperation)handler).onAudioStateShouldChange();
  }


  public static void dispatchVideoStart(EventSetInterface eventSet, Object handler,
      boolean isInitCall) {
    ((RoxVideoCompositionOperation)handler).onAudioStateShouldChange();
  }


  public static void dispatchExportDone(EventSetInterface eventSet, Object handler,
      boolean isInitCall) {
    // Schedules onVideoExportDone for the handler with a delay of 1000 in setTimeOut's units
    // instead of calling it right away.
    eventSet.setTimeOut(1000, (RoxVideoCompositionOperation)handler, onVideoExportDone);
  }


  public static void dispatchSeekStart(EventSetInterface eventSet, Object handler,
      boolean isInitCall) {
    ((RoxVideoCompositionOperation)handler).onAudioStateShouldChange();
  }

}
