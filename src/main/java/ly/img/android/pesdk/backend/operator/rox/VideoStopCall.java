/*
 * A Call whose target is chosen by a kind fixed at construction. Kind 0 forwards to
 * dispatchVideoStop for the video composition operation. Every other value forwards to the overlay
 * view holder's value notifier.
 */
package ly.img.android.pesdk.backend.operator.rox;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.ui.viewholder.$OverlayViewHolder_EventAccessor;

public final class VideoStopCall implements EventAccessorInterface.Call {
  public final int kind;

  public VideoStopCall(int kind) {
    this.kind = kind;
  }

  @Override
  public final void call(EventSetInterface eventSet, Object handler, boolean isInitCall) {
    // Because kind is final, one instance always dispatches to the same target. Any nonzero kind
    // takes the default branch.
    switch (kind) {
      case 0:
        $RoxVideoCompositionOperation_EventAccessor.dispatchVideoStop(eventSet, handler, isInitCall);
        break;
      default:
        $OverlayViewHolder_EventAccessor.notifyValueChanged(eventSet, handler, isInitCall);
        break;
    }
  }
}
