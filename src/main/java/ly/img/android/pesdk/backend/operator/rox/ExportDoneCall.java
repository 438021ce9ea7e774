/*
 * A Call whose target is chosen by a kind fixed at construction. Kind 0 forwards to the video
 * composition export-done dispatcher. Every other value, negative ones included, forwards to the
 * overlay view holder's intensity notifier.
 */
package ly.img.android.pesdk.backend.operator.rox;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.ui.viewholder.$OverlayViewHolder_EventAccessor;

public final class ExportDoneCall implements EventAccessorInterface.Call {
  public final int kind;

  public ExportDoneCall(int kind) {
    this.kind = kind;
  }

  @Override
  public final void call(EventSetInterface eventSet, Object handler, boolean isInitCall) {
    // Only 0 has its own case. No kind is rejected, so an unexpected value silently takes the
    // default branch.
    switch (kind) {
      case 0:
        $RoxVideoCompositionOperation_EventAccessor.dispatchExportDone(eventSet, handler, isInitCall);
        break;
      default:
        $OverlayViewHolder_EventAccessor.notifyIntensityChangedOnMainThread(eventSet, handler, isInitCall);
        break;
    }
  }
}
