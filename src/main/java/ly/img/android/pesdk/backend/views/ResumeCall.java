/*
 * Sends each call to one of two handlers based on a branch number set once at construction. With
 * branch 0 it serves "EditorShowState.RESUME", whose handler drops events on the export thread.
 */
package ly.img.android.pesdk.backend.views;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.ui.widgets.$ProgressView_EventAccessor;

// Shared call: branch 0 serves GlGround, any other branch the progress view accessor.
public final class ResumeCall implements EventAccessorInterface.Call {
  public final int branch;

  public ResumeCall(int branch) {
    this.branch = branch;
  }

  @Override
  public final void call(EventSetInterface dispatcher, Object weakTarget, boolean isExportThread) {
    // A value of 0 returns after dispatchResume; any other value, 1 or -1 alike, runs
    // notifyProgressStateChangesOnMainThread alone.
    switch (branch) {
      case 0:
        $GlGround_EventAccessor.dispatchResume(dispatcher, weakTarget, isExportThread);
        return;
      default:
        $ProgressView_EventAccessor.notifyProgressStateChangesOnMainThread(dispatcher, weakTarget, isExportThread);
    }
  }
}
