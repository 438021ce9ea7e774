/*
 * Routes a call to one of two handlers by its fixed branch number. With branch 0 it sits in the
 * main-thread table under "EditorShowState.TRANSFORMATION", and its handler reads the current
 * EditorShowState and passes it to onTransformationChanges.
 */
package ly.img.android.pesdk.backend.views;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.ui.widgets.$ProgressView_EventAccessor;

// Shared call: branch 0 serves GlGround, any other branch the progress view accessor.
public final class MainTransformationCall implements EventAccessorInterface.Call {
  public final int branch;

  public MainTransformationCall(int branch) {
    this.branch = branch;
  }

  @Override
  public final void call(EventSetInterface dispatcher, Object weakTarget, boolean isExportThread) {
    // Only branch 0 reaches GlGround; the return stops fall-through, so notifyExportProgress runs
    // for any other value alone.
    switch (branch) {
      case 0:
        $GlGround_EventAccessor.dispatchTransformationChanges(dispatcher, weakTarget, isExportThread);
        return;
      default:
        $ProgressView_EventAccessor.notifyExportProgress(dispatcher, weakTarget, isExportThread);
    }
  }
}
