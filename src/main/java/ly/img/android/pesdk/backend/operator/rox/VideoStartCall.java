/*
 * A Call whose target is chosen by a kind fixed at construction. Kind 0 forwards to
 * dispatchVideoStart for the video composition operation. Every other value forwards to the image
 * filter view holder's main-thread intensity notifier.
 */
package ly.img.android.pesdk.backend.operator.rox;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.ui.viewholder.$ImageFilterViewHolder_EventAccessor;

public final class VideoStartCall implements EventAccessorInterface.Call {
  public final int kind;

  public VideoStartCall(int kind) {
    this.kind = kind;
  }

  @Override
  public final void call(EventSetInterface eventSet, Object handler, boolean isInitCall) {
    // For example, new VideoStartCall(0) reaches onAudioStateShouldChange, while new
    // VideoStartCall(1) reaches the image filter notifier.
    switch (kind) {
      case 0:
        $RoxVideoCompositionOperation_EventAccessor.dispatchVideoStart(eventSet, handler, isInitCall);
        break;
      default:
        $ImageFilterViewHolder_EventAccessor.notifyIntensityChangedOnMainThread(eventSet, handler, isInitCall);
        break;
    }
  }
}
