/*
 * Picks one of two dispatch targets from the branch stored by the constructor and passes the
 * dispatcher, target and flag on as received. With branch 0 it serves
 * "EditorShowState.PREVIEW_DIRTY", forcing a preview render.
 */
package ly.img.android.pesdk.backend.views;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.ui.widgets.$ProgressView_EventAccessor;

// Shared call: branch 0 serves GlGround, any other branch the progress view accessor.
public final class PreviewDirtyCall implements EventAccessorInterface.Call {
  public final int branch;

  public PreviewDirtyCall(int branch) {
    this.branch = branch;
  }

  @Override
  public final void call(EventSetInterface dispatcher, Object weakTarget, boolean isExportThread) {
    // Branch 0 returns after GlGround's dispatch; every other integer goes to
    // notifyExportStateChanged.
    switch (branch) {
      case 0:
        $GlGround_EventAccessor.dispatchPreviewDirty(dispatcher, weakTarget, isExportThread);
        return;
      default:
        $ProgressView_EventAccessor.notifyExportStateChanged(dispatcher, weakTarget, isExportThread);
    }
  }
}
