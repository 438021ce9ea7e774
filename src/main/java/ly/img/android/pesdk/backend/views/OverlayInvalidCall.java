/*
 * Stores a branch number at construction and switches on it in call to pick one of two forwards.
 * Registered with branch 0 in the main-thread table under "EditorShowState.UI_OVERLAY_INVALID",
 * where it invalidates the GlGround.
 */
package ly.img.android.pesdk.backend.views;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.ui.widgets.$ProgressView_EventAccessor;

// Shared call: branch 0 serves GlGround, any other branch the progress view accessor.
public final class OverlayInvalidCall implements EventAccessorInterface.Call {
  public final int branch;

  public OverlayInvalidCall(int branch) {
    this.branch = branch;
  }

  @Override
  public final void call(EventSetInterface dispatcher, Object weakTarget, boolean isExportThread) {
    // Any nonzero branch goes to notifyExportStateSecond; case 0 returns first so the two calls
    // never both run.
    switch (branch) {
      case 0:
        $GlGround_EventAccessor.dispatchOverlayInvalid(dispatcher, weakTarget, isExportThread);
        return;
      default:
        $ProgressView_EventAccessor.notifyExportStateSecond(dispatcher, weakTarget, isExportThread);
    }
  }
}
