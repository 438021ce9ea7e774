/*
 * Forwards a call to one of two static methods, chosen by a branch number fixed when the object is
 * made. Registered with branch 0 under "EditorShowState.PAUSE", whose handler ignores events on
 * the export thread.
 */
package ly.img.android.pesdk.backend.views;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.ui.widgets.$ImgLyTitleBar_EventAccessor;

// Shared call: branch 0 serves GlGround, any other branch the title bar accessor.
public final class PauseCall implements EventAccessorInterface.Call {
  public final int branch;

  public PauseCall(int branch) {
    this.branch = branch;
  }

  @Override
  public final void call(EventSetInterface dispatcher, Object weakTarget, boolean isExportThread) {
    // The return ends case 0; without it, control would also run
    // notifyMenuStateChangesOnMainThread, which any other branch reaches directly.
    switch (branch) {
      case 0:
        $GlGround_EventAccessor.dispatchPause(dispatcher, weakTarget, isExportThread);
        return;
      default:
        $ImgLyTitleBar_EventAccessor.notifyMenuStateChangesOnMainThread(dispatcher, weakTarget, isExportThread);
    }
  }
}
