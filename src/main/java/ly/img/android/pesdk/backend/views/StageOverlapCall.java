/*
 * Chooses between two static methods by a branch value fixed at construction, forwarding all three
 * arguments as given. With branch 0 it lives in the main-thread table under
 * "EditorShowState.STAGE_OVERLAP", updating GlGround's stage overlap.
 */
package ly.img.android.pesdk.backend.views;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.ui.widgets.$ProgressView_EventAccessor;

// Shared call: branch 0 serves GlGround, any other branch the progress view accessor.
public final class StageOverlapCall implements EventAccessorInterface.Call {
  public final int branch;

  public StageOverlapCall(int branch) {
    this.branch = branch;
  }

  @Override
  public final void call(EventSetInterface dispatcher, Object weakTarget, boolean isExportThread) {
    // Only 0 reaches GlGround; the return prevents fall-through, and every other branch calls
    // notifyExportStateFirst.
    switch (branch) {
      case 0:
        $GlGround_EventAccessor.dispatchStageOverlap(dispatcher, weakTarget, isExportThread);
        return;
      default:
        $ProgressView_EventAccessor.notifyExportStateFirst(dispatcher, weakTarget, isExportThread);
    }
  }
}
