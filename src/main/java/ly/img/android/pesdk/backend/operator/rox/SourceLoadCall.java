/*
 * A Call whose target is chosen by a kind fixed at construction. Kind 0 forwards to
 * dispatchSourceChanged for the video composition operation. Every other value forwards to the
 * color view holder's position notifier.
 */
package ly.img.android.pesdk.backend.operator.rox;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.ui.viewholder.$ColorViewHolder_EventAccessor;

public final class SourceLoadCall implements EventAccessorInterface.Call {
  public final int kind;

  public SourceLoadCall(int kind) {
    this.kind = kind;
  }

  @Override
  public final void call(EventSetInterface eventSet, Object handler, boolean isInitCall) {
    // All three arguments are passed on unchanged. With kind 0, the event set and isInitCall are
    // ignored by dispatchSourceChanged.
    switch (kind) {
      case 0:
        $RoxVideoCompositionOperation_EventAccessor.dispatchSourceChanged(eventSet, handler, isInitCall);
        break;
      default:
        $ColorViewHolder_EventAccessor.notifyPositionChanged(eventSet, handler, isInitCall);
        break;
    }
  }
}
